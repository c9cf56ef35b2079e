/*
 * Bundles what is needed to log in to a bank: the bank identifier, one or two user identifiers, a
 * password and a list of extra Secret values. Every field is final and set only in the
 * constructor, and the getters only read them back.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class LoginCredentials implements Serializable {

    /** Identifier of the bank. */
    final String bankID;

    /** Identifier of the user of the bank. */
    final String loginID;

    /** Second login parameter if needed. */
    final String secondaryLoginID;

    /** Main password for authentication. */
    final String password;

    /** Additional secrets. */
    final ArrayList<Secret> secrets;

    /**
     * Arguments are stored exactly as passed, with no checks, so nulls are kept as given.
     */
    public LoginCredentials(String bankID, String loginID, String secondaryLoginID, String password, ArrayList<Secret> secrets) {
        this.bankID = bankID;
        this.loginID = loginID;
        this.secondaryLoginID = secondaryLoginID;
        this.password = password;
        this.secrets = secrets;
    }

    public String getBankID() {
        return bankID;
    }

    public String getLoginID() {
        return loginID;
    }

    public String getPassword() {
        return password;
    }

    public String getSecondaryLoginID() {
        return secondaryLoginID;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object's
     * secrets.
     */
    public ArrayList<Secret> getSecrets() {
        return secrets;
    }

    @Override
    public String toString() {
        return "LoginCredentials{" + "bankID=" + bankID + "," + "loginID=" + loginID + "," + "secondaryLoginID=" + secondaryLoginID + "," + "password=" + password + "," + "secrets=" + secrets + "}";
    }
}
