/*
 * Binds the name-input layout by locating its root, first-name field, container and icon, then
 * setting the field's text from mModel and mState. The instance lock guards mDirtyFlags, which
 * records what needs refreshing. invalidateAll marks a full rebind and requests one.
 * executeBindings snapshots and clears the flags, then writes only the text that the set bits
 * select.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.format.token.UiFormatter;
import com.norvonor.veldadex.android.R;

public class NameInputBindingImpl extends NameInputBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions go into fixed slots 2 and 3 by view ID; slots 0 and 1
        // come from the layout's binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.profile_first_name_container, 2);
        sViewsWithIds.put(R.id.icon, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public NameInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are four slots: 0 is the root, 1 the first-name field, 2 the container and 3 the
        // icon; the private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NameInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing these tags drops the markers mapBindings used to find the views.
        this.mboundView0.setTag(null);
        this.firstNameField.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the flags under the lock means a change made while views are being written sets
        // new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelGetFirstName = null;
        de.veldadex.ui.model.UserViewModel model = mModel;
        java.lang.String userFieldTextModelNameFieldStateTextFromModel = null;
        de.veldadex.ui.view.UserProfileView.NameField state = mState;

        // 0x7 covers model, state and full rebind; 0x5 leaves out state. A state-only change (0x2)
        // therefore skips reading the first name but still recomputes the formatted text.
        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x5L) != 0) {

                if (model != null) {
                    // read model.getFirstName()
                    modelGetFirstName = model.getFirstName();
                }
            }

            // No null check guards this call, so state and model are passed as they are, possibly
            // null.
            userFieldTextModelNameFieldStateTextFromModel = UiFormatter.getUserFieldText(state, model);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameField, modelGetFirstName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.firstNameField.setText(userFieldTextModelNameFieldStateTextFromModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: model
        0x2L: state
        0x4L: rebind all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
