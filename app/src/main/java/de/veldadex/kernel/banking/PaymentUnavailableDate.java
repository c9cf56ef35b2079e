/*
 * Pairs a blocked Date with a PaymentUnavailableDateType. Both fields are final and set once by
 * the constructor, which keeps the given Date reference itself, so later changes to that Date
 * object show through getExecutionDate.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.Date;

public final class PaymentUnavailableDate implements Serializable {
    /**
     *  the blocked date
     */
    final Date executionDate;
    /**
     *  the reason the date is unavailable: SATURDAY, SUNDAY or OTHER
     */
    final PaymentUnavailableDateType type;

    public PaymentUnavailableDate(
            Date executionDate,
            PaymentUnavailableDateType type) {
        this.executionDate = executionDate;
        this.type = type;
    }

    public Date getExecutionDate() {
        return executionDate;
    }

    public PaymentUnavailableDateType getType() {
        return type;
    }

    @Override
    public String toString() {
        // The date prints through Date.toString, which uses the default time zone.
        return "PaymentUnavailableDate{" +
                "executionDate=" + executionDate + "," +
                "type=" + type +
                "}";
    }
}
