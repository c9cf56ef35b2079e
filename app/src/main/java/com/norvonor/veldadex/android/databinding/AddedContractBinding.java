/*
 * Binds the views of an added-contract layout to the fields of AddedContractBaseBinding and tracks
 * whether a rebind is pending; no values are pushed into the views. The public constructor maps
 * the view tree once through sViewsWithIds. The private constructor then hands the found views to
 * the base class, and invalidateAll marks the binding dirty so the framework later calls
 * executeBindings, which only clears the flag.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class AddedContractBinding extends AddedContractBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the bindings array. Slots 1 to 7 are taken here and slot
     * 0 is the root, which is why mapBindings is asked for 8 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true from construction until
     * the first executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.added_contract_item_view_layout, 1);
        sViewsWithIds.put(R.id.financial_plan_image, 2);
        sViewsWithIds.put(R.id.added_contract_item_alias_name, 3);
        sViewsWithIds.put(R.id.financial_plan_item_balance, 4);
        sViewsWithIds.put(R.id.financial_plan_category_name, 5);
        sViewsWithIds.put(R.id.financial_plan_item_recurrence, 6);
        sViewsWithIds.put(R.id.cancel_contract_fields_list, 7);
    }

    public AddedContractBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private AddedContractBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (androidx.core.widget.NestedScrollView) bindings[0]
                );
        // Clears the view tag on the inherited scrollView so no layout marker stays on it.
        // setRootTag then stores this binding on root so it can be looked up from the view.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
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
}
