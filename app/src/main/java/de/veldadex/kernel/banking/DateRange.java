/*
 * Holds a minimum and a maximum Date exactly as given. The constructor does not check that minimum
 * comes before maximum, and both dates are returned by reference.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.Date;

public final class DateRange implements Serializable {
    final Date minimum;

    final Date maximum;

    public DateRange(Date minimum, Date maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public Date getMaximum() {
        return maximum;
    }

    public Date getMinimum() {
        return minimum;
    }

    @Override
    public String toString() {
        return "DateRange{" +
                "minimum=" + this.minimum + "," +
                "maximum=" + this.maximum +
        "}";
    }
}
