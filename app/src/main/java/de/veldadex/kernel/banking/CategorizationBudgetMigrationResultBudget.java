/*
 * Links one budget, named by a database ID string, to a list of CategoryID values; each CategoryID
 * pairs a CategoryIDType with an identifier string.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public final class CategorizationBudgetMigrationResultBudget implements java.io.Serializable {

    final String databaseID;

    final ArrayList<CategoryID> categoryIDs;

    public CategorizationBudgetMigrationResultBudget(
            String databaseID,
            ArrayList<CategoryID> categoryIDs) {
        this.databaseID = databaseID;
        // The list is shared with the caller, not copied, and may be null.
        this.categoryIDs = categoryIDs;
    }

    public ArrayList<CategoryID> getCategoryIDs() {
        return categoryIDs;
    }

    public String getDatabaseID() {
        return databaseID;
    }

    @Override
    public String toString() {
        return "CategorizationBudgetMigrationResultBudget{" +
                "databaseID=" + databaseID +
                ",categoryIDs=" + categoryIDs +
        "}";
    }

}
