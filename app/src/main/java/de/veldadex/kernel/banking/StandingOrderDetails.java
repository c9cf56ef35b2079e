/*
 * Describes a standing order schedule: an interval, an execution-day parameter, first and last
 * execution dates, and an isInitialized flag. The fields are final, but the two java.util.Date
 * objects are mutable and are stored and returned without copying.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.Date;

public final class StandingOrderDetails implements Serializable {

    /**
     * Stored independently of the other fields; the constructor accepts any of them as null
     * whatever this flag says.
     */
    final boolean isInitialized;
    final PaymentSelectableStandingOrderInterval interval;
    final Date firstExecutionDate;
    final PaymentSelectableParameter executionDay;
    final Date lastExecutionDate;

    public StandingOrderDetails(boolean isInitialized, PaymentSelectableStandingOrderInterval interval, Date firstExecutionDate, PaymentSelectableParameter executionDay, Date lastExecutionDate) {
        this.isInitialized = isInitialized;
        this.interval = interval;
        this.firstExecutionDate = firstExecutionDate;
        this.executionDay = executionDay;
        this.lastExecutionDate = lastExecutionDate;
    }

    public PaymentSelectableParameter getExecutionDay() {
        return executionDay;
    }

    public Date getFirstExecutionDate() {
        return firstExecutionDate;
    }

    public PaymentSelectableStandingOrderInterval getInterval() {
        return interval;
    }

    public boolean getIsInitialized() {
        return isInitialized;
    }

    public Date getLastExecutionDate() {
        return lastExecutionDate;
    }

    @Override
    public String toString() {
        return "StandingOrderDetails{" +
                "isInitialized=" + isInitialized +
                ",interval=" + interval +
                ",firstExecutionDate=" + firstExecutionDate +
                ",executionDay=" + executionDay +
                ",lastExecutionDate=" + lastExecutionDate +
                "}";
    }
}
