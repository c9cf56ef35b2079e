/*
 * Describes one transaction in a preview by its database id, its PreviewTransactionState, a
 * ConflictType and the id of another category. All four fields are final and set once by the
 * constructor without checks. As a result, conflictType and otherCategoryID may be null.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

/** Wrapper Object for Preview Transactions */
public final class PreviewTransaction implements Serializable {
    /**
     *  database ID of the transaction
     */
    final String databaseId;
    /**
     *  Type of preview
     */
    final PreviewTransactionState state;
    /**
     *  Type of preview conflict
     */
    final ConflictType conflictType;
    /**
     *  ID of other relevant category
     */
    final String otherCategoryID;

    /**
     * Arguments follow field order, and each one is stored as given.
     */
    public PreviewTransaction(
            String databaseId,
            PreviewTransactionState state,
            ConflictType conflictType,
            String otherCategoryID) {
        this.databaseId = databaseId;
        this.state = state;
        this.conflictType = conflictType;
        this.otherCategoryID = otherCategoryID;
    }

    public ConflictType getConflictType() {
        return conflictType;
    }

    public String getDatabaseId() {
        return databaseId;
    }

    public String getOtherCategoryID() {
        return otherCategoryID;
    }

    public PreviewTransactionState getState() {
        return state;
    }

    /**
     * Enum fields print by constant name, for example state=BLOCKED.
     */
    @Override
    public String toString() {
        return "PreviewTransaction{" +
                "databaseId=" + databaseId + "," +
                "state=" + state + "," +
                "conflictType=" + conflictType + "," +
                "otherCategoryID=" + otherCategoryID +
                "}";
    }
}
