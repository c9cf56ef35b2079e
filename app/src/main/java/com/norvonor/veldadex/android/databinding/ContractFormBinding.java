/*
 * Holds final references to the views of a contract form, which a subclass finds and passes to the
 * protected constructor once. The views are three text inputs, four icons, layouts named for the
 * second and third inputs, a second label, an error text, a hint text and a progress bar. The
 * class binds no data and has no setters, so callers read and change the views directly.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ContractFormBinding extends ViewDataBinding {
    public final android.widget.EditText firstInput;
    public final android.widget.ImageView firstIcon;
    public final android.widget.EditText secondInput;
    public final android.widget.RelativeLayout secondLayout;
    public final android.widget.TextView secondLabel;
    public final android.widget.ImageView secondIcon;
    public final android.widget.EditText thirdInput;
    public final android.widget.RelativeLayout thirdLayout;
    public final android.widget.ImageView thirdIcon;
    public final android.widget.ImageView fourthIcon;
    public final android.widget.TextView errorText;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView hintText;

    /**
     * Arguments are stored one per field in the order given, so a subclass must pass its views in
     * this sequence. The three EditTexts share a type, and so do the four ImageViews, which means
     * a swap among them still compiles.
     */
    protected ContractFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText firstInput
        , android.widget.ImageView firstIcon
        , android.widget.EditText secondInput
        , android.widget.RelativeLayout secondLayout
        , android.widget.TextView secondLabel
        , android.widget.ImageView secondIcon
        , android.widget.EditText thirdInput
        , android.widget.RelativeLayout thirdLayout
        , android.widget.ImageView thirdIcon
        , android.widget.ImageView fourthIcon
        , android.widget.TextView errorText
        , android.widget.ProgressBar progressBar
        , android.widget.TextView hintText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstInput = firstInput;
        this.firstIcon = firstIcon;
        this.secondInput = secondInput;
        this.secondLayout = secondLayout;
        this.secondLabel = secondLabel;
        this.secondIcon = secondIcon;
        this.thirdInput = thirdInput;
        this.thirdLayout = thirdLayout;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.errorText = errorText;
        this.progressBar = progressBar;
        this.hintText = hintText;
    }
}
