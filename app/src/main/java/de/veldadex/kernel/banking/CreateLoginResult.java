/*
 * Reports the outcome of creating a login as a LoginWithAccounts result together with a list of
 * Error values. Both are kept by reference, and the class does not check whether a result and
 * errors appear together.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class CreateLoginResult implements Serializable {
    final LoginWithAccounts result;

    final ArrayList<Error> errors;

    public CreateLoginResult(LoginWithAccounts result, ArrayList<Error> errors) {
        this.result = result;
        this.errors = errors;
    }

    public ArrayList<Error> getErrors() {
        return errors;
    }

    public LoginWithAccounts getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "CreateLoginResult{" +
                "result=" + this.result + "," +
                "errors=" + this.errors +
        "}";
    }
}
