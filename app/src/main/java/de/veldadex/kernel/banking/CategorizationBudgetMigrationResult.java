/*
 * Holds two lists: CategoryCreation entries and CategorizationBudgetMigrationResultBudget entries.
 * Both are stored by reference and exposed through getters, and toString prints them in field
 * order.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public final class CategorizationBudgetMigrationResult implements java.io.Serializable {

    final ArrayList<CategoryCreation> categoryCreations;

    final ArrayList<CategorizationBudgetMigrationResultBudget> budgets;

    public CategorizationBudgetMigrationResult(
            ArrayList<CategoryCreation> categoryCreations,
            ArrayList<CategorizationBudgetMigrationResultBudget> budgets) {
        // Getters appear in alphabetical order, while the constructor arguments and toString
        // follow field order.
        this.categoryCreations = categoryCreations;
        this.budgets = budgets;
    }

    public ArrayList<CategorizationBudgetMigrationResultBudget> getBudgets() {
        return budgets;
    }

    public ArrayList<CategoryCreation> getCategoryCreations() {
        return categoryCreations;
    }

    @Override
    public String toString() {
        return "CategorizationBudgetMigrationResult{" +
                "categoryCreations=" + categoryCreations +
                ",budgets=" + budgets +
        "}";
    }

}
