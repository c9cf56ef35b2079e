/*
 * Pairs an account identifier string with a type string that says which kind of identifier it is.
 * The constants list type names, but nothing here checks that type is one of them.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

final public class AccountIdentification implements Serializable {
    public static final String ACCOUNTNUMBER = "AccountNumber";
    public static final String ACCOUNTTYPE = "AccountType";
    public static final String BANKNATIONALCODE = "BankNationalCode";
    public static final String BIC = "BIC";
    public static final String EMAIL = "Email";
    public static final String IBAN = "IBAN";
    public static final String KONTRAKTREFERENZ = "KontraktReferenz";
    public static final String SUBNUMBER = "Subnumber";

    final String accountID;

    final String type;

    /**
     * Both arguments are stored as given; neither null nor an unlisted type is rejected.
     */
    public AccountIdentification(String accountID, String type) {
        this.accountID = accountID;
        this.type = type;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AccountIdentification{" +
                "accountID=" + this.accountID +
                ",type=" + this.type +
        "}";
    }

}
