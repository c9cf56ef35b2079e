/*
 * Concrete binding for a manage-groups layout built on FloatingActionListBinding. The public
 * constructor maps four slots. The private one passes the floating action button, the RecyclerView
 * of groups and the LinearLayout with the no-available-groups id to the base class, and keeps the
 * root RelativeLayout in its own private field. No variables are bound, so executeBindings only
 * clears the dirty flag.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class ManageGroupsBindingImpl extends FloatingActionListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.manage_groups_view_list_of_groups, 1);
        sViewsWithIds.put(R.id.fab, 2);
        // Indices 1 to 3 come from view ids and must match the casts in the private constructor;
        // slot 0 is the root, reached through its layout tag.
        sViewsWithIds.put(R.id.manage_groups_view_no_available_groups_view, 3);
    }
    private final android.widget.RelativeLayout mboundView0;

    public ManageGroupsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ManageGroupsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            );
        // The root is not among the base constructor's arguments, so it is cast and held here. Its
        // binding tag is then cleared after mapping.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
