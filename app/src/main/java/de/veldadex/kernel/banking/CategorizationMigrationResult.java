/*
 * Holds a CategoryCreation list, the same shape as in CategorizationBudgetMigrationResult, but
 * pairs it with CategorizationMigrationResultTransaction entries instead of budget entries.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public final class CategorizationMigrationResult implements java.io.Serializable {

    final ArrayList<CategoryCreation> categoryCreations;

    final ArrayList<CategorizationMigrationResultTransaction> transactions;

    public CategorizationMigrationResult(
            ArrayList<CategoryCreation> categoryCreations,
            ArrayList<CategorizationMigrationResultTransaction> transactions) {
        // Both lists are shared with the caller rather than copied, and toString prints them in
        // this same order.
        this.categoryCreations = categoryCreations;
        this.transactions = transactions;
    }

    public ArrayList<CategoryCreation> getCategoryCreations() {
        return categoryCreations;
    }

    public ArrayList<CategorizationMigrationResultTransaction> getTransactions() {
        return transactions;
    }

    @Override
    public String toString() {
        return "CategorizationMigrationResult{" +
                "categoryCreations=" + categoryCreations +
                ",transactions=" + transactions +
        "}";
    }

}
