/*
 * Describes a manage-groups list row: the row's views as public fields, plus a protected group
 * record that setGroup fills. Callers inflate the row through the static methods, then set a group
 * so that its alias name reaches the name text on the next binding pass. The three-argument
 * inflate uses the default binding component.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.data.model.UserGroupRecord;

import com.norvonor.veldadex.android.R;

public abstract class ManageGroupsItemBinding extends ViewDataBinding {

    /**
     * The record last passed to setGroup, which the subclass reads when it binds; null until set.
     */
    protected UserGroupRecord mGroup;
    public final TextView groupAccounts;
    public final AppCompatImageView groupIcon;
    public final LinearLayout groupIconAndTitleLayout;
    public final LinearLayout rootLayout;
    public final TextView groupName;

    protected ManageGroupsItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView groupAccounts, AppCompatImageView groupIcon, LinearLayout groupIconAndTitleLayout, LinearLayout rootLayout, TextView groupName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupAccounts = groupAccounts;
        this.groupIcon = groupIcon;
        this.groupIconAndTitleLayout = groupIconAndTitleLayout;
        this.rootLayout = rootLayout;
        this.groupName = groupName;
    }

    public static ManageGroupsItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ManageGroupsItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.manage_groups_item_view, parent, attachToParent, component);
    }

    /**
     * Implementations store the record and schedule a rebind rather than updating the views at
     * once.
     */
    public abstract void setGroup(UserGroupRecord group);
}
