/*
 * Declares the typed view references for a large user-details settings layout, plus two bound
 * variables: a user name and a feature-flag reader. A concrete subclass passes every view to the
 * constructor, which stores each one in a public final field in declaration order. The one
 * included layout, pickerRow, is also registered as a contained binding, so its rebind requests go
 * through this binding. Callers set the name through setUserName; how it is stored and rebound is
 * left to the subclass.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.di.core.FeatureFlags;

/**
 * Abstract for two reasons: ViewDataBinding's lifecycle methods and setUserName both need a
 * subclass, so instances come only from one.
 */
public abstract class SettingsUserDetailsBinding extends ViewDataBinding {
    /**
     * Every view field is public and final and assigned once in the constructor. Callers read
     * views straight from the binding but cannot replace one after construction.
     */
    public final android.widget.RelativeLayout accountLayout;
    public final android.widget.TextView accountTitle;
    /**
     * Unlike the other view fields, this is a binding, not a view. Its type is the base that
     * AddRowBindingImpl extends, and its root view is reached through it, for example with
     * pickerRow.getRoot().
     */
    public final com.norvonor.veldadex.android.databinding.TitleIconBinding pickerRow;
    /**
     * pickerTitle and pickerIcon are held in their own fields on this binding, apart from
     * pickerRow.
     */
    public final android.widget.TextView pickerTitle;
    public final android.widget.ImageView pickerIcon;
    public final android.widget.RelativeLayout nameLayout;
    /**
     * Each toggle field in this class is typed as SwitchCompat, so callers can call isChecked and
     * setChecked without a cast.
     */
    public final androidx.appcompat.widget.SwitchCompat enableSwitch;
    public final android.widget.TextView enableTitle;
    public final android.widget.ImageView enableIcon;
    public final android.widget.TextView emailText;
    /**
     * The email, phone and address groups each pair a RelativeLayout row with a TextView. Phone
     * and address add an ImageView; email has none.
     */
    public final android.widget.RelativeLayout emailLayout;
    public final android.widget.TextView phoneText;
    public final android.widget.RelativeLayout phoneLayout;
    public final android.widget.ImageView phoneIcon;
    public final android.widget.TextView addressText;
    /**
     * listView is the only RecyclerView field. It needs an adapter and a layout manager set from
     * outside this class before it can draw rows, because RecyclerView shows nothing without them.
     */
    public final androidx.recyclerview.widget.RecyclerView listView;
    public final android.widget.RelativeLayout addressLayout;
    public final android.widget.ImageView addressIcon;
    public final android.widget.TextView addressLabel;
    public final android.widget.ImageView deleteIcon;
    public final android.widget.TextView deleteText;
    public final android.widget.RelativeLayout deleteLayout;
    public final android.widget.RelativeLayout saveLayout;
    public final android.widget.RelativeLayout cancelLayout;
    public final android.widget.ImageView cancelIcon;
    public final android.widget.TextView cancelText;
    public final android.widget.TextView buttonsText;
    public final android.widget.LinearLayout buttonsLayout;
    /**
     * firstNameText and lastNameText are two TextViews with no layout field of their own, unlike
     * most groups here, which pair a RelativeLayout with its views.
     */
    public final android.widget.TextView firstNameText;
    public final android.widget.TextView lastNameText;
    public final android.widget.FrameLayout contentFrame;
    public final android.widget.LinearLayout footerLayout;
    public final android.widget.TextView footerText;
    public final android.widget.LinearLayout bodyLayout;
    /**
     * The title, subtitle, detail, status and note groups each pair a RelativeLayout with
     * TextViews and have no icon field. Detail has three TextViews: text, value and label.
     */
    public final android.widget.RelativeLayout titleLayout;
    public final android.widget.TextView titleText;
    public final android.widget.RelativeLayout subtitleLayout;
    public final android.widget.TextView subtitleText;
    public final android.widget.RelativeLayout detailLayout;
    public final android.widget.TextView detailText;
    public final android.widget.TextView detailValue;
    public final android.widget.TextView detailLabel;
    public final android.widget.TextView statusText;
    public final android.widget.RelativeLayout statusLayout;
    public final android.widget.TextView statusValue;
    public final android.widget.TextView noteText;
    public final android.widget.TextView noteValue;
    public final android.widget.RelativeLayout noteLayout;
    /**
     * The rows from secondary to octonary follow one pattern: a RelativeLayout with a TextView and
     * usually an ImageView. Quaternary also carries a SwitchCompat, secondary adds an arrow
     * ImageView, and tertiary and quinary have no icon.
     */
    public final android.widget.RelativeLayout secondaryLayout;
    public final android.widget.ImageView secondaryIcon;
    public final android.widget.TextView secondaryText;
    public final android.widget.ImageView secondaryArrow;
    public final android.widget.RelativeLayout tertiaryLayout;
    public final android.widget.TextView tertiaryText;
    public final android.widget.RelativeLayout quaternaryLayout;
    public final android.widget.ImageView quaternaryIcon;
    public final androidx.appcompat.widget.SwitchCompat quaternarySwitch;
    public final android.widget.TextView quaternaryText;
    /**
     * arrowIcon and chevronIcon sit between the quaternary and quinary rows but belong to neither
     * by name. Only their constructor positions tie each one to a view.
     */
    public final android.widget.ImageView arrowIcon;
    public final android.widget.ImageView chevronIcon;
    public final android.widget.RelativeLayout quinaryLayout;
    public final android.widget.TextView quinaryText;
    public final android.widget.RelativeLayout senaryLayout;
    public final android.widget.ImageView senaryIcon;
    public final android.widget.TextView senaryText;
    public final android.widget.RelativeLayout septenaryLayout;
    public final android.widget.ImageView septenaryIcon;
    public final android.widget.TextView septenaryText;
    public final android.widget.TextView octonaryText;
    public final android.widget.RelativeLayout octonaryLayout;
    public final android.widget.ImageView octonaryIcon;
    /**
     * nonaryText has no matching layout or icon field.
     */
    public final android.widget.TextView nonaryText;
    /**
     * userDetailsView is a custom view from de.veldadex.ui.view.settings, held as a plain view
     * field. Unlike pickerRow, it is not registered with setContainedBinding, so this binding does
     * not treat it as a child binding.
     */
    public final de.veldadex.ui.view.settings.SettingsUserDetailsView userDetailsView;
    /**
     * The user-details row and the logout row sit between userDetailsView and deleteButton. Logout
     * carries a SwitchCompat, like the quaternary and action rows.
     */
    public final android.widget.RelativeLayout userDetailsLayout;
    public final android.widget.TextView userDetailsText;
    public final android.widget.RelativeLayout logoutLayout;
    public final android.widget.ImageView logoutIcon;
    public final androidx.appcompat.widget.SwitchCompat logoutSwitch;
    public final android.widget.TextView logoutText;
    /**
     * deleteButton is the only android.widget.Button field. deleteButtonLayout and
     * deleteButtonText are separate views next to it.
     */
    public final android.widget.Button deleteButton;
    public final android.widget.RelativeLayout deleteButtonLayout;
    public final android.widget.TextView deleteButtonText;
    /**
     * actionsLayout is a LinearLayout. The action group after it repeats the row pattern of icon,
     * layout, switch and text.
     */
    public final android.widget.LinearLayout actionsLayout;
    public final android.widget.ImageView actionIcon;
    public final android.widget.RelativeLayout actionLayout;
    public final androidx.appcompat.widget.SwitchCompat actionSwitch;
    public final android.widget.TextView actionText;
    /**
     * confirmRow is a RelativeLayout with no text or icon field, while cancelRow and photoRow each
     * carry both.
     */
    public final android.widget.RelativeLayout confirmRow;
    public final android.widget.RelativeLayout cancelRow;
    public final android.widget.ImageView cancelRowIcon;
    public final android.widget.TextView cancelRowText;
    public final android.widget.RelativeLayout photoRow;
    public final android.widget.ImageView photoRowIcon;
    public final android.widget.TextView photoRowText;
    /**
     * scrollContainer is a NestedScrollView, which accepts only one direct child, so the scrolled
     * content must sit inside a single container.
     */
    public final androidx.core.widget.NestedScrollView scrollContainer;
    /**
     * The section group holds two SwitchCompat fields, sectionSwitch and sectionToggle, each with
     * its own views nearby. Code must pick the right one by field name rather than by type.
     */
    public final android.widget.TextView sectionTitle;
    public final android.widget.ImageView sectionIcon;
    public final android.widget.RelativeLayout sectionLayout;
    public final androidx.appcompat.widget.SwitchCompat sectionSwitch;
    public final android.widget.TextView sectionText;
    public final android.widget.LinearLayout sectionContent;
    public final android.widget.ImageView sectionImage;
    public final androidx.appcompat.widget.SwitchCompat sectionToggle;
    public final android.widget.TextView sectionToggleText;
    public final android.widget.ImageView sectionToggleIcon;
    public final android.widget.TextView sectionSubtext;
    /**
     * footerRow and footerButtonRow are RelativeLayouts placed next to each other in the
     * constructor. Swapping their arguments would compile and bind the wrong rows.
     */
    public final android.widget.RelativeLayout footerRow;
    public final android.widget.RelativeLayout footerButtonRow;
    public final android.widget.TextView footerButtonText;
    public final android.widget.RelativeLayout footerButtonLayout;
    public final android.widget.ImageView footerButtonIcon;
    public final androidx.appcompat.widget.SwitchCompat footerSwitch;
    public final android.widget.TextView footerSwitchText;
    public final android.widget.RelativeLayout extraLayout;
    public final android.widget.TextView extraText;
    public final android.widget.TextView extraValue;
    /**
     * mUserName is protected so the subclass can store the value passed to setUserName and read it
     * when it binds. Nothing in this class reads or writes it.
     */
    protected String mUserName;
    /**
     * mViewModel is typed as FeatureFlags.FeatureFlagReader from app.di.core. This class declares
     * no setter for it and never reads it.
     */
    protected FeatureFlags.FeatureFlagReader mViewModel;

    /**
     * Takes the views in the same order the fields are declared, after bindingComponent, root and
     * localFieldCount. Many neighbours share a type, so a subclass must match positions exactly,
     * because a swapped pair such as two TextViews still compiles.
     */
    protected SettingsUserDetailsBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.RelativeLayout accountLayout
        , android.widget.TextView accountTitle
        , com.norvonor.veldadex.android.databinding.TitleIconBinding pickerRow
        , android.widget.TextView pickerTitle
        , android.widget.ImageView pickerIcon
        , android.widget.RelativeLayout nameLayout
        , androidx.appcompat.widget.SwitchCompat enableSwitch
        , android.widget.TextView enableTitle
        , android.widget.ImageView enableIcon
        , android.widget.TextView emailText
        , android.widget.RelativeLayout emailLayout
        , android.widget.TextView phoneText
        , android.widget.RelativeLayout phoneLayout
        , android.widget.ImageView phoneIcon
        , android.widget.TextView addressText
        , androidx.recyclerview.widget.RecyclerView listView
        , android.widget.RelativeLayout addressLayout
        , android.widget.ImageView addressIcon
        , android.widget.TextView addressLabel
        , android.widget.ImageView deleteIcon
        , android.widget.TextView deleteText
        , android.widget.RelativeLayout deleteLayout
        , android.widget.RelativeLayout saveLayout
        , android.widget.RelativeLayout cancelLayout
        , android.widget.ImageView cancelIcon
        , android.widget.TextView cancelText
        , android.widget.TextView buttonsText
        , android.widget.LinearLayout buttonsLayout
        , android.widget.TextView firstNameText
        , android.widget.TextView lastNameText
        , android.widget.FrameLayout contentFrame
        , android.widget.LinearLayout footerLayout
        , android.widget.TextView footerText
        , android.widget.LinearLayout bodyLayout
        , android.widget.RelativeLayout titleLayout
        , android.widget.TextView titleText
        , android.widget.RelativeLayout subtitleLayout
        , android.widget.TextView subtitleText
        , android.widget.RelativeLayout detailLayout
        , android.widget.TextView detailText
        , android.widget.TextView detailValue
        , android.widget.TextView detailLabel
        , android.widget.TextView statusText
        , android.widget.RelativeLayout statusLayout
        , android.widget.TextView statusValue
        , android.widget.TextView noteText
        , android.widget.TextView noteValue
        , android.widget.RelativeLayout noteLayout
        , android.widget.RelativeLayout secondaryLayout
        , android.widget.ImageView secondaryIcon
        , android.widget.TextView secondaryText
        , android.widget.ImageView secondaryArrow
        , android.widget.RelativeLayout tertiaryLayout
        , android.widget.TextView tertiaryText
        , android.widget.RelativeLayout quaternaryLayout
        , android.widget.ImageView quaternaryIcon
        , androidx.appcompat.widget.SwitchCompat quaternarySwitch
        , android.widget.TextView quaternaryText
        , android.widget.ImageView arrowIcon
        , android.widget.ImageView chevronIcon
        , android.widget.RelativeLayout quinaryLayout
        , android.widget.TextView quinaryText
        , android.widget.RelativeLayout senaryLayout
        , android.widget.ImageView senaryIcon
        , android.widget.TextView senaryText
        , android.widget.RelativeLayout septenaryLayout
        , android.widget.ImageView septenaryIcon
        , android.widget.TextView septenaryText
        , android.widget.TextView octonaryText
        , android.widget.RelativeLayout octonaryLayout
        , android.widget.ImageView octonaryIcon
        , android.widget.TextView nonaryText
        , de.veldadex.ui.view.settings.SettingsUserDetailsView userDetailsView
        , android.widget.RelativeLayout userDetailsLayout
        , android.widget.TextView userDetailsText
        , android.widget.RelativeLayout logoutLayout
        , android.widget.ImageView logoutIcon
        , androidx.appcompat.widget.SwitchCompat logoutSwitch
        , android.widget.TextView logoutText
        , android.widget.Button deleteButton
        , android.widget.RelativeLayout deleteButtonLayout
        , android.widget.TextView deleteButtonText
        , android.widget.LinearLayout actionsLayout
        , android.widget.ImageView actionIcon
        , android.widget.RelativeLayout actionLayout
        , androidx.appcompat.widget.SwitchCompat actionSwitch
        , android.widget.TextView actionText
        , android.widget.RelativeLayout confirmRow
        , android.widget.RelativeLayout cancelRow
        , android.widget.ImageView cancelRowIcon
        , android.widget.TextView cancelRowText
        , android.widget.RelativeLayout photoRow
        , android.widget.ImageView photoRowIcon
        , android.widget.TextView photoRowText
        , androidx.core.widget.NestedScrollView scrollContainer
        , android.widget.TextView sectionTitle
        , android.widget.ImageView sectionIcon
        , android.widget.RelativeLayout sectionLayout
        , androidx.appcompat.widget.SwitchCompat sectionSwitch
        , android.widget.TextView sectionText
        , android.widget.LinearLayout sectionContent
        , android.widget.ImageView sectionImage
        , androidx.appcompat.widget.SwitchCompat sectionToggle
        , android.widget.TextView sectionToggleText
        , android.widget.ImageView sectionToggleIcon
        , android.widget.TextView sectionSubtext
        , android.widget.RelativeLayout footerRow
        , android.widget.RelativeLayout footerButtonRow
        , android.widget.TextView footerButtonText
        , android.widget.RelativeLayout footerButtonLayout
        , android.widget.ImageView footerButtonIcon
        , androidx.appcompat.widget.SwitchCompat footerSwitch
        , android.widget.TextView footerSwitchText
        , android.widget.RelativeLayout extraLayout
        , android.widget.TextView extraText
        , android.widget.TextView extraValue
    ) {
        // ViewDataBinding is set up first, as Java requires, before any field or the contained
        // binding is touched. localFieldCount tells it how many observable fields the subclass
        // will watch.
        super(bindingComponent, root, localFieldCount);
        // Each assignment copies the reference as given; no view is checked for null here.
        this.accountLayout = accountLayout;
        this.accountTitle = accountTitle;
        this.pickerRow = pickerRow;
        // Makes this binding the container of pickerRow, so a rebind the row requests is passed up
        // to this binding. The call reads this.pickerRow, so it must come after the field is
        // assigned.
        setContainedBinding(this.pickerRow);
        this.pickerTitle = pickerTitle;
        this.pickerIcon = pickerIcon;
        this.nameLayout = nameLayout;
        this.enableSwitch = enableSwitch;
        this.enableTitle = enableTitle;
        this.enableIcon = enableIcon;
        this.emailText = emailText;
        this.emailLayout = emailLayout;
        this.phoneText = phoneText;
        this.phoneLayout = phoneLayout;
        this.phoneIcon = phoneIcon;
        this.addressText = addressText;
        this.listView = listView;
        this.addressLayout = addressLayout;
        this.addressIcon = addressIcon;
        this.addressLabel = addressLabel;
        this.deleteIcon = deleteIcon;
        this.deleteText = deleteText;
        this.deleteLayout = deleteLayout;
        this.saveLayout = saveLayout;
        this.cancelLayout = cancelLayout;
        this.cancelIcon = cancelIcon;
        this.cancelText = cancelText;
        this.buttonsText = buttonsText;
        this.buttonsLayout = buttonsLayout;
        this.firstNameText = firstNameText;
        this.lastNameText = lastNameText;
        this.contentFrame = contentFrame;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.bodyLayout = bodyLayout;
        this.titleLayout = titleLayout;
        this.titleText = titleText;
        this.subtitleLayout = subtitleLayout;
        this.subtitleText = subtitleText;
        this.detailLayout = detailLayout;
        this.detailText = detailText;
        this.detailValue = detailValue;
        this.detailLabel = detailLabel;
        this.statusText = statusText;
        this.statusLayout = statusLayout;
        this.statusValue = statusValue;
        this.noteText = noteText;
        this.noteValue = noteValue;
        this.noteLayout = noteLayout;
        this.secondaryLayout = secondaryLayout;
        this.secondaryIcon = secondaryIcon;
        this.secondaryText = secondaryText;
        this.secondaryArrow = secondaryArrow;
        this.tertiaryLayout = tertiaryLayout;
        this.tertiaryText = tertiaryText;
        this.quaternaryLayout = quaternaryLayout;
        this.quaternaryIcon = quaternaryIcon;
        this.quaternarySwitch = quaternarySwitch;
        this.quaternaryText = quaternaryText;
        this.arrowIcon = arrowIcon;
        this.chevronIcon = chevronIcon;
        this.quinaryLayout = quinaryLayout;
        this.quinaryText = quinaryText;
        this.senaryLayout = senaryLayout;
        this.senaryIcon = senaryIcon;
        this.senaryText = senaryText;
        this.septenaryLayout = septenaryLayout;
        this.septenaryIcon = septenaryIcon;
        this.septenaryText = septenaryText;
        this.octonaryText = octonaryText;
        this.octonaryLayout = octonaryLayout;
        this.octonaryIcon = octonaryIcon;
        this.nonaryText = nonaryText;
        // Stored like any other view, with no registration, unlike pickerRow above.
        this.userDetailsView = userDetailsView;
        this.userDetailsLayout = userDetailsLayout;
        this.userDetailsText = userDetailsText;
        this.logoutLayout = logoutLayout;
        this.logoutIcon = logoutIcon;
        this.logoutSwitch = logoutSwitch;
        this.logoutText = logoutText;
        this.deleteButton = deleteButton;
        this.deleteButtonLayout = deleteButtonLayout;
        this.deleteButtonText = deleteButtonText;
        this.actionsLayout = actionsLayout;
        this.actionIcon = actionIcon;
        this.actionLayout = actionLayout;
        this.actionSwitch = actionSwitch;
        this.actionText = actionText;
        this.confirmRow = confirmRow;
        this.cancelRow = cancelRow;
        this.cancelRowIcon = cancelRowIcon;
        this.cancelRowText = cancelRowText;
        this.photoRow = photoRow;
        this.photoRowIcon = photoRowIcon;
        this.photoRowText = photoRowText;
        this.scrollContainer = scrollContainer;
        this.sectionTitle = sectionTitle;
        this.sectionIcon = sectionIcon;
        this.sectionLayout = sectionLayout;
        this.sectionSwitch = sectionSwitch;
        this.sectionText = sectionText;
        this.sectionContent = sectionContent;
        this.sectionImage = sectionImage;
        this.sectionToggle = sectionToggle;
        this.sectionToggleText = sectionToggleText;
        this.sectionToggleIcon = sectionToggleIcon;
        this.sectionSubtext = sectionSubtext;
        this.footerRow = footerRow;
        this.footerButtonRow = footerButtonRow;
        this.footerButtonText = footerButtonText;
        this.footerButtonLayout = footerButtonLayout;
        this.footerButtonIcon = footerButtonIcon;
        this.footerSwitch = footerSwitch;
        this.footerSwitchText = footerSwitchText;
        this.extraLayout = extraLayout;
        this.extraText = extraText;
        // extraValue is the last parameter and the last field. A new view must be added to the
        // field list, the parameter list and this block in the same position, and the subclass
        // call must match.
        this.extraValue = extraValue;
    }

    /**
     * Abstract, so the subclass decides how the name is kept, for example in mUserName, and
     * whether setting it schedules a rebind.
     */
    public abstract void setUserName(String userName);
}
