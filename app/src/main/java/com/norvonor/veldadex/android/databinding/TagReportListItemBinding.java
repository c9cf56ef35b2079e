/*
 * Renders one TagReportListData into a list row. The name and value go into two TextViews and the
 * percentage goes into a progress bar, while the data's type picks the bar's drawable and the
 * value's text color. All four views are found by their layout tags, since sViewsWithIds is null.
 * invalidateAll sets a dirty bit and requests a rebind; executeBindings copies and clears the
 * flags under the lock, reads the data once, and writes the views only when bit 0x1 or 0x2 is set.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

import de.veldadex.kernel.banking.TagReportListDataType;

public class TagReportListItemBinding extends TagReportListItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    /**
     * -1 makes the first executeBindings see every bit, including the 0x3 mask it checks.
     */
    private long mDirtyFlags = -1;
    public TagReportListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root LinearLayout, two TextViews and the progress bar, all located by
        // their layout tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a flag set after the copy
        // survives for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.veldadex.kernel.banking.TagReportListData tagReportListData = mTagReportListData;
        TagReportListDataType tagReportListDataType = null;
        boolean tagReportListDataTypeOUTGOING = false;
        java.lang.String tagReportListDataName = null;
        long tagReportListDataPercentageInt = 0;
        java.lang.String tagReportListDataValue = null;
        android.graphics.drawable.Drawable colorViewValueLabelJavaLangStringRUST = null;
        int colorViewValueLabelJavaLangStringRUSTViewValueLabelAndroidColorLeafy = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                

                // With null data every read is skipped. The texts are then set to null and
                // progress to 0, and because a null type is not OUTGOING, the income drawable and
                // leafy color are used.
                if (tagReportListData != null) {
                    // read tagReportListData.type
                    tagReportListDataType = tagReportListData.getType();
                    // read tagReportListData.name
                    tagReportListDataName = tagReportListData.getName();
                    // read tagReportListData.percentage
                    tagReportListDataPercentageInt = tagReportListData.getPercentage();
                    // read tagReportListData.value
                    tagReportListDataValue = tagReportListData.getValue();
                }

                // Only the exact OUTGOING constant counts as outgoing; any other type takes the
                // income drawable and the leafy color. For example, an OUTGOING entry at 42
                // percent gets the outgoing drawable, rust text and progress 42. The resources are
                // resolved through the progress bar's and the value view's contexts.
                if ((dirtyFlags & 0x3L) != 0) {
                    // read (tagReportListData.type) == (TagReportListDataType.OUTGOING)
                    tagReportListDataTypeOUTGOING = (tagReportListDataType) == (TagReportListDataType.OUTGOING);
                    if((dirtyFlags & 0x3L) != 0) {
                        if(tagReportListDataTypeOUTGOING) {
                                dirtyFlags |= 0x8L;
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x4L;
                                dirtyFlags |= 0x10L;
                        }
                    }


                    // read (tagReportListData.type) == (TagReportListDataType.OUTGOING) ? @drawable/tag_report_item_progress_bar_outgoing : @drawable/tag_report_item_progress_bar_income
                    colorViewValueLabelJavaLangStringRUST = ViewDataBinding.getDrawableFromResource(this.progressBar, tagReportListDataTypeOUTGOING ? R.drawable.tag_report_item_progress_bar_outgoing : R.drawable.tag_report_item_progress_bar_income);
                    // read (tagReportListData.type) == (TagReportListDataType.OUTGOING) ? @color/rust : @color/leafy
                    colorViewValueLabelJavaLangStringRUSTViewValueLabelAndroidColorLeafy = ViewDataBinding.getColorFromResource(this.mboundView2, tagReportListDataTypeOUTGOING ? R.color.rust : R.color.leafy);
                }
        }
        // Views are written only when bit 0x1 or 0x2 was dirty, and invalidateAll sets 0x2, so a
        // rebind it requests reaches this block.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, tagReportListDataName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, tagReportListDataValue);
            // Receives a resolved color value, not a resource id, because getColorFromResource
            // already looked it up.
            this.mboundView2.setTextColor(colorViewValueLabelJavaLangStringRUSTViewValueLabelAndroidColorLeafy);
            // The percentage is cast to int. ProgressBar clamps it to its 0 to max range, so 150
            // with the default max of 100 shows as full.
            this.progressBar.setProgress((int) tagReportListDataPercentageInt);
            this.progressBar.setProgressDrawable(colorViewValueLabelJavaLangStringRUST);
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
                // Sets only 0x2, one of the two bits that executeBindings checks, which is enough
                // to make it rewrite every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private TagReportListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Clearing the tags on all four views removes the markers mapBindings used to find them;
        // setRootTag then attaches this binding to root.
        this.progressBar.setTag(null);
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
