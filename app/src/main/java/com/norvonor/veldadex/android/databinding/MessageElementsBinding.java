/*
 * Wires a layout holding a message TextView and a RecyclerView of elements into the two fields of
 * RadioButtonAlertDialogBinding, and keeps the root LinearLayout for itself. No data is bound; the
 * dirty flag only records whether executeBindings is still pending after invalidateAll.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class MessageElementsBinding extends RadioButtonAlertDialogBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * message takes slot 1 and elements_list takes slot 2. With the root in slot 0, mapBindings
     * gets 3 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final android.widget.LinearLayout mboundView0;
    /**
     * -1 keeps the binding pending from construction until executeBindings first runs.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.message, 1);
        sViewsWithIds.put(R.id.elements_list, 2);
    }

    public MessageElementsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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

    private MessageElementsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor wants the list first and the message second, so slot 2 is passed
        // before slot 1.
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.TextView) bindings[1]
                );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
