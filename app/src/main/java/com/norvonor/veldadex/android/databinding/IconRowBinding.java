/*
 * Abstract holder exposing an icon row's container LinearLayout, ImageView icon and TextView label
 * as final fields. ConsumptionRadioItemBinding fills them from its own layout ids.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IconRowBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;

    protected IconRowBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container2, ImageView icon2, TextView label2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container2;
        this.icon = icon2;
        this.label = label2;
    }
}
