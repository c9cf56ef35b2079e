package de.veldadex.kernel.banking;

import java.io.Serializable;

/**
 * Representation of a login containing the display parameter of the associated bank
 */
public final class LoginWithDisplayParameter implements Serializable {

    /** The login object. */
    final Login login;

    /** The bank display parameter of the bank associated to the login. */
    final BankDisplayParameter displayParameter;

    /**
     * Both parts are kept exactly as passed. Nothing here ties displayParameter to login.bankID,
     * so the caller must pass the parameters of the login's own bank.
     */
    public LoginWithDisplayParameter(Login login, BankDisplayParameter displayParameter) {
        this.login = login;
        this.displayParameter = displayParameter;
    }

    public BankDisplayParameter getDisplayParameter() {
        return displayParameter;
    }

    public Login getLogin() {
        return login;
    }

    @Override
    public String toString() {
        return "LoginWithDisplayParameter{" + "login=" + login + "," + "displayParameter=" + displayParameter + "}";
    }
}
