/*
 * One row of a tag report: a name, an incoming or outgoing type, a value string, a whole-number
 * percentage, and the transaction database IDs the row filters on.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class TagReportListData implements Serializable {

    final String name;
    final TagReportListDataType type;
    final String value;
    /**
     * Held as a long, so any fraction is gone before it reaches this object; for example, 33.3
     * percent can only arrive as a whole number such as 33.
     */
    final long percentage;
    final ArrayList<String> filterTransactionDatabaseIDs;

    public TagReportListData(String name, TagReportListDataType type, String value, long percentage, ArrayList<String> filterTransactionDatabaseIDs) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.percentage = percentage;
        this.filterTransactionDatabaseIDs = filterTransactionDatabaseIDs;
    }

    public ArrayList<String> getFilterTransactionDatabaseIDs() {
        return filterTransactionDatabaseIDs;
    }

    public String getName() {
        return name;
    }

    public long getPercentage() {
        return percentage;
    }

    public TagReportListDataType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "TagReportListData{" +
                "name=" + name +
                ",type=" + type +
                ",value=" + value +
                ",percentage=" + percentage +
                ",filterTransactionDatabaseIDs=" + filterTransactionDatabaseIDs +
                "}";
    }
}
