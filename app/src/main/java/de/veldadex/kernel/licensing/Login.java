/*
 * Represents one bank login with its identifiers, bank name, alias and the Account objects reached
 * through it, all fixed at construction and returned as stored.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Login informations for a single bank login
 */
public final class Login implements Serializable {

    /**
     * Unique kernel object id
     */
    final String kernelObjectID;

    /**
     * Bank id
     */
    final String bankID;

    /**
     * Bank name
     */
    final String bankName;

    /**
     * Login alias name
     */
    final String aliasName;

    /**
     * Array of Account objects
     */
    final ArrayList<Account> accounts;

    public Login(
            String kernelObjectID,
            String bankID,
            String bankName,
            String aliasName,
            ArrayList<Account> accounts) {
        this.kernelObjectID = kernelObjectID;
        this.bankID = bankID;
        this.bankName = bankName;
        this.aliasName = aliasName;
        // The accounts list is shared, not copied: getAccounts returns this same ArrayList, so
        // edits by a caller are visible here; serialization covers the whole tree because
        // ArrayList and Account both implement Serializable.
        this.accounts = accounts;
    }

    public ArrayList<Account> getAccounts() {
        return accounts;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getBankID() {
        return bankID;
    }

    public String getBankName() {
        return bankName;
    }

    public String getKernelObjectID() {
        return kernelObjectID;
    }

    @Override
    public String toString() {
        // Accounts print through ArrayList.toString, which calls each Account's toString, so the
        // output nests Account{...} entries inside brackets.
        return "Login{" +
                "kernelObjectID=" + kernelObjectID +
                ",bankID=" + bankID +
                ",bankName=" + bankName +
                ",aliasName=" + aliasName +
                ",accounts=" + accounts +
                "}";
    }
}
