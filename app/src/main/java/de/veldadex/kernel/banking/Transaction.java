/*
 * Holds one banking transaction as a flat record of final fields that the constructor sets once
 * and the getters read back. It implements Serializable, so instances can go through Java
 * serialization as they are. The lists and the metaData map are stored as the references passed in
 * and returned as those same references, so whoever built the transaction keeps sharing them.
 * toString prints every field in declaration order.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * implemented as immutable object (only constructor and getters)
 */
public final class Transaction implements Serializable {

    /**
     * Takes all twenty-one fields in one positional call, and nothing is checked, so any object
     * argument may be null. Many parameters share the type String or ArrayList<String>, so
     * swapping two of them still compiles; keep the order of the field declarations below.
     */
    public Transaction(TransactionType type, String databaseID, String transactionID, Value value, Date date, Date valuta, String reason,
                       boolean expected, boolean cleared, ArrayList<TransactionField> fields, ArrayList<String> tags, long automaticCategoryVersion,
                       ArrayList<String> automaticCategories, ArrayList<String> visibleAutomaticCategories, ArrayList<String> manualCategories,
                       String notes, String searchString, HashMap<String, TransactionField> metaData, String categoryID,
                       String systemRuleIdentifier, boolean categorizedManually) {
        this.type = type;
        this.databaseID = databaseID;
        this.transactionID = transactionID;
        this.value = value;
        this.date = date;
        this.valuta = valuta;
        this.reason = reason;
        this.expected = expected;
        this.cleared = cleared;
        this.fields = fields;
        this.tags = tags;
        this.automaticCategoryVersion = automaticCategoryVersion;
        this.automaticCategories = automaticCategories;
        this.visibleAutomaticCategories = visibleAutomaticCategories;
        this.manualCategories = manualCategories;
        this.notes = notes;
        this.searchString = searchString;
        this.metaData = metaData;
        this.categoryID = categoryID;
        this.systemRuleIdentifier = systemRuleIdentifier;
        this.categorizedManually = categorizedManually;
    }
    /**
     * The fields are package-private, so classes in this package can read them directly without
     * the getters, and final, so each is assigned exactly once in the constructor.
     */
    final TransactionType type;
    final String databaseID;
    final String transactionID;
    final Value value;
    /**
     * date and valuta are java.util.Date objects, which are mutable; the getters hand out the
     * stored object, not a copy.
     */
    final Date date;
    final Date valuta;
    final String reason;
    final boolean expected;
    final boolean cleared;
    /**
     * fields keeps TransactionField entries in list order and may hold several with the same type,
     * while metaData maps each string key to at most one TransactionField.
     */
    final ArrayList<TransactionField> fields;
    final ArrayList<String> tags;
    /**
     * automaticCategoryVersion is only stored beside automaticCategories; this class never
     * compares or updates it.
     */
    final long automaticCategoryVersion;
    final ArrayList<String> automaticCategories;
    final ArrayList<String> visibleAutomaticCategories;
    final ArrayList<String> manualCategories;
    final String notes;
    final String searchString;
    final HashMap<String, TransactionField> metaData;
    final String categoryID;
    final String systemRuleIdentifier;
    final boolean categorizedManually;

    /**
     * Returns the stored list itself, so a caller that adds to or removes from it changes what
     * every other holder of this transaction sees.
     */
    public ArrayList<String> getAutomaticCategories() {
        return automaticCategories;
    }

    public long getAutomaticCategoryVersion() {
        return automaticCategoryVersion;
    }

    public boolean getCategorizedManually() {
        return categorizedManually;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public boolean getCleared() {
        return cleared;
    }

    public String getDatabaseID() {
        return databaseID;
    }

    public Date getDate() {
        return date;
    }

    public boolean getExpected() {
        return expected;
    }

    public ArrayList<TransactionField> getFields() {
        return fields;
    }

    public ArrayList<String> getManualCategories() {
        return manualCategories;
    }

    public HashMap<String, TransactionField> getMetaData() {
        return metaData;
    }

    public String getNotes() {
        return notes;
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

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public TransactionType getType() {
        return type;
    }

    public Value getValue() {
        return value;
    }

    public Date getValuta() {
        return valuta;
    }

    public ArrayList<String> getVisibleAutomaticCategories() {
        return visibleAutomaticCategories;
    }

    @Override
    public String toString() {
        // Null fields print as the text null; lists and the map print through their own toString,
        // so a transaction with many fields gives long output.
        return "Transaction{" + "type=" + type + "," + "databaseID=" + databaseID + "," + "transactionID=" + transactionID + "," + "value=" + value + "," + "date=" + date + "," + "valuta=" + valuta + "," + "reason=" + reason + "," + "expected=" + expected + "," + "cleared=" + cleared + "," + "fields=" + fields + "," + "tags=" + tags + "," + "automaticCategoryVersion=" + automaticCategoryVersion + "," + "automaticCategories=" + automaticCategories + "," + "visibleAutomaticCategories=" + visibleAutomaticCategories + "," + "manualCategories=" + manualCategories + "," + "notes=" + notes + "," + "searchString=" + searchString + "," + "metaData=" + metaData + "," + "categoryID=" + categoryID + "," + "systemRuleIdentifier=" + systemRuleIdentifier + "," + "categorizedManually=" + categorizedManually + "}";
    }

}
