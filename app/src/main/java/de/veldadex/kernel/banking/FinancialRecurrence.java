/*
 * Pairs a name with a FinancialPlanRecurrence interval and a long range value, forming one entry
 * of FinancialCategory's recurrence list.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class FinancialRecurrence implements Serializable {
    final String name;

    final FinancialPlanRecurrence recurrence;

    /**
     * Stored as given, with no bounds check, so a zero or negative range passes through unchanged.
     */
    final long dayFilterRange;

    public FinancialRecurrence(
            String name,
            FinancialPlanRecurrence recurrence,
            long dayFilterRange) {
        this.name = name;
        this.recurrence = recurrence;
        this.dayFilterRange = dayFilterRange;
    }

    public long getDayFilterRange() {
        return dayFilterRange;
    }

    public String getName() {
        return name;
    }

    public FinancialPlanRecurrence getRecurrence() {
        return recurrence;
    }

    /**
     * The enum prints by its constant name, so for example a monthly entry shows as
     * recurrence=MONTHLY.
     */
    @Override
    public String toString() {
        return "FinancialRecurrence{"
                + "name=" + name
                + ",recurrence=" + recurrence
                + ",dayFilterRange=" + dayFilterRange
                + "}";
    }
}
