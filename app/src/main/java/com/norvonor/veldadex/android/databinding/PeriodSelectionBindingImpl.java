/*
 * Renders one report period entry. executeBindings reads the period, the tag report and the
 * enabled and selected flags from the base class, derives the label text, label style and track
 * backgrounds, and writes only the view groups whose dirty bits are set. Bit 0x10 comes from
 * invalidateAll and is part of every mask, so a full invalidation, which the constructor schedules
 * once, refreshes every view.
 */
package com.norvonor.veldadex.android.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.R;

public class PeriodSelectionBindingImpl extends PeriodSelectionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the holder is found by id, in slot 4; slots 0 to 3 hold views located through
        // layout tags, which the constructor clears after mapping.
        sViewsWithIds.put(R.id.period_text_holder, 4);
    }

    public PeriodSelectionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PeriodSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.incomingTrack.setTag(null);
        this.outgoingTrack.setTag(null);
        this.periodText.setTag(null);
        this.progressTrack.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits rather than adding to them; that is enough because
                // 0x10 alone satisfies every mask in executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Rejects every id without storing anything; the inputs read in executeBindings are the
        // protected fields of the base class.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a change made while this pass
            // runs sets new bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean selectedFlag = mSelectedFlag;
        de.veldadex.kernel.banking.ReportPeriod reportPeriod = mReportPeriod;
        de.veldadex.kernel.banking.TagReport tagReport = mTagReport;
        java.lang.Boolean enabledFlag = mEnabledFlag;
        java.lang.String reportPeriodShortDescription = null;
        boolean tagReportHasTransactions = false;
        Drawable periodTextBackground = null;
        int periodTextColor = 0;
        boolean tracksActive = false;
        Drawable outgoingTrackBackground = null;
        Drawable progressTrackBackground = null;

        if ((dirtyFlags & 0x12L) != 0) {
            if(reportPeriod != null) {
                reportPeriodShortDescription = reportPeriod.getShortDescription();
            }
        }
        // A null report counts as having no transactions. The result adds 0x400 or 0x200 to the
        // local flags, and 0x400 is what later allows the selected flag to be read.
        if ((dirtyFlags & 0x15L) != 0) {
                tagReportHasTransactions = (tagReport != null) ? tagReport.getHasTransactions() : tagReportHasTransactions;
                if(tagReportHasTransactions) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // safeUnbox turns a null flag into false, so an unset flag gives the transparent
            // background and the ash colour.
            boolean enabledFlagValue = ViewDataBinding.safeUnbox(enabledFlag);
            if(enabledFlagValue) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
            }
            periodTextBackground = ViewDataBinding.getDrawableFromResource(periodText
                , enabledFlagValue ? R.drawable.tag_report_graph_label_background : R.drawable.transparent);
            periodTextColor = ViewDataBinding.getColorFromResource(periodText
                , enabledFlagValue ? R.color.coal : R.color.ash);
        }
        // Example: a report with transactions sets 0x400. With selectedFlag false or null,
        // notSelected is then true. Without 0x400 the selected flag is not read at all and
        // notSelected stays false.
        boolean notSelected = ((dirtyFlags & 0x400L) != 0) ? !ViewDataBinding.safeUnbox(selectedFlag) : false;
        if ((dirtyFlags & 0x15L) != 0) {
            // the tracks are only coloured when the report has transactions
            if (tagReportHasTransactions) {
                // A selected item gets the inactive drawable on both tracks even when the report
                // has transactions, because notSelected is false then.
                tracksActive = notSelected;
            }
            if(tracksActive) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
            }
            outgoingTrackBackground = ViewDataBinding.getDrawableFromResource(outgoingTrack
                , tracksActive ? R.drawable.tag_report_graph_vertical_progress_bar_outgoing : R.drawable.tag_report_graph_vertical_progress_bar_inactive);
            progressTrackBackground = ViewDataBinding.getDrawableFromResource(progressTrack
                , tracksActive ? R.drawable.tag_report_graph_vertical_progress_bar_income : R.drawable.tag_report_graph_vertical_progress_bar_inactive);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.outgoingTrack, outgoingTrackBackground);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.progressTrack, progressTrackBackground);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.periodText, periodTextBackground);
            this.periodText.setTextColor(periodTextColor);
        }
        // Example: on the first pass, flags 0x10 match here and the period is null, so the label
        // text is set to null.
        if ((dirtyFlags & 0x12L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.periodText, reportPeriodShortDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
