/*
 * Holds one transaction of a balance report: the constructor stores a database identifier, a date
 * and a Value, and the getters return those same references. The Date is kept as given, so a
 * caller that changes its Date object later also changes what getDate() returns.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Date;

public final class BalanceReportTransaction implements Serializable {
    final String databaseID;

    final Date date;

    final Value value;

    public BalanceReportTransaction(
            @NonNull String databaseID,
            @NonNull Date date,
            @NonNull Value value) {
        this.databaseID = databaseID;
        this.date = date;
        this.value = value;
    }

    @NonNull
    public String getDatabaseID() {
        return databaseID;
    }

    @NonNull
    public Date getDate() {
        return date;
    }

    @NonNull
    public Value getValue() {
        return value;
    }

    @Override
    public String toString() {
        // The date is printed through Date.toString, so it appears in the running JVM's default
        // time zone.
        return "BalanceReportTransaction{" +
                "databaseID=" + databaseID + "," +
                "date=" + date + "," +
                "value=" + value +
                "}";
    }
}
