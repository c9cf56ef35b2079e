package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Representation of a login containing the accounts associated to the login
 */
public final class LoginWithAccounts implements Serializable {

    /** The login object. */
    final Login login;

    /** The associated accounts of the login. */
    final ArrayList<Account> accounts;

    /**
     * The accounts list is held by reference, so a caller that changes it also changes this
     * object.
     */
    public LoginWithAccounts(Login login, ArrayList<Account> accounts) {
        this.login = login;
        this.accounts = accounts;
    }

    public ArrayList<Account> getAccounts() {
        return accounts;
    }

    public Login getLogin() {
        return login;
    }

    @Override
    public String toString() {
        return "LoginWithAccounts{" + "login=" + login + "," + "accounts=" + accounts + "}";
    }
}
