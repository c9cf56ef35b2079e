/*
 * Gives public access to the single text view of a bottom-navigation bubble item, which the
 * constructor stores after the base class has recorded the component and the root.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BubbleBottomNavigationItemBinding extends ViewDataBinding {

    public final TextView bubbleText;

    protected BubbleBottomNavigationItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView bubbleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bubbleText = bubbleText;
    }
}
