package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.HashMap;

/**
 * MetaInfos of transaction
 */
public final class MetaDataResult implements Serializable {

    /** Database ID of the transaction. */
    final String transactionDatabaseID;

    /** Metadata defined by keys & definition of a TransactionField. */
    final HashMap<String, TransactionField> allValues;

    /** Filtered metadata defined by keys & definition of a TransactionField. */
    final HashMap<String, TransactionField> displayableValues;

    /**
     * Both maps are kept by reference. displayableValues is documented as a filtered form of the
     * same metadata, but nothing here checks that its keys also occur in allValues.
     */
    public MetaDataResult(String transactionDatabaseID, HashMap<String, TransactionField> allValues, HashMap<String, TransactionField> displayableValues) {
        this.transactionDatabaseID = transactionDatabaseID;
        this.allValues = allValues;
        this.displayableValues = displayableValues;
    }

    /** Metadata defined by keys & definition of a TransactionField. */
    public HashMap<String, TransactionField> getAllValues() {
        return allValues;
    }

    /** Filtered metadata defined by keys & definition of a TransactionField. */
    public HashMap<String, TransactionField> getDisplayableValues() {
        return displayableValues;
    }

    /** Database ID of the transaction. */
    public String getTransactionDatabaseID() {
        return transactionDatabaseID;
    }

    @Override
    public String toString() {
        // Both maps are printed in full, so every displayable entry appears twice.
        return "MetaDataResult{" + "transactionDatabaseID=" + transactionDatabaseID + "," + "allValues=" + allValues + "," + "displayableValues=" + displayableValues + "}";
    }
}
