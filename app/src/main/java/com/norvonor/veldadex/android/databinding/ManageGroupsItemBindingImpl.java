/*
 * Binds a manage-groups row to a group record. setGroup, or setVariable with the group id, stores
 * the record and flags it dirty, and executeBindings later copies the record's alias name into the
 * name text. Only that text is bound; the icon, the accounts text and the icon row are found by id
 * and left untouched. In dirtyFlags, bit 1 stands for the group and bit 2 for a full refresh.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.data.model.UserGroupRecord;

import com.norvonor.veldadex.android.BR;
import com.norvonor.veldadex.android.R;

public class ManageGroupsItemBindingImpl extends ManageGroupsItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Slot 1 has no id entry here, yet the constructor still reads groupName from slot 1 of
        // the mapped array.
        viewsWithIds.put(R.id.group_icon_and_title_linear_layout, 2);
        viewsWithIds.put(R.id.group_icon, 3);
        viewsWithIds.put(R.id.group_accounts, 4);
    }
    private long dirtyFlags = -1L;

    public ManageGroupsItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private ManageGroupsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.groupName.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 means refresh everything. It lies inside the 0x3 mask, so the next pass
                // rebinds the name even if no group was ever set.
                dirtyFlags = 2L;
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
    public void setGroup(UserGroupRecord Group) {
        this.mGroup = Group;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock means a setGroup that arrives during the
        // pass sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String groupAliasNameValue = null;
        UserGroupRecord group = mGroup;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no group, the alias stays null and the name text is set to null, which
                // leaves it empty.
                if (group != null) {
                    groupAliasNameValue = group.getAliasNameValue();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupName, groupAliasNameValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so the caller knows this row has no such variable.
        if (BR.group == variableId) {
            setGroup((UserGroupRecord) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
