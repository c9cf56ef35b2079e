/*
 * Concrete binding for a contract provider row. The public constructor maps the row's views into a
 * four-slot array, and the private one casts slots 0 to 3 into the base fields in constructor
 * order. With no bound variables, the dirty flag only records whether a rebind was requested, and
 * executeBindings clears it without touching any view.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class ContractProviderItemBindingImpl extends ContractProviderItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cancel_contract_provider_list_item_provider_name, 1);
        sViewsWithIds.put(R.id.cancel_contract_provider_list_item_type_of_contract, 2);
        // Slot 0 is left for the root row, which is found through its layout tag. Changing an
        // index here means changing the matching cast in the private constructor.
        sViewsWithIds.put(R.id.separatorLayout, 3);
    }

    public ContractProviderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ContractProviderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            );
        this.rowLayout.setTag(null);
        setRootTag(root);
        // This runs after the field initializer has set every dirty bit. It replaces them with the
        // single bit 0x1 before scheduling the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
