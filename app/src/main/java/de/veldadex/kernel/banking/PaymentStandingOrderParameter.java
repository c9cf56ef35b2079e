/*
 * Bundles what a payment type offers for standing orders: whether they are enabled, the window for
 * the first execution date, blocked dates, selectable intervals and selectable execution days. All
 * six fields are final and set only by the constructor, which stores each Date and ArrayList
 * reference as given. The getters hand back those same objects, so a caller that changes a
 * returned list or date changes this instance too.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public final class PaymentStandingOrderParameter implements Serializable {
    /**
     *  if this flag is true, the payment type supports a standingOrder
     */
    final boolean enabled;
    /**
     *  the minimum date for the first execution
     */
    final Date minimumFirstExecutionDate;
    /**
     *  the maximum date for the first execution
     */
    final Date maximumFirstExecutionDate;
    /**
     *  this array contains all dates, which are blocked
     */
    final ArrayList<PaymentUnavailableDate> unavailableExecutionDates;
    /**
     *  list of available PaymentSelectableStandingOrderInterval
     */
    final ArrayList<PaymentSelectableStandingOrderInterval> availableIntervals;
    /**
     *  list of available PaymentSelectableParameter
     */
    final ArrayList<PaymentSelectableParameter> allowedExecutionDays;

    /**
     * Arguments follow field order. Any reference argument may be null, and toString then prints
     * null for it.
     */
    public PaymentStandingOrderParameter(
            boolean enabled,
            Date minimumFirstExecutionDate,
            Date maximumFirstExecutionDate,
            ArrayList<PaymentUnavailableDate> unavailableExecutionDates,
            ArrayList<PaymentSelectableStandingOrderInterval> availableIntervals,
            ArrayList<PaymentSelectableParameter> allowedExecutionDays) {
        this.enabled = enabled;
        this.minimumFirstExecutionDate = minimumFirstExecutionDate;
        this.maximumFirstExecutionDate = maximumFirstExecutionDate;
        this.unavailableExecutionDates = unavailableExecutionDates;
        this.availableIntervals = availableIntervals;
        this.allowedExecutionDays = allowedExecutionDays;
    }

    /**
     * Each day reuses PaymentSelectableParameter, so it carries an internalKey, a preSelected flag
     * and the value shown in the UI.
     */
    public ArrayList<PaymentSelectableParameter> getAllowedExecutionDays() {
        return allowedExecutionDays;
    }

    public ArrayList<PaymentSelectableStandingOrderInterval> getAvailableIntervals() {
        return availableIntervals;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public Date getMaximumFirstExecutionDate() {
        return maximumFirstExecutionDate;
    }

    public Date getMinimumFirstExecutionDate() {
        return minimumFirstExecutionDate;
    }

    public ArrayList<PaymentUnavailableDate> getUnavailableExecutionDates() {
        return unavailableExecutionDates;
    }

    /**
     * ArrayList.toString calls toString on each element, so each interval and day prints its own
     * braces inside square brackets.
     */
    @Override
    public String toString() {
        return "PaymentStandingOrderParameter{" +
                "enabled=" + enabled + "," +
                "minimumFirstExecutionDate=" + minimumFirstExecutionDate + "," +
                "maximumFirstExecutionDate=" + maximumFirstExecutionDate + "," +
                "unavailableExecutionDates=" + unavailableExecutionDates + "," +
                "availableIntervals=" + availableIntervals + "," +
                "allowedExecutionDays=" + allowedExecutionDays +
                "}";
    }
}
