/*
 * Holds the views and bindable variables of a name-input layout: an icon, the first-name EditText
 * and its RelativeLayout container, plus a UserViewModel and a UserProfileView.NameField state
 * that the Impl subclass reads when it fills firstNameField.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.veldadex.ui.model.UserViewModel;
import de.veldadex.ui.view.UserProfileView;

public abstract class NameInputBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.EditText firstNameField;
    @NonNull
    public final android.widget.RelativeLayout firstNameContainer;
    @Bindable
    protected UserViewModel mModel;
    @Bindable
    protected UserProfileView.NameField mState;

    /**
     * _localFieldCount is the number of observable field slots the base binding tracks; the three
     * views are kept in public final fields, so per the annotations the caller must pass them
     * non-null.
     */
    protected NameInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        , android.widget.EditText firstNameField
        , android.widget.RelativeLayout firstNameContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.firstNameField = firstNameField;
        this.firstNameContainer = firstNameContainer;
    }
}
