/*
 * Binds the tag-into-budget layout, which declares no data variables. The constructor gets a
 * six-slot array from mapBindings, where slot 0 is the root and slots 1 to 5 come from the id
 * table. It hands the views to the base class in its parameter order, tags the root with this
 * binding and requests a first pass. Every pass after that only resets the dirty flag.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class AddTagIntoBudgetBindingImpl extends AddTagIntoBudgetBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.add_tag_into_budget_item_bubble_layout, 1);
        viewsWithIds.put(R.id.add_tag_into_budget_item_check, 2);
        viewsWithIds.put(R.id.add_tag_into_budget_title, 3);
        viewsWithIds.put(R.id.add_tag_into_budget_title_in, 4);
        viewsWithIds.put(R.id.add_tag_into_budget_title_text, 5);
    }
    private long dirtyFlags = -1L;

    public AddTagIntoBudgetBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private AddTagIntoBudgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: rootLayout, the third parameter, takes slot 0,
        // while the bubble and the check take slots 1 and 2.
        super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[1], (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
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
        // Schedules a later pass that runs executeBindings. With nothing bound, that pass just
        // clears dirtyFlags to 0, so hasPendingBindings turns false.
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
