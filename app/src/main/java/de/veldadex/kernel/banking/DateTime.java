/*
 * Pairs a Date with a boolean withTime. A java.util.Date always holds a full instant, so the flag
 * is the only place that records whether the time part is to be used.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.Date;

public final class DateTime implements Serializable {
    final Date value;

    final boolean withTime;

    public DateTime(Date value, boolean withTime) {
        this.value = value;
        this.withTime = withTime;
    }

    public Date getValue() {
        return value;
    }

    public boolean getWithTime() {
        return withTime;
    }

    @Override
    public String toString() {
        return "DateTime{" +
                "value=" + this.value + "," +
                "withTime=" + this.withTime +
        "}";
    }
}
