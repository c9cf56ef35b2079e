/*
 * Pairs a database ID string with a list of category strings; unlike
 * CategorizationBudgetMigrationResultBudget, the categories here are plain strings rather than
 * CategoryID values.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public final class CategorizationMigrationBudget implements java.io.Serializable {

    final String databaseID;

    final ArrayList<String> categories;

    public CategorizationMigrationBudget(
            String databaseID,
            ArrayList<String> categories) {
        // Neither value is checked for null; both are kept as given.
        this.databaseID = databaseID;
        this.categories = categories;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public String getDatabaseID() {
        return databaseID;
    }

    @Override
    public String toString() {
        return "CategorizationMigrationBudget{" +
                "databaseID=" + databaseID +
                ",categories=" + categories +
        "}";
    }

}
