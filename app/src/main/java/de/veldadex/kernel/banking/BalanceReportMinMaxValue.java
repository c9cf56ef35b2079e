/*
 * Holds the largest and smallest value over a range of report points, each with its own label
 * string; BalanceReport.minMaxValueForRange returns this type.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

final public class BalanceReportMinMaxValue implements Serializable {
    final double maxValue;

    final String maxValueLabel;

    final double minValue;

    final String minValueLabel;

    /**
     * The constructor takes max then min, each followed by its label, unlike the getter order.
     * Both numbers are doubles, so passing min first compiles but swaps the bounds.
     */
    public BalanceReportMinMaxValue(double maxValue, String maxValueLabel, double minValue, String minValueLabel) {
        this.maxValue = maxValue;
        this.maxValueLabel = maxValueLabel;
        this.minValue = minValue;
        this.minValueLabel = minValueLabel;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public String getMaxValueLabel() {
        return maxValueLabel;
    }

    public double getMinValue() {
        return minValue;
    }

    public String getMinValueLabel() {
        return minValueLabel;
    }

    @Override
    public String toString() {
        return "BalanceReportMinMaxValue{" +
                "maxValue=" + this.maxValue +
                ",maxValueLabel=" + this.maxValueLabel +
                ",minValue=" + this.minValue +
                ",minValueLabel=" + this.minValueLabel +
        "}";
    }

}
