/*
 * Gives public access to the one text view of a spinner filter item; the constructor stores it
 * once the base class has recorded the component and the root.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SpinnerFilterItemBinding extends ViewDataBinding {

    public final TextView spinnerFilterItem;

    protected SpinnerFilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView spinnerFilterItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spinnerFilterItem = spinnerFilterItem;
    }
}
