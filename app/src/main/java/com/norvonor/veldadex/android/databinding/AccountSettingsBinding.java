/*
 * Holds references to the views of an account settings layout so callers can reach them through
 * fields. A concrete ViewDataBinding subclass calls the protected constructor. That constructor
 * hands bindingComponent, root and localFieldCount to the base class and then stores each of the
 * 24 views in a public final field. No layout variables or setters are declared, so text, images
 * and the switch state are set by callers through these fields rather than by executeBindings.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import de.veldadex.ui.widget.CircleImageView;

/**
 * Abstract, so instances come only from a subclass that supplies the views. The fields are final
 * and set once in the constructor, so they keep pointing at the same views for the whole life of
 * the binding.
 */
public abstract class AccountSettingsBinding extends ViewDataBinding {
    public final TextView headerText;
    public final LinearLayout firstSection;
    public final TextView firstSectionTitle;
    public final TextView firstSectionValue;
    public final LinearLayout secondSection;
    public final TextView secondSectionTitle;
    public final TextView secondSectionValue;
    public final TextView secondSectionNote;
    public final ImageView accountSettingsPWBIcon;
    public final TextView accountSettingsPWBTitle;
    public final TextView accountSettingsPWBText;
    public final TextView accountSettingsPWBNote;
    public final LinearLayout accountSettingsPWBToggleBar;
    /**
     * An AppCompat SwitchCompat; its checked state is read and changed by callers through this
     * reference, since nothing in this class binds it.
     */
    public final SwitchCompat accountSettingsPWBToggleElement;
    public final TextView detailsTitle;
    public final TextView detailsFirstLabel;
    public final TextView detailsFirstValue;
    public final TextView detailsSecondLabel;
    public final TextView detailsSecondValue;
    public final TextView detailsThirdLabel;
    public final TextView detailsThirdValue;
    public final LinearLayout footerSection;
    public final TextView footerText;
    public final CircleImageView bankLogo;
    /**
     * Arguments are positional and most of them share the type TextView, so a subclass that passes
     * two in swapped order still compiles and only shows the wrong text at runtime; keep the order
     * in step with the field assignments below.
     */
    protected AccountSettingsBinding(Object bindingComponent, View root, int localFieldCount
        , TextView headerText
        , LinearLayout firstSection
        , TextView firstSectionTitle
        , TextView firstSectionValue
        , LinearLayout secondSection
        , TextView secondSectionTitle
        , TextView secondSectionValue
        , TextView secondSectionNote
        , ImageView accountSettingsPWBIcon
        , TextView accountSettingsPWBTitle
        , TextView accountSettingsPWBText
        , TextView accountSettingsPWBNote
        , LinearLayout accountSettingsPWBToggleBar
        , SwitchCompat accountSettingsPWBToggleElement
        , TextView detailsTitle
        , TextView detailsFirstLabel
        , TextView detailsFirstValue
        , TextView detailsSecondLabel
        , TextView detailsSecondValue
        , TextView detailsThirdLabel
        , TextView detailsThirdValue
        , LinearLayout footerSection
        , TextView footerText
        , CircleImageView bankLogo
        ) {
            // Java requires the base constructor to run first, so ViewDataBinding is set up with
            // the root view before any field is filled.
            super(bindingComponent, root, localFieldCount);
            this.headerText = headerText;
            this.firstSection = firstSection;
            this.firstSectionTitle = firstSectionTitle;
            this.firstSectionValue = firstSectionValue;
            this.secondSection = secondSection;
            this.secondSectionTitle = secondSectionTitle;
            this.secondSectionValue = secondSectionValue;
            this.secondSectionNote = secondSectionNote;
            this.accountSettingsPWBIcon = accountSettingsPWBIcon;
            this.accountSettingsPWBTitle = accountSettingsPWBTitle;
            this.accountSettingsPWBText = accountSettingsPWBText;
            this.accountSettingsPWBNote = accountSettingsPWBNote;
            this.accountSettingsPWBToggleBar = accountSettingsPWBToggleBar;
            this.accountSettingsPWBToggleElement = accountSettingsPWBToggleElement;
            this.detailsTitle = detailsTitle;
            this.detailsFirstLabel = detailsFirstLabel;
            this.detailsFirstValue = detailsFirstValue;
            this.detailsSecondLabel = detailsSecondLabel;
            this.detailsSecondValue = detailsSecondValue;
            this.detailsThirdLabel = detailsThirdLabel;
            this.detailsThirdValue = detailsThirdValue;
            this.footerSection = footerSection;
            this.footerText = footerText;
            this.bankLogo = bankLogo;
    }
}
