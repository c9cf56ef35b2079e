/*
 * Describes one bank account as final references: identifiers, display names and a list of
 * capability strings, all supplied at construction and exposed unchanged by getters. Instances are
 * Serializable, and so are the ArrayList and String values they hold.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Account informations of a single bank login
 */
public final class Account implements Serializable {

    /**
     * Unique kernel object id
     */
    final String kernelObjectID;

    /**
     * Bank account number
     */
    final String accountNumber;

    /**
     * Product name
     */
    final String productName;

    /**
     * Account alias name
     */
    final String aliasName;

    /**
     * Account owner name
     */
    final String ownerName;

    /**
     * List of known capabilities
     */
    final ArrayList<String> capabilities;

    public Account(
            String kernelObjectID,
            String accountNumber,
            String productName,
            String aliasName,
            String ownerName,
            ArrayList<String> capabilities) {
        this.kernelObjectID = kernelObjectID;
        this.accountNumber = accountNumber;
        this.productName = productName;
        this.aliasName = aliasName;
        this.ownerName = ownerName;
        // The capabilities list is stored by reference, not copied; getCapabilities hands out that
        // same list, so adding to it elsewhere changes what this Account reports and what toString
        // prints.
        this.capabilities = capabilities;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAliasName() {
        return aliasName;
    }

    public ArrayList<String> getCapabilities() {
        return capabilities;
    }

    public String getKernelObjectID() {
        return kernelObjectID;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public String toString() {
        // Null fields print as the word null; the capability list prints through
        // ArrayList.toString, e.g. [a, b] for two entries.
        return "Account{" +
                "kernelObjectID=" + kernelObjectID +
                ",accountNumber=" + accountNumber +
                ",productName=" + productName +
                ",aliasName=" + aliasName +
                ",ownerName=" + ownerName +
                ",capabilities=" + capabilities +
                "}";
    }
}
