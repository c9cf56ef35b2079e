/*
 * Records, for one transaction identified by a database ID string, the CategoryID it was given, a
 * system rule identifier string and whether the assignment was manual. All four values are stored
 * as given and returned unchanged by the getters.
 */
package de.veldadex.kernel.banking;

public final class CategorizationMigrationResultTransaction implements java.io.Serializable {

    final String databaseID;

    /**
     * This is a CategoryID, so it carries a CategoryIDType along with the identifier.
     * CategorizationTransaction keeps its category as a plain String instead.
     */
    final CategoryID categoryID;

    final String systemRuleIdentifier;

    /**
     * A primitive boolean, so it always has a value, even where the other three fields are null;
     * its getter uses the get prefix rather than is.
     */
    final boolean categorizedManually;

    public CategorizationMigrationResultTransaction(
            String databaseID,
            CategoryID categoryID,
            String systemRuleIdentifier,
            boolean categorizedManually) {
        this.databaseID = databaseID;
        this.categoryID = categoryID;
        this.systemRuleIdentifier = systemRuleIdentifier;
        this.categorizedManually = categorizedManually;
    }

    public boolean getCategorizedManually() {
        return categorizedManually;
    }

    public CategoryID getCategoryID() {
        return categoryID;
    }

    public String getDatabaseID() {
        return databaseID;
    }

    public String getSystemRuleIdentifier() {
        return systemRuleIdentifier;
    }

    @Override
    public String toString() {
        return "CategorizationMigrationResultTransaction{" +
                "databaseID=" + databaseID +
                ",categoryID=" + categoryID +
                ",systemRuleIdentifier=" + systemRuleIdentifier +
                ",categorizedManually=" + categorizedManually +
        "}";
    }

}
