/*
 * Immutable search hit holding a bank ID, a bank name, a BankCountry and a boolean flag, the
 * element type of both lists passed to FinBanksDelegate.searchBanksDidFinish.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

/** One result of a bank search. */
public final class FinBanksSearchResult implements Serializable {
    /**
     * Stores all values unchecked; toString prints bankCountry using its own toString, and prints
     * null if it is null.
     */
    public FinBanksSearchResult(
            String bankID,
            String bankName,
            BankCountry bankCountry,
            boolean isInternalBankID) {
        this.bankID = bankID;
        this.bankName = bankName;
        this.bankCountry = bankCountry;
        this.isInternalBankID = isInternalBankID;
    }

    public BankCountry getBankCountry() {
        return bankCountry;
    }

    public String getBankID() {
        return bankID;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * The getter uses a get prefix on a boolean named isInternalBankID, so callers write
     * getIsInternalBankID.
     */
    public boolean getIsInternalBankID() {
        return isInternalBankID;
    }

    @Override
    public String toString() {
        return "FinBanksSearchResult{" +
                "bankID=" + bankID +
                ",bankName=" + bankName +
                ",bankCountry=" + bankCountry +
                ",isInternalBankID=" + isInternalBankID +
        "}";
    }

    /*package*/ final String bankID;
    /*package*/ final String bankName;
    /*package*/ final BankCountry bankCountry;
    /*package*/ final boolean isInternalBankID;
}
