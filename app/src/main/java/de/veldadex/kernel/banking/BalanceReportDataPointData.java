/*
 * Carries a data point's numeric value together with display strings for its date and value, so
 * callers can show the point without formatting it themselves.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

final public class BalanceReportDataPointData implements Serializable {
    final double value;

    final String displayDate;

    final String displayValue;

    /**
     * value is a primitive double, so it cannot be null; the two strings can.
     */
    public BalanceReportDataPointData(double value, String displayDate, String displayValue) {
        this.value = value;
        this.displayDate = displayDate;
        this.displayValue = displayValue;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "BalanceReportDataPointData{" +
                "value=" + this.value +
                ",displayDate=" + this.displayDate +
                ",displayValue=" + this.displayValue +
        "}";
    }

}
