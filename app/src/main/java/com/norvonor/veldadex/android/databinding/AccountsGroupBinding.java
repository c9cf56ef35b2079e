/*
 * Exposes the views of an account-group layout as public final fields: a warning text, a grid of
 * accounts, an icon, an editable name and the root layout. A subclass looks the views up and hands
 * them to the constructor, which stores them after the base class has recorded the binding
 * component and the root.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AccountsGroupBinding extends ViewDataBinding {

    public final TextView accountAlreadyHasGroupWarning;
    public final RecyclerView accountsGrid;
    public final AppCompatImageView groupIcon;
    public final EditText groupName;
    public final LinearLayout rootLayout;

    protected AccountsGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView accountAlreadyHasGroupWarning, RecyclerView accountsGrid, AppCompatImageView groupIcon, EditText groupName, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountAlreadyHasGroupWarning = accountAlreadyHasGroupWarning;
        this.accountsGrid = accountsGrid;
        this.groupIcon = groupIcon;
        this.groupName = groupName;
        this.rootLayout = rootLayout;
    }
}
