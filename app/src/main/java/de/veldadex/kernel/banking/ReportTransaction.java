package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/** Represent a transaction used by long term reports */
public final class ReportTransaction implements Serializable {
    /**
     *  database identifier of the transaction
     */
    final String databaseID;
    /**
     *  Represents the amount of money in this transaction
     */
    final Value value;
    /**
     *  The date of the transaction
     */
    final Date date;
    /**
     *  The tags of this Transaction
     */
    final ArrayList<String> tags;
    /**
     *  The category database identifier if present
     */
    final String categoryDatabaseID;

    /**
     * The tags list and the date are kept by reference, not copied, so changes the caller makes
     * afterwards show in this transaction. categoryDatabaseID is optional per its note, and the
     * constructor accepts whatever marks its absence, null included.
     */
    public ReportTransaction(
            String databaseID,
            Value value,
            Date date,
            ArrayList<String> tags,
            String categoryDatabaseID) {
        this.databaseID = databaseID;
        this.value = value;
        this.date = date;
        this.tags = tags;
        this.categoryDatabaseID = categoryDatabaseID;
    }

    public String getCategoryDatabaseID() {
        return categoryDatabaseID;
    }

    public String getDatabaseID() {
        return databaseID;
    }

    public Date getDate() {
        return date;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public Value getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints every tag, so a long tag list makes a long log line.
        return "ReportTransaction{" +
                "databaseID=" + databaseID + "," +
                "value=" + value + "," +
                "date=" + date + "," +
                "tags=" + tags + "," +
                "categoryDatabaseID=" + categoryDatabaseID +
                "}";
    }
}
