/*
 * Declares the typed view references of a settings screen, so callers can reach each child view
 * without a lookup. A subclass supplies every view through the constructor, which stores each one
 * once in a public final field. The views come in groups. Account, transaction, contracts, app
 * icon and partners each have a RelativeLayout row with its TextView. Three theme rows add an
 * ImageView, and a lone theme TextView sits beside them.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract because a concrete subclass must supply the ViewDataBinding lifecycle methods and the
 * views to pass in.
 */
public abstract class DisplaySettingsViewBinding extends ViewDataBinding {
    public final android.widget.RelativeLayout accountLayout;
    public final android.widget.TextView accountText;
    public final android.widget.RelativeLayout appIconLayout;
    public final android.widget.TextView appIconText;
    public final android.widget.RelativeLayout contractsLayout;
    public final android.widget.TextView contractsText;
    public final android.widget.RelativeLayout partnersLayout;
    public final android.widget.TextView partnersText;
    /**
     * Each theme option has three views, an icon, a layout and a title. The fields are sorted
     * alphabetically by name rather than grouped by option.
     */
    public final android.widget.ImageView themeDarkIcon;
    public final android.widget.RelativeLayout themeDarkLayout;
    public final android.widget.TextView themeDarkTitle;
    public final android.widget.ImageView themeLightIcon;
    public final android.widget.RelativeLayout themeLightLayout;
    public final android.widget.TextView themeLightTitle;
    public final android.widget.ImageView themeSystemIcon;
    public final android.widget.RelativeLayout themeSystemLayout;
    public final android.widget.TextView themeSystemTitle;
    public final android.widget.TextView themeTitle;
    public final android.widget.RelativeLayout transactionLayout;
    public final android.widget.TextView transactionText;

    /**
     * Parameters follow the alphabetical order of the field names, and several neighbours share a
     * type. A subclass that passes two RelativeLayouts or two TextViews in swapped positions still
     * compiles but wires the wrong views.
     */
    protected DisplaySettingsViewBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.RelativeLayout accountLayout
        , android.widget.TextView accountText
        , android.widget.RelativeLayout appIconLayout
        , android.widget.TextView appIconText
        , android.widget.RelativeLayout contractsLayout
        , android.widget.TextView contractsText
        , android.widget.RelativeLayout partnersLayout
        , android.widget.TextView partnersText
        , android.widget.ImageView themeDarkIcon
        , android.widget.RelativeLayout themeDarkLayout
        , android.widget.TextView themeDarkTitle
        , android.widget.ImageView themeLightIcon
        , android.widget.RelativeLayout themeLightLayout
        , android.widget.TextView themeLightTitle
        , android.widget.ImageView themeSystemIcon
        , android.widget.RelativeLayout themeSystemLayout
        , android.widget.TextView themeSystemTitle
        , android.widget.TextView themeTitle
        , android.widget.RelativeLayout transactionLayout
        , android.widget.TextView transactionText
    ) {
        // localFieldCount goes to ViewDataBinding as the number of observable fields this binding
        // can track. DisplaySettingsViewBindingImpl in this package passes 0.
        super(bindingComponent, root, localFieldCount);
        this.accountLayout = accountLayout;
        this.accountText = accountText;
        this.appIconLayout = appIconLayout;
        this.appIconText = appIconText;
        this.contractsLayout = contractsLayout;
        this.contractsText = contractsText;
        this.partnersLayout = partnersLayout;
        this.partnersText = partnersText;
        this.themeDarkIcon = themeDarkIcon;
        this.themeDarkLayout = themeDarkLayout;
        this.themeDarkTitle = themeDarkTitle;
        this.themeLightIcon = themeLightIcon;
        this.themeLightLayout = themeLightLayout;
        this.themeLightTitle = themeLightTitle;
        this.themeSystemIcon = themeSystemIcon;
        this.themeSystemLayout = themeSystemLayout;
        this.themeSystemTitle = themeSystemTitle;
        this.themeTitle = themeTitle;
        this.transactionLayout = transactionLayout;
        this.transactionText = transactionText;
    }

}
