package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/** Describes the parameters of the payment type, which wants to be edited */
public final class PaymentScheduledExecutionParameter implements Serializable {
    /**
     *  if this flag is true, the payment type supports a scheduled execution in future
     */
    final boolean enabled;
    /**
     *  the minimum scheduled date for the execution
     */
    final Date minimumExecutionDate;
    /**
     *  the maximum scheduled date for the execution
     */
    final Date maximumExecutionDate;
    /**
     *  this array contains all dates, which are blocked
     */
    final ArrayList<PaymentUnavailableDate> unavailableExecutionDates;
    /**
     *  allow the user to select an unavailable execution date
     */
    final boolean allowExecutionOnUnavailableDate;

    /**
     * The list and both dates are kept by reference, not copied. Later changes made by the caller
     * show through this object and its getters. Nothing checks that the minimum lies before the
     * maximum, or that the other members are meaningful when enabled is false.
     */
    public PaymentScheduledExecutionParameter(
            boolean enabled,
            Date minimumExecutionDate,
            Date maximumExecutionDate,
            ArrayList<PaymentUnavailableDate> unavailableExecutionDates,
            boolean allowExecutionOnUnavailableDate) {
        this.enabled = enabled;
        this.minimumExecutionDate = minimumExecutionDate;
        this.maximumExecutionDate = maximumExecutionDate;
        this.unavailableExecutionDates = unavailableExecutionDates;
        this.allowExecutionOnUnavailableDate = allowExecutionOnUnavailableDate;
    }

    public boolean getAllowExecutionOnUnavailableDate() {
        return allowExecutionOnUnavailableDate;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public Date getMaximumExecutionDate() {
        return maximumExecutionDate;
    }

    public Date getMinimumExecutionDate() {
        return minimumExecutionDate;
    }

    /**
     * Returns the same list instance given to the constructor, so this may be null.
     */
    public ArrayList<PaymentUnavailableDate> getUnavailableExecutionDates() {
        return unavailableExecutionDates;
    }

    @Override
    public String toString() {
        return "PaymentScheduledExecutionParameter{" +
                "enabled=" + enabled + "," +
                "minimumExecutionDate=" + minimumExecutionDate + "," +
                "maximumExecutionDate=" + maximumExecutionDate + "," +
                "unavailableExecutionDates=" + unavailableExecutionDates + "," +
                "allowExecutionOnUnavailableDate=" + allowExecutionOnUnavailableDate +
                "}";
    }
}
