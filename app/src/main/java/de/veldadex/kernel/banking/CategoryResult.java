/*
 * Pairs a transaction's database ID with a list of category strings and a string-keyed map of
 * TransactionField metadata, as an immutable holder. The constructor stores the given collections
 * by reference, and the getters return them directly. The final fields therefore fix only the
 * references, not the contents of the collections.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class CategoryResult implements Serializable {
    final String transactionDatabaseID;

    final ArrayList<String> categories;

    final HashMap<String, TransactionField> metaData;

    public CategoryResult(String transactionDatabaseID, ArrayList<String> categories, HashMap<String, TransactionField> metaData) {
        this.transactionDatabaseID = transactionDatabaseID;
        this.categories = categories;
        this.metaData = metaData;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public HashMap<String, TransactionField> getMetaData() {
        return metaData;
    }

    public String getTransactionDatabaseID() {
        return transactionDatabaseID;
    }

    @Override
    public String toString() {
        return "CategoryResult{" +
                "transactionDatabaseID=" + this.transactionDatabaseID + "," +
                "categories=" + this.categories + "," +
                "metaData=" + this.metaData +
        "}";
    }
}
