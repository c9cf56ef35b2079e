/*
 * Carries one transaction of the kind CategoryEditProcessModel.setTransactions takes and
 * CategorizationAccountTransactions groups under an Account. It holds identifiers, a Value, a
 * Date, a reason, fields, a search string and the current category assignment. Every value is
 * stored as given and returned by a matching getter, and toString prints all ten fields in
 * constructor order.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.Date;

public final class CategorizationTransaction implements java.io.Serializable {

    final String databaseID;

    /**
     * The owning account is named here by a String ID, separately from the Account object that
     * CategorizationAccountTransactions pairs with its list.
     */
    final String accountKernelObjectID;

    final Value value;

    /**
     * java.util.Date is mutable, and both the constructor and getDate hand over the same instance.
     * Changing that Date after construction, or through the getter, changes what this object
     * holds.
     */
    final Date date;

    final String reason;

    final ArrayList<TransactionField> fields;

    final String searchString;

    /**
     * A plain String rather than a CategoryID, so no CategoryIDType comes with it.
     * CategorizationMigrationResultTransaction uses a CategoryID for the same purpose.
     */
    final String categoryID;

    final String systemRuleIdentifier;

    /**
     * A primitive, so never null; its getter is getCategorizedManually, not isCategorizedManually.
     */
    final boolean categorizedManually;

    public CategorizationTransaction(
            String databaseID,
            String accountKernelObjectID,
            Value value,
            Date date,
            String reason,
            ArrayList<TransactionField> fields,
            String searchString,
            String categoryID,
            String systemRuleIdentifier,
            boolean categorizedManually) {
        this.databaseID = databaseID;
        this.accountKernelObjectID = accountKernelObjectID;
        this.value = value;
        this.date = date;
        this.reason = reason;
        this.fields = fields;
        this.searchString = searchString;
        this.categoryID = categoryID;
        this.systemRuleIdentifier = systemRuleIdentifier;
        this.categorizedManually = categorizedManually;
    }

    public String getAccountKernelObjectID() {
        return accountKernelObjectID;
    }

    public boolean getCategorizedManually() {
        return categorizedManually;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getDatabaseID() {
        return databaseID;
    }

    public Date getDate() {
        return date;
    }

    public ArrayList<TransactionField> getFields() {
        return fields;
    }

    public String getReason() {
        return reason;
    }

    public String getSearchString() {
        return searchString;
    }

    public String getSystemRuleIdentifier() {
        return systemRuleIdentifier;
    }

    public Value getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "CategorizationTransaction{" +
                "databaseID=" + databaseID +
                ",accountKernelObjectID=" + accountKernelObjectID +
                ",value=" + value +
                ",date=" + date +
                ",reason=" + reason +
                ",fields=" + fields +
                ",searchString=" + searchString +
                ",categoryID=" + categoryID +
                ",systemRuleIdentifier=" + systemRuleIdentifier +
                ",categorizedManually=" + categorizedManually +
        "}";
    }

}
