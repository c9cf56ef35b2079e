/*
 * Binds the empty-state row, a layout with a linear root and nothing else to bind. mapBindings is
 * given a one-slot size and no id table, so only the root in slot 0 is collected. The constructor
 * keeps the root, clears its tag, registers the binding on it and requests a pass that just resets
 * dirtyFlags.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TagReportDetailsEmptyItemBindingImpl extends TagReportDetailsEmptyItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because no child view is looked up by id.
     */
    private static final SparseIntArray viewsWithIds = null;
    private final android.widget.LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public TagReportDetailsEmptyItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    private TagReportDetailsEmptyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes no views, as the abstract class declares none.
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1L;
        }
        // Schedules the pass; since nothing is bound, the pass only clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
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
