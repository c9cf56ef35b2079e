/*
 * Describes one transaction with a database ID, three separate string lists of categories, a
 * Value, a reason string and a list of TransactionField entries. The constructor stores all seven
 * references unchanged, the getters return them, and toString prints them in constructor order.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public final class CategorizationMigrationTransaction implements java.io.Serializable {

    final String databaseID;

    /**
     * Automatic categories are split over two lists so the muted and non-muted ones stay apart.
     * The three category lists are independent, and nothing here checks whether a string appears
     * in more than one of them.
     */
    final ArrayList<String> nonMutedAutomaticCategories;

    final ArrayList<String> mutedAutomaticCategories;

    /**
     * Manual categories are also plain strings, not CategoryID values, so nothing here says
     * whether a string is a database ID or another kind of identifier.
     */
    final ArrayList<String> manualCategories;

    final Value value;

    final String reason;

    /**
     * The same TransactionField list type as CategorizationTransaction.getFields, but this class
     * has no date, account ID, search string or manual flag.
     */
    final ArrayList<TransactionField> fields;

    public CategorizationMigrationTransaction(
            String databaseID,
            ArrayList<String> nonMutedAutomaticCategories,
            ArrayList<String> mutedAutomaticCategories,
            ArrayList<String> manualCategories,
            Value value,
            String reason,
            ArrayList<TransactionField> fields) {
        this.databaseID = databaseID;
        this.nonMutedAutomaticCategories = nonMutedAutomaticCategories;
        this.mutedAutomaticCategories = mutedAutomaticCategories;
        this.manualCategories = manualCategories;
        this.value = value;
        this.reason = reason;
        this.fields = fields;
    }

    public String getDatabaseID() {
        return databaseID;
    }

    public ArrayList<TransactionField> getFields() {
        return fields;
    }

    public ArrayList<String> getManualCategories() {
        return manualCategories;
    }

    public ArrayList<String> getMutedAutomaticCategories() {
        return mutedAutomaticCategories;
    }

    public ArrayList<String> getNonMutedAutomaticCategories() {
        return nonMutedAutomaticCategories;
    }

    public String getReason() {
        return reason;
    }

    public Value getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "CategorizationMigrationTransaction{" +
                "databaseID=" + databaseID +
                ",nonMutedAutomaticCategories=" + nonMutedAutomaticCategories +
                ",mutedAutomaticCategories=" + mutedAutomaticCategories +
                ",manualCategories=" + manualCategories +
                ",value=" + value +
                ",reason=" + reason +
                ",fields=" + fields +
        "}";
    }

}
