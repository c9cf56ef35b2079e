/*
 * Binds the offline transaction sum row to the EditTextRowBinding shape. The root LinearLayout
 * doubles as container, the active amount view becomes input and the currency view becomes label.
 * The layout has no variables, so binding only clears the flag that invalidateAll sets.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class OfflineTransactionSumBinding extends EditTextRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.create_offline_transaction_view_sum_item_currency, 1);
        sViewsWithIds.put(R.id.create_offline_transaction_view_sum_item_active_amount, 2);
    }

    public OfflineTransactionSumBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the currency at 1 and the amount at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private OfflineTransactionSumBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // Slot 0, the root, goes to the superclass as container, so this class needs no separate
        // root field.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (EditText) bindings[2], (TextView) bindings[1]);
        // Clearing the root's binding tag goes through container, because both names refer to the
        // same view.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions. Resetting the flag makes hasPendingBindings return false.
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
        // Returns true for any id without storing the value.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
