/*
 * Represents the empty-state row of a tag report details list, which exposes no views or
 * variables. The static inflate methods create it from its layout, with an optional parent. The
 * three-argument form passes the default binding component to the deprecated four-argument one,
 * which does the inflation.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public abstract class TagReportDetailsEmptyItemBinding extends ViewDataBinding {

    protected TagReportDetailsEmptyItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static TagReportDetailsEmptyItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TagReportDetailsEmptyItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.tag_report_details_list_empty_item_view, parent, attachToParent, component);
    }
}
