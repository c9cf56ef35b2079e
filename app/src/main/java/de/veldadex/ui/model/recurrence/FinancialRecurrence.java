/*
 * Immutable serializable value that pairs a name and a FinancialPlanRecurrence with a day filter
 * range; equals and hashCode both cover all three fields.
 */
package de.veldadex.ui.model.recurrence;

import de.veldadex.kernel.banking.FinancialPlanRecurrence;

import java.io.Serializable;

public class FinancialRecurrence implements Serializable {

    public final String name;

    public final FinancialPlanRecurrence recurrence;

    /**
     * Exposed only as a public field, since no getter is declared for it.
     */
    public final long dayFilterRange;

    public FinancialRecurrence(String name, FinancialPlanRecurrence recurrence, long dayFilterRange) {
        this.name = name;
        this.recurrence = recurrence;
        this.dayFilterRange = dayFilterRange;
    }

    public String getName() {
        return name;
    }

    public FinancialPlanRecurrence getRecurrence() {
        return recurrence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the same class, so a subclass instance never equals a
        // FinancialRecurrence.
        if (o == null || FinancialRecurrence.class != o.getClass()) return false;

        FinancialRecurrence that = (FinancialRecurrence) o;

        if (dayFilterRange != that.dayFilterRange) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        // The recurrence is compared by reference with ==, not with equals.
        return recurrence == that.recurrence;
    }

    @Override
    public int hashCode() {
        int result = (name != null ? name.hashCode() : 0);
        result = 31 * result + (recurrence != null ? recurrence.hashCode() : 0);
        // Folds the long's high 32 bits into its low ones; for a range of 30 the high half is
        // zero, so this step adds exactly 30.
        result = 31 * result + (int) (dayFilterRange ^ (dayFilterRange >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "FinancialRecurrence{" +
                "name='" + name + '\'' +
                ", recurrence=" + recurrence +
                ", dayFilterRange=" + dayFilterRange +
                '}';
    }
}
