/*
 * Carries the data for setting a category on one transaction: the transaction's database ID, a
 * category ID, a system rule identifier and the resetCategorizedManually flag. All of it is fixed
 * at construction, and the class is serializable.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

/**
 * implemented as immutable object (only constructor and getters)
 */
public final class TransactionCategoryData implements Serializable {

    /**
     * No argument is checked, and the first three share the type String, so a swapped order still
     * compiles; follow the order of the field declarations.
     */
    public TransactionCategoryData(String transactionDatabaseID, String categoryID, String systemRuleIdentifier, boolean resetCategorizedManually) {
        this.transactionDatabaseID = transactionDatabaseID;
        this.categoryID = categoryID;
        this.systemRuleIdentifier = systemRuleIdentifier;
        this.resetCategorizedManually = resetCategorizedManually;
    }
    final String transactionDatabaseID;
    final String categoryID;
    final String systemRuleIdentifier;
    final boolean resetCategorizedManually;

    public String getCategoryID() {
        return categoryID;
    }

    public boolean getResetCategorizedManually() {
        return resetCategorizedManually;
    }

    public String getSystemRuleIdentifier() {
        return systemRuleIdentifier;
    }

    public String getTransactionDatabaseID() {
        return transactionDatabaseID;
    }

    @Override
    public String toString() {
        return "TransactionCategoryData{" + "transactionDatabaseID=" + transactionDatabaseID + "," + "categoryID=" + categoryID + "," + "systemRuleIdentifier=" + systemRuleIdentifier + "," + "resetCategorizedManually=" + resetCategorizedManually + "}";
    }

}
