/*
 * Finds the nineteen named views of the cancellation-status layout plus its root RelativeLayout
 * and hands them to CancellationStatusBaseBinding; after that it keeps only a dirty flag and binds
 * no data. mapBindings walks the tree once using sViewsWithIds. The private constructor casts each
 * array slot to the type its base field expects. invalidateAll, followed by the framework's call
 * to executeBindings, moves the binding from pending to clean.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class CancellationStatusBinding extends CancellationStatusBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table using slots 1 to 19, with slot 0 left for the root, hence the 20 slots in
     * the mapBindings call.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The root RelativeLayout from slot 0; the base class keeps no reference to it.
     */
    private final android.widget.RelativeLayout mboundView0;
    /**
     * -1 sets every bit, so the binding counts as pending until the first executeBindings clears
     * it.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.cancellation_status_scrollView, 1);
        sViewsWithIds.put(R.id.cancellation_status_powered_by_aboalarm_layout, 2);
        sViewsWithIds.put(R.id.cancellation_status_data_layout, 3);
        sViewsWithIds.put(R.id.cancellation_status_created_on_layout, 4);
        sViewsWithIds.put(R.id.cancellation_status_created_on_text, 5);
        sViewsWithIds.put(R.id.cancellation_status_indicator, 6);
        sViewsWithIds.put(R.id.cancellation_status_created_on_label, 7);
        sViewsWithIds.put(R.id.cancellation_status_sent_on_layout, 8);
        sViewsWithIds.put(R.id.cancellation_status_sent_on_text, 9);
        sViewsWithIds.put(R.id.cancellation_status_sent_on_label, 10);
        sViewsWithIds.put(R.id.cancellation_status_show_pdf_layout, 11);
        sViewsWithIds.put(R.id.cancellation_status_show_pdf_text, 12);
        sViewsWithIds.put(R.id.cancellation_status_show_pdf_label, 13);
        sViewsWithIds.put(R.id.cancellation_status_confirmation_url_layout, 14);
        sViewsWithIds.put(R.id.cancellation_status_confirmation_url_text, 15);
        sViewsWithIds.put(R.id.cancellation_status_confirmation_url_label, 16);
        sViewsWithIds.put(R.id.cancellation_status_receipt_url_layout, 17);
        sViewsWithIds.put(R.id.cancellation_status_receipt_url_text, 18);
        sViewsWithIds.put(R.id.cancellation_status_receipt_url_label, 19);
    }

    public CancellationStatusBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    /**
     * Only resets the flag under the lock; there are no expressions to evaluate, so the views keep
     * whatever the layout or callers gave them.
     */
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
        // Setting a nonzero flag before requestRebind makes hasPendingBindings true until the
        // scheduled executeBindings runs.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private CancellationStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the base constructor's alphabetical parameter order, not the
        // slot order. For example, the first argument is slot 16, the confirmation URL label,
        // while the scroll view from slot 1 comes thirteenth.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[16]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[7]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[19]
                , (android.widget.RelativeLayout) bindings[17]
                , (android.widget.TextView) bindings[18]
                , (androidx.core.widget.NestedScrollView) bindings[1]
                , (android.widget.TextView) bindings[10]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[13]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.TextView) bindings[12]
                );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's tag removes the layout marker that mapBindings matched; setRootTag
        // then ties this binding to root for later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Accepts any variable id and returns true without storing anything.
     */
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
