/*
 * Binds the password change screen. A ScrollView root at slot 0 and thirteen id-mapped children at
 * slots 1 to 13 are cast and passed to ContractFormBinding. The children include the current, new
 * and repeated password inputs with their groups, the strength bar, the show-passwords and match
 * images, and the status icon and texts. There are no variables or expressions, so executeBindings
 * only resets the dirty flag that invalidateAll sets.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class PasswordChangeBinding extends ContractFormBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final ScrollView mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.currentPasswordField, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.new_password_input_group, 4);
        sViewsWithIds.put(R.id.new_password, 5);
        sViewsWithIds.put(R.id.show_passwords, 6);
        sViewsWithIds.put(R.id.strengthBar, 7);
        sViewsWithIds.put(R.id.new_password_status_text, 8);
        sViewsWithIds.put(R.id.repeat_password_input_group, 9);
        sViewsWithIds.put(R.id.repeat_password, 10);
        sViewsWithIds.put(R.id.passwords_match, 11);
        sViewsWithIds.put(R.id.status_icon, 12);
        sViewsWithIds.put(R.id.status_text, 13);
    }

    public PasswordChangeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus thirteen id-mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private PasswordChangeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // The arguments follow the superclass constructor's order, not slot order; for example,
        // slot 2, the current password EditText, is passed before slot 1, the image. The casts fix
        // each slot's type: slot 7 must be a ProgressBar and slot 0 a ScrollView, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0, (EditText) bindings[2], (ImageView) bindings[1], (EditText) bindings[5], (RelativeLayout) bindings[4], (TextView) bindings[8], (ImageView) bindings[11], (EditText) bindings[10], (RelativeLayout) bindings[9], (ImageView) bindings[6], (ImageView) bindings[12], (TextView) bindings[13], (ProgressBar) bindings[7], (TextView) bindings[3]);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to evaluate. Clearing the flag ends the pending state.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Accepts any id and stores nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
