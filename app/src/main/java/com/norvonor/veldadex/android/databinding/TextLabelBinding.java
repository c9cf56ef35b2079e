/*
 * Exposes the single TextView of a label layout as a public final field, which the Impl subclass
 * supplies from its mapped views.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextLabelBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView itemLabel;

    protected TextLabelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView itemLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemLabel = itemLabel;
    }
}
