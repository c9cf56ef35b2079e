/*
 * Pairs a Date with a Value as an immutable holder. The Date is returned by reference, so it stays
 * mutable through the getter.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.Date;

public final class DateAndValue implements Serializable {
    final Date date;

    final Value value;

    public DateAndValue(Date date, Value value) {
        this.date = date;
        this.value = value;
    }

    public Date getDate() {
        return date;
    }

    public Value getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "DateAndValue{" +
                "date=" + this.date + "," +
                "value=" + this.value +
        "}";
    }
}
