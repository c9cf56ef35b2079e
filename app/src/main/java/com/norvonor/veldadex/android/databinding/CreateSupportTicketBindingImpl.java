/*
 * Builds the support request form binding. It maps the eleven id-tagged child views to slots 1 to
 * 11 and the root LinearLayout to slot 0, then hands the children to CreateSupportTicketBinding in
 * that constructor's parameter order. The layout has no variables, so the rebind cycle only sets
 * and clears one dirty flag.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class CreateSupportTicketBindingImpl extends CreateSupportTicketBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * The slot numbers here are indices into the array from mapBindings, and the constructor's
     * casts depend on them. For example, slot 4, the account help holder, is the first constructor
     * argument.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.create_support_ticket_subject, 1);
        sViewsWithIds.put(R.id.create_support_ticket_accounts_layout, 2);
        sViewsWithIds.put(R.id.create_support_ticket_accounts_edittext, 3);
        sViewsWithIds.put(R.id.account_help_info_holder, 4);
        sViewsWithIds.put(R.id.help_articles_info_text, 5);
        sViewsWithIds.put(R.id.create_support_ticket_message_content, 6);
        sViewsWithIds.put(R.id.create_support_ticket_attach_screenshot_title, 7);
        sViewsWithIds.put(R.id.create_support_ticket_screenshot_one, 8);
        sViewsWithIds.put(R.id.create_support_ticket_screenshot_two, 9);
        sViewsWithIds.put(R.id.create_support_ticket_screenshot_three, 10);
        sViewsWithIds.put(R.id.create_support_ticket_button_send_request, 11);
    }

    public CreateSupportTicketBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root plus eleven id-mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private CreateSupportTicketBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order: screenshot three (slot
        // 10) is passed before screenshot two (slot 9), and subjectInput (slot 1) comes near the
        // end.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (EditText) bindings[3], (LinearLayout) bindings[2], (TextView) bindings[7], (Button) bindings[11], (EditText) bindings[6], (ImageView) bindings[8], (ImageView) bindings[10], (ImageView) bindings[9], (EditText) bindings[1], (TextView) bindings[5]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit, so the first pending binding pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to evaluate. Resetting the flag ends the pending state.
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
        // Returns true for any id and keeps nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
