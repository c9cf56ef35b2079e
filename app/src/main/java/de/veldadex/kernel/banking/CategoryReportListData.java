/*
 * Holds one row of a category report as an immutable value: a name, initials, a transaction count
 * and a percentage kept as strings, three ReportValue amounts, and the database IDs of the
 * transactions behind the row. The constructor copies each argument into a final field, and the
 * getters return those same references, so nothing is computed here. toString lists every field in
 * declaration order.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class CategoryReportListData implements Serializable {
    final String name;

    final String initials;

    /**
     * Stored as a String rather than a number, so a reader gets the text as given and must parse
     * it to do arithmetic.
     */
    final String numberOfTransactions;

    final ReportValue value;

    final ReportValue incoming;

    final ReportValue outgoing;

    final String percentage;

    /**
     * The list is stored by reference, and getFilterTransactionDatabaseIDs hands out that same
     * list. final fixes only the reference, so adding or removing IDs through the getter changes
     * this object's contents.
     */
    final ArrayList<String> filterTransactionDatabaseIDs;

    public CategoryReportListData(String name,
            String initials,
            String numberOfTransactions,
            ReportValue value,
            ReportValue incoming,
            ReportValue outgoing,
            String percentage,
            ArrayList<String> filterTransactionDatabaseIDs) {
        this.name = name;
        this.initials = initials;
        this.numberOfTransactions = numberOfTransactions;
        this.value = value;
        this.incoming = incoming;
        this.outgoing = outgoing;
        this.percentage = percentage;
        this.filterTransactionDatabaseIDs = filterTransactionDatabaseIDs;
    }

    public ArrayList<String> getFilterTransactionDatabaseIDs() {
        return filterTransactionDatabaseIDs;
    }

    public ReportValue getIncoming() {
        return incoming;
    }

    public String getInitials() {
        return initials;
    }

    public String getName() {
        return name;
    }

    public String getNumberOfTransactions() {
        return numberOfTransactions;
    }

    public ReportValue getOutgoing() {
        return outgoing;
    }

    public String getPercentage() {
        return percentage;
    }

    public ReportValue getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "CategoryReportListData{" +
                "name=" + this.name + "," +
                "initials=" + this.initials + "," +
                "numberOfTransactions=" + this.numberOfTransactions + "," +
                "value=" + this.value + "," +
                "incoming=" + this.incoming + "," +
                "outgoing=" + this.outgoing + "," +
                "percentage=" + this.percentage + "," +
                "filterTransactionDatabaseIDs=" + this.filterTransactionDatabaseIDs +
        "}";
    }
}
