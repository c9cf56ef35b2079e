/*
 * Exposes the message TextView and element RecyclerView of the radio-button alert dialog layout,
 * and inflates that layout into a binding.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public abstract class RadioButtonAlertDialogBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView elementsList;
    public final android.widget.TextView message;

    protected RadioButtonAlertDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView elementsList
        , android.widget.TextView message
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.elementsList = elementsList;
        this.message = message;
    }

    /**
     * Uses the app-wide default DataBindingComponent, which is null when none was set.
     */
    public static RadioButtonAlertDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RadioButtonAlertDialogBinding inflate(LayoutInflater inflater,
        Object component) {
        // Inflates with no parent and without attaching, so the returned root view stands alone
        // until the caller adds it somewhere.
        return ViewDataBinding.inflateInternal(inflater, R.layout.radio_button_alert_dialog, null, false, component);
    }

}
