/*
 * Exposes a layout's category picker view and its linear root as public final fields. The
 * constructor sets them from the subclass's lookup after the base class has recorded the binding
 * component and the root.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import de.veldadex.ui.view.CategoryPickerView;

public abstract class CategoryPickerViewBinding extends ViewDataBinding {

    public final CategoryPickerView categoryPickerView;
    public final LinearLayout rootLayout;

    protected CategoryPickerViewBinding(Object _bindingComponent, View _root, int _localFieldCount, CategoryPickerView categoryPickerView, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryPickerView = categoryPickerView;
        this.rootLayout = rootLayout;
    }
}
