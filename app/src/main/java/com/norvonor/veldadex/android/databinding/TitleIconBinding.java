/*
 * Abstract holder exposing a title row's TextView and ImageView as final fields, assigned once by
 * a subclass constructor.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TitleIconBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView titleText;

    /**
     * Takes the title text before the icon, the reverse of the field declaration order.
     */
    protected TitleIconBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText2, ImageView icon2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText2;
        this.icon = icon2;
    }
}
