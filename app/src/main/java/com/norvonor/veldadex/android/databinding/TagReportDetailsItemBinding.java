/*
 * Describes one row of a tag report details list: a public progress bar plus a protected data
 * record that setData fills and the subclass binds. The row is inflated through the static
 * methods, with the three-argument one supplying the default binding component. It is then given
 * its data so the next binding pass can fill the row.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

import de.veldadex.kernel.banking.TagReportListData;

public abstract class TagReportDetailsItemBinding extends ViewDataBinding {

    /**
     * Null until setData is called.
     */
    protected TagReportListData mData;
    public final ProgressBar progressBar;

    protected TagReportDetailsItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

    public static TagReportDetailsItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TagReportDetailsItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.tag_report_details_list_item_view, parent, attachToParent, component);
    }

    public abstract void setData(TagReportListData data);
}
