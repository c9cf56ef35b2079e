/*
 * Abstract holder for a labelled input row, exposing a container LinearLayout, an EditText and a
 * TextView label.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EditTextRowBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final EditText input;
    @NonNull
    public final TextView label;

    /**
     * The fields are final, so a subclass supplies these three views once, here, and they cannot
     * be replaced afterwards.
     */
    protected EditTextRowBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container2, EditText input2, TextView label2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container2;
        this.input = input2;
        this.label = label2;
    }
}
