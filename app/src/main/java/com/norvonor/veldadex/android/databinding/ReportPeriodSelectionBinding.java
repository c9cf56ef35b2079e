/*
 * Declares the views of a report-period selection screen along with two bound variables, a
 * ReportPeriod and a CategoryReportModel2. The views are a trends bar chart in its holder, a list
 * of periods, selector and summary sections, start, end and total texts, a period selection view,
 * a confirm button and a footer. Subclasses receive the views through the constructor and must
 * implement the two setters, which are how callers hand data to the layout.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ReportPeriodSelectionBinding extends ViewDataBinding {
    public final de.veldadex.ui.view.report_period_component.barchart.trends.TrendsBarChartView trendsBarChart;
    public final android.widget.LinearLayout chartHolder;
    public final androidx.recyclerview.widget.RecyclerView periodsList;
    public final android.view.View divider;
    public final android.widget.RelativeLayout selectorLayout;
    public final android.widget.TextView selectorTitle;
    public final android.widget.RelativeLayout summaryLayout;
    public final android.widget.TextView summaryValue;
    public final android.widget.TextView summaryLabel;
    public final android.widget.TextView startDateText;
    public final android.widget.TextView endDateText;
    public final android.widget.TextView totalText;
    public final de.veldadex.ui.view.report_period_component.ReportPeriodSelectionView periodSelection;
    public final android.widget.Button confirmButton;
    public final android.widget.LinearLayout footer;
    public final android.widget.TextView footerLabel;
    /**
     * This class never assigns these two protected fields, so they start as null.
     */
    protected de.veldadex.kernel.banking.ReportPeriod reportPeriod;
    protected de.veldadex.ui.model.CategoryReportModel2 model;

    /**
     * Views are stored one to one in parameter order; divider is a plain View rather than a widget
     * subclass.
     */
    protected ReportPeriodSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , de.veldadex.ui.view.report_period_component.barchart.trends.TrendsBarChartView trendsBarChart
        , android.widget.LinearLayout chartHolder
        , androidx.recyclerview.widget.RecyclerView periodsList
        , android.view.View divider
        , android.widget.RelativeLayout selectorLayout
        , android.widget.TextView selectorTitle
        , android.widget.RelativeLayout summaryLayout
        , android.widget.TextView summaryValue
        , android.widget.TextView summaryLabel
        , android.widget.TextView startDateText
        , android.widget.TextView endDateText
        , android.widget.TextView totalText
        , de.veldadex.ui.view.report_period_component.ReportPeriodSelectionView periodSelection
        , android.widget.Button confirmButton
        , android.widget.LinearLayout footer
        , android.widget.TextView footerLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.trendsBarChart = trendsBarChart;
        this.chartHolder = chartHolder;
        this.periodsList = periodsList;
        this.divider = divider;
        this.selectorLayout = selectorLayout;
        this.selectorTitle = selectorTitle;
        this.summaryLayout = summaryLayout;
        this.summaryValue = summaryValue;
        this.summaryLabel = summaryLabel;
        this.startDateText = startDateText;
        this.endDateText = endDateText;
        this.totalText = totalText;
        this.periodSelection = periodSelection;
        this.confirmButton = confirmButton;
        this.footer = footer;
        this.footerLabel = footerLabel;
    }

    /**
     * Both setters are abstract, so a concrete subclass must decide how a new value reaches the
     * protected field and the views.
     */
    public abstract void setReportPeriod(de.veldadex.kernel.banking.ReportPeriod ReportPeriod);

    public abstract void setModel(de.veldadex.ui.model.CategoryReportModel2 model);
}
