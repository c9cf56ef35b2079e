/*
 * Wraps the list of PreviewTransaction entries that CategoryEditProcessModel.preview returns. The
 * list is kept by reference, and toString prints it.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public final class CategorizationPreview implements java.io.Serializable {

    final ArrayList<PreviewTransaction> transactions;

    public CategorizationPreview(ArrayList<PreviewTransaction> transactions) {
        this.transactions = transactions;
    }

    public ArrayList<PreviewTransaction> getTransactions() {
        return transactions;
    }

    @Override
    public String toString() {
        return "CategorizationPreview{" +
                "transactions=" + transactions +
        "}";
    }

}
