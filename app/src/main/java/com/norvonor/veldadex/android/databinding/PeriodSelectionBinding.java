/*
 * Declares the views and inputs for a report period selection item. The views are three track
 * RelativeLayouts, a holder and a period TextView, kept as public final fields. The inputs are
 * protected: a ReportPeriod, a TagReport and two Boolean values, which PeriodSelectionBindingImpl
 * reads in executeBindings to pick the label text, colours and track backgrounds.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.veldadex.kernel.banking.ReportPeriod;
import de.veldadex.kernel.banking.TagReport;

public abstract class PeriodSelectionBinding extends ViewDataBinding {
    /**
     * The flags are boxed Booleans and may be null; the subclass unboxes them with safeUnbox, so
     * null behaves as false.
     */
    protected Boolean mEnabledFlag;
    protected ReportPeriod mReportPeriod;
    protected TagReport mTagReport;
    protected Boolean mSelectedFlag;
    public final RelativeLayout incomingTrack;
    public final RelativeLayout outgoingTrack;
    public final RelativeLayout periodHolder;
    public final TextView periodText;
    public final RelativeLayout progressTrack;
    protected PeriodSelectionBinding(Object bindingComponent, View root, int localFieldCount
        , RelativeLayout incomingTrack
        , RelativeLayout outgoingTrack
        , TextView periodText
        , RelativeLayout periodHolder
        , RelativeLayout progressTrack
        ) {
            super(bindingComponent, root, localFieldCount);
            this.incomingTrack = incomingTrack;
            this.outgoingTrack = outgoingTrack;
            this.periodText = periodText;
            this.periodHolder = periodHolder;
            this.progressTrack = progressTrack;
    }
}
