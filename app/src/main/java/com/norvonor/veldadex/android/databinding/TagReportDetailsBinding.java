/*
 * Declares the views and inputs of a tag report details screen. The views are public final fields
 * assigned once by the protected constructor: a TagBarChartView, a ReportPeriodSelectionView,
 * caption and value texts, an incoming bar, the tag RecyclerView and others. The inputs are a
 * TagReport and a ReportPeriod, which TagReportDetailsBindingImpl turns into visibilities and
 * texts on its next binding pass.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.veldadex.kernel.banking.ReportPeriod;
import de.veldadex.kernel.banking.TagReport;
import de.veldadex.ui.view.report_period_component.ReportPeriodSelectionView;
import de.veldadex.ui.view.report_period_component.barchart.tags.TagBarChartView;

public abstract class TagReportDetailsBinding extends ViewDataBinding {
    /**
     * Read by the subclass when it rebinds. Writing these fields directly skips the dirty bits
     * that the setters raise, so views would not refresh.
     */
    protected TagReport mTagReport;
    protected ReportPeriod mReportPeriod;
    public final TagBarChartView barChart;
    public final LinearLayout captions;
    public final View divider;
    public final RelativeLayout incomingBar;
    public final TextView incomingCaption;
    public final TextView incomingValue;
    public final TextView maxTagValue;
    public final TextView outgoingCaption;
    public final TextView outgoingValue;
    public final TextView emptyText;
    public final RelativeLayout graphListHolder;
    public final ReportPeriodSelectionView periodSelection;
    public final Button settingsButton;
    public final RecyclerView tagList;
    public final LinearLayout topInfoBar;
    public final TextView summaryText;
    /**
     * Each setter stores the value, sets its own dirty bit and requests a rebind, so the views
     * update on the next binding pass rather than during the call.
     */
    public abstract void setTagReport(TagReport tagReport);
    public abstract void setReportPeriod(ReportPeriod reportPeriod);
    /**
     * Sixteen views arrive in an order unrelated to the declarations, and several share a type, so
     * a subclass must match this list position by position.
     */
    protected TagReportDetailsBinding(Object bindingComponent, View root, int localFieldCount
        , TagBarChartView barChart
        , LinearLayout captions
        , View divider
        , RelativeLayout incomingBar
        , TextView emptyText
        , RelativeLayout graphListHolder
        , TextView incomingValue
        , TextView incomingCaption
        , TextView outgoingValue
        , TextView outgoingCaption
        , ReportPeriodSelectionView periodSelection
        , Button settingsButton
        , TextView maxTagValue
        , RecyclerView tagList
        , LinearLayout topInfoBar
        , TextView summaryText
        ) {
            super(bindingComponent, root, localFieldCount);
            this.barChart = barChart;
            this.captions = captions;
            this.divider = divider;
            this.incomingBar = incomingBar;
            this.emptyText = emptyText;
            this.graphListHolder = graphListHolder;
            this.incomingValue = incomingValue;
            this.incomingCaption = incomingCaption;
            this.outgoingValue = outgoingValue;
            this.outgoingCaption = outgoingCaption;
            this.periodSelection = periodSelection;
            this.settingsButton = settingsButton;
            this.maxTagValue = maxTagValue;
            this.tagList = tagList;
            this.topInfoBar = topInfoBar;
            this.summaryText = summaryText;
    }
}
