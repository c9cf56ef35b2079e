/*
 * Binds the feature-tip popup layout, which has no data variables. The constructor gets an
 * eight-slot array from mapBindings: slot 0 is the scrolling root and slots 1 to 7 are the views
 * listed in the id table. It passes the seven child views to the base class, clears the root's
 * tag, registers itself on the root and requests a pass, which merely resets the dirty flag.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class FeatureTipPopupViewBindingImpl extends FeatureTipPopupViewBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot numbers are not in parameter order. For example, the inclusion layout, the first
     * parameter, comes from slot 4, and the main text comes from slot 3.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.layoutPoweredByAboalarm, 1);
        viewsWithIds.put(R.id.layoutPoweredByVerivox, 2);
        viewsWithIds.put(R.id.text, 3);
        viewsWithIds.put(R.id.inclusion_layout, 4);
        viewsWithIds.put(R.id.protect_link_image, 5);
        viewsWithIds.put(R.id.protect_link, 6);
        viewsWithIds.put(R.id.relativeLayout, 7);
    }
    /**
     * The root is a nested scroll view held only here, because the base class has no field for it.
     */
    private final androidx.core.widget.NestedScrollView rootScrollView;
    private long dirtyFlags = -1L;

    public FeatureTipPopupViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private FeatureTipPopupViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1L;
        }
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
            // There is nothing to write into the views; clearing the flag is all a pass does.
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
