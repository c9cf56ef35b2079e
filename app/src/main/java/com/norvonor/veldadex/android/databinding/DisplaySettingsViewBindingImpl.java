/*
 * Builds a DisplaySettingsViewBinding from an inflated settings view. mapBindings fills a 21-slot
 * array, putting the LinearLayout root in slot 0 and the child views listed in sViewsWithIds in
 * slots 1 to 20. The private constructor then passes those slots to the superclass in its
 * parameter order. The binding has no variables or observed fields, so its only state is
 * dirtyFlags, which invalidateAll sets and executeBindings clears.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class DisplaySettingsViewBindingImpl extends DisplaySettingsViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The index given to each id is the slot its view takes in the array. The slots follow the
     * order of the puts below, while the superclass wants alphabetical order, so the constructor
     * picks them out of sequence.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.display_settings_view_account_layout, 1);
        sViewsWithIds.put(R.id.display_settings_view_account_text, 2);
        sViewsWithIds.put(R.id.display_settings_view_transaction_layout, 3);
        sViewsWithIds.put(R.id.display_settings_view_transaction_text, 4);
        sViewsWithIds.put(R.id.display_settings_view_contracts_layout, 5);
        sViewsWithIds.put(R.id.display_settings_view_contracts_text, 6);
        sViewsWithIds.put(R.id.display_settings_view_app_icon_layout, 7);
        sViewsWithIds.put(R.id.display_settings_view_app_icon_text, 8);
        sViewsWithIds.put(R.id.display_settings_view_partners_layout, 9);
        sViewsWithIds.put(R.id.display_settings_view_partners_text, 10);
        sViewsWithIds.put(R.id.display_settings_view_theme_title, 11);
        sViewsWithIds.put(R.id.display_settings_view_theme_system_layout, 12);
        sViewsWithIds.put(R.id.display_settings_view_theme_system_title, 13);
        sViewsWithIds.put(R.id.display_settings_view_theme_system_icon, 14);
        sViewsWithIds.put(R.id.display_settings_view_theme_light_layout, 15);
        sViewsWithIds.put(R.id.display_settings_view_theme_light_title, 16);
        sViewsWithIds.put(R.id.display_settings_view_theme_light_icon, 17);
        sViewsWithIds.put(R.id.display_settings_view_theme_dark_layout, 18);
        sViewsWithIds.put(R.id.display_settings_view_theme_dark_title, 19);
        sViewsWithIds.put(R.id.display_settings_view_theme_dark_icon, 20);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public DisplaySettingsViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count must cover the highest index, 20, plus the root at slot 0, which gives 21.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private DisplaySettingsViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // An example of the reordering: accountLayout, first in the superclass, takes bindings[1],
        // but appIconLayout, third, takes bindings[7], and themeDarkIcon, ninth, takes
        // bindings[20].
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag records this binding on the root, so it can be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 1 marks the binding as stale. requestRebind runs after the lock is
                // released, so scheduling executeBindings does not happen while this monitor is
                // held.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so running the bindings only clears the flags. hasPendingBindings
            // then returns false until the next invalidateAll.
            dirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change ever asks for a rebind.
        return false;
    }
}
