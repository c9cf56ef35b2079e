/*
 * Finds the views of a report preview layout and passes them to AccountSettingsBinding, keeping
 * the root LinearLayout locally. The views are a title, six preview cells, an image with an unread
 * mark, an elements text, three header and value holders, and a PDF export section with a header,
 * caption, switch and info text. No values are bound; mDirtyFlags only tracks whether a rebind is
 * pending after invalidateAll.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class ReportPreviewBinding extends AccountSettingsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * 24 ids take slots 1 to 24 and the root takes slot 0, so mapBindings is asked for 25 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Root view from slot 0; the base class receives no reference to it.
     */
    private final android.widget.LinearLayout mboundView0;
    /**
     * -1 leaves every bit set, so the binding is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.display_title, 1);
        sViewsWithIds.put(R.id.preview_cell_top_left, 2);
        sViewsWithIds.put(R.id.preview_cell_top_right, 3);
        sViewsWithIds.put(R.id.preview_cell_receiver, 4);
        sViewsWithIds.put(R.id.preview_cell_amount, 5);
        sViewsWithIds.put(R.id.preview_cell_bottom_left, 6);
        sViewsWithIds.put(R.id.preview_cell_bottom_right, 7);
        sViewsWithIds.put(R.id.image, 8);
        sViewsWithIds.put(R.id.unread_mark, 9);
        sViewsWithIds.put(R.id.elements, 10);
        sViewsWithIds.put(R.id.bottom_left_holder, 11);
        sViewsWithIds.put(R.id.bottom_left_header, 12);
        sViewsWithIds.put(R.id.bottom_left_value, 13);
        sViewsWithIds.put(R.id.bottom_right_holder, 14);
        sViewsWithIds.put(R.id.bottom_right_header, 15);
        sViewsWithIds.put(R.id.bottom_right_value, 16);
        sViewsWithIds.put(R.id.top_right_holder, 17);
        sViewsWithIds.put(R.id.top_right_header, 18);
        sViewsWithIds.put(R.id.top_right_value, 19);
        sViewsWithIds.put(R.id.pdf_export_layout, 20);
        sViewsWithIds.put(R.id.pdf_export_header, 21);
        sViewsWithIds.put(R.id.pdf_export_caption, 22);
        sViewsWithIds.put(R.id.pdf_export_switch, 23);
        sViewsWithIds.put(R.id.pdf_export_info, 24);
    }

    public ReportPreviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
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

    private ReportPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, which differs from slot order. The
        // holders' headers and values come first, such as slots 12, 11 and 13 for the bottom-left
        // group; the title from slot 1 is seventh; and the CircleImageView from slot 9 is last. A
        // view whose class differs from its cast throws ClassCastException here.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[12]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[15]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[10]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[24]
                , (android.widget.LinearLayout) bindings[20]
                , (androidx.appcompat.widget.SwitchCompat) bindings[23]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[18]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.TextView) bindings[19]
                , (de.veldadex.ui.widget.CircleImageView) bindings[9]
                );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root tag and then calling setRootTag lets the binding be found from the
        // root view afterwards; invalidateAll then leaves it pending.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Returns true for every id without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * The local field count passed to the base is 0, so no observable field is registered and
     * there is never a change to act on.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
