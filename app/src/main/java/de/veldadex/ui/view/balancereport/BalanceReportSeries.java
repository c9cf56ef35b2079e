/*
 * Bundles the chart points of one loaded range with the report's min/max bounds for that range,
 * exposing the list and bounds exactly as passed in. toValueLabels builds axis labels from the
 * points that carry one.
 */
package de.veldadex.ui.view.balancereport;

import de.veldadex.kernel.banking.BalanceReportMinMaxValue;
import de.veldadex.ui.view.balancechart.BalanceAxisRenderer;

import java.util.ArrayList;
import java.util.List;

public class BalanceReportSeries {
    private List<BalanceReportChartPoint> entries;
    private BalanceReportMinMaxValue minMaxValue;

    BalanceReportSeries(List<BalanceReportChartPoint>entries,BalanceReportMinMaxValue minMaxValue){
        this.entries = entries;
        this.minMaxValue = minMaxValue;
    }

    public List<BalanceReportChartPoint> getEntries() {
        return entries;
    }

    public BalanceReportMinMaxValue getMinMaxValue() {
        return minMaxValue;
    }

    /**
     * List order is kept, and points whose label is null or empty are skipped. For example, labels
     * "Jan", "" and "Feb" give two ValueLabels with their points' global indices.
     */
    public List<BalanceAxisRenderer.ValueLabel> toValueLabels() {
        final List<BalanceAxisRenderer.ValueLabel> valueLabels = new ArrayList<>();
        for (BalanceReportChartPoint point : entries) {
            if (point.hasLabel()) {
                valueLabels.add(new BalanceAxisRenderer.ValueLabel(point.getGlobalIndex(), point.getLabel()));
            }
        }
        return valueLabels;
    }

    public double getMaxValue() {
        return minMaxValue.getMaxValue();
    }

    public double getMinValue() {
        return minMaxValue.getMinValue();
    }

}
