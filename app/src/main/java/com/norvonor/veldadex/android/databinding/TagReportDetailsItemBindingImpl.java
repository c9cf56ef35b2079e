/*
 * Binds a tag report row to a TagReportListData record. setData, or setVariable with the data id,
 * stores the record and marks bit 1. executeBindings then writes the record's name, value, value
 * color, percentage and matching progress drawable to the row. Outgoing entries get the outgoing
 * drawable and the rust color; every other type, including null, gets the income drawable and the
 * leafy color. Bit 2 in dirtyFlags forces a full rebind.
 */
package com.norvonor.veldadex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.BR;
import com.norvonor.veldadex.android.R;

import de.veldadex.kernel.banking.TagReportListData;

public class TagReportDetailsItemBindingImpl extends TagReportDetailsItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * There is no id table: all four views (root, name, value and progress bar) are collected from
     * slots 0 to 3 of the mapped array.
     */
    private static final SparseIntArray viewsWithIds = null;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView nameText;
    private final android.widget.TextView valueText;
    private long dirtyFlags = -1L;

    public TagReportDetailsItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private TagReportDetailsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.valueText = (android.widget.TextView) bindings[2];
        this.valueText.setTag(null);
        // Every view that executeBindings writes to has its tag cleared here, the progress bar
        // included.
        this.progressBar.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 marks a full rebind; it falls within the 0x3 mask that executeBindings
                // tests.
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
    public void setData(TagReportListData Data) {
        this.mData = Data;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners hear of the change first; the views update only on the scheduled pass.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a setData during the pass re-marks the
        // binding rather than being dropped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        de.veldadex.kernel.banking.TagReportListData data = mData;
        android.graphics.drawable.Drawable dataTypeOUTGOINGProgressBarAndroidDrawableTagReportItemProgressBarOutgoingProgressBarAndroidDrawableTagReportItemProgressBarIncome = null;
        java.lang.String dataName = null;
        java.lang.String dataValue = null;
        de.veldadex.kernel.banking.TagReportListDataType dataType = null;
        int dataTypeOUTGOINGValueTextAndroidColorRustValueTextAndroidColorLeafy = 0;
        long dataPercentage = 0;
        boolean dataTypeOUTGOING = false;
        int progressBarProgressInt0 = 0;

        // Either bit 1 (data set) or bit 2 (full refresh) leads to reading the record and writing
        // every view.
        if ((dirtyFlags & 0x3L) != 0) {



                // With null data, the name and value stay null, the type stays null and so is not
                // OUTGOING, and the percentage stays 0.
                if (data != null) {
                    // read data.name
                    dataName = data.getName();
                    // read data.type
                    dataType = data.getType();
                    // read data.value
                    dataValue = data.getValue();
                    // read data.percentage
                    dataPercentage = data.getPercentage();
                }


                // read data.type == TagReportListDataType.OUTGOING
                dataTypeOUTGOING = (dataType) == (de.veldadex.kernel.banking.TagReportListDataType.OUTGOING);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataTypeOUTGOING) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
            }


                // The long percentage is cast to int, keeping its low 32 bits, so a value past the
                // int range wraps. For example, an OUTGOING record at 75 yields progress 75, the
                // outgoing drawable and rust text.
                progressBarProgressInt0 = (int) dataPercentage;

                // read data.type == TagReportListDataType.OUTGOING ? @androidx.annotation.DrawableRes int/tag_report_item_progress_bar_outgoing:@androidx.annotation.DrawableRes int/tag_report_item_progress_bar_income
                dataTypeOUTGOINGProgressBarAndroidDrawableTagReportItemProgressBarOutgoingProgressBarAndroidDrawableTagReportItemProgressBarIncome = dataTypeOUTGOING ? ViewDataBinding.getDrawableFromResource(this.progressBar, R.drawable.tag_report_item_progress_bar_outgoing) : ViewDataBinding.getDrawableFromResource(this.progressBar, R.drawable.tag_report_item_progress_bar_income);
                // read data.type == TagReportListDataType.OUTGOING ? @androidx.annotation.ColorRes int/rust:@androidx.annotation.ColorRes int/leafy
                dataTypeOUTGOINGValueTextAndroidColorRustValueTextAndroidColorLeafy = ViewDataBinding.getColorFromResource(this.valueText, dataTypeOUTGOING ? R.color.rust : R.color.leafy);
        }
        // Writes all five properties together. A null record gives empty texts, progress 0, the
        // income drawable and the leafy color.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, dataName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, dataValue);
            // The color is an int already resolved from the value view's resources, not a resource
            // id.
            this.valueText.setTextColor(dataTypeOUTGOINGValueTextAndroidColorRustValueTextAndroidColorLeafy);
            this.progressBar.setProgress(progressBarProgressInt0);
            // The drawable is replaced on every pass, even when the type has not changed.
            this.progressBar.setProgressDrawable(dataTypeOUTGOINGProgressBarAndroidDrawableTagReportItemProgressBarOutgoingProgressBarAndroidDrawableTagReportItemProgressBarIncome);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Other ids return false, telling the caller this row has no such variable.
        if (BR.data == variableId) {
            setData((TagReportListData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The record is not observed, so changes inside it appear only after setData is called
        // again or the binding is invalidated.
        return false;
    }
}
