/*
 * Holds the views of a tag-into-budget item as public final fields: a bubble container, a check
 * image, the root, a title row and its two texts. The concrete subclass finds the views and passes
 * them in constructor order, after the base class has recorded the binding component and the root.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AddTagIntoBudgetBinding extends ViewDataBinding {

    public final RelativeLayout bubbleLayout;
    public final ImageView check;
    public final RelativeLayout rootLayout;
    public final LinearLayout title;
    public final TextView titleIn;
    public final TextView titleText;

    protected AddTagIntoBudgetBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout bubbleLayout, ImageView check, RelativeLayout rootLayout, LinearLayout title, TextView titleIn, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bubbleLayout = bubbleLayout;
        this.check = check;
        this.rootLayout = rootLayout;
        this.title = title;
        this.titleIn = titleIn;
        this.titleText = titleText;
    }
}
