/*
 * Exposes the radio button and the primary and secondary text views of one radio list element, and
 * inflates that element layout into a binding.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public abstract class RadioListElementBinding extends ViewDataBinding {
    public final android.widget.RadioButton radioButton;
    public final android.widget.TextView primaryText;
    public final android.widget.TextView secondaryText;

    protected RadioListElementBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RadioButton radioButton
        , android.widget.TextView primaryText
        , android.widget.TextView secondaryText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButton = radioButton;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public static RadioListElementBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        // root may be null. When attachToRoot is false, the parent only supplies layout
        // parameters, which is the form a RecyclerView adapter needs because the RecyclerView
        // attaches item views itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RadioListElementBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object component) {
        // The explicit type argument fixes the return type of inflateInternal to this class.
        return ViewDataBinding.<RadioListElementBinding>inflateInternal(inflater, R.layout.radio_list_element, root, attachToRoot, component);
    }

}
