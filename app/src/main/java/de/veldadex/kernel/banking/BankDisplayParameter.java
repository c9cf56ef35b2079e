/*
 * Bundles what is needed to draw a bank card: a logo string, text and card colours as
 * BankCardColor values, and the bank name. All four are fixed at construction and returned
 * unchanged by the getters.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.NonNull;

import java.io.Serializable;

public final class BankDisplayParameter implements Serializable {
    /**
     * The logo is kept as a plain string, and this class neither loads nor checks it.
     */
    final String logo;

    final BankCardColor textColor;

    final BankCardColor cardColor;

    final String bankName;

    public BankDisplayParameter(
            @NonNull String logo,
            @NonNull BankCardColor textColor,
            @NonNull BankCardColor cardColor,
            @NonNull String bankName) {
        this.logo = logo;
        this.textColor = textColor;
        this.cardColor = cardColor;
        this.bankName = bankName;
    }

    @NonNull
    public String getBankName() {
        return bankName;
    }

    @NonNull
    public BankCardColor getCardColor() {
        return cardColor;
    }

    @NonNull
    public String getLogo() {
        return logo;
    }

    @NonNull
    public BankCardColor getTextColor() {
        return textColor;
    }

    @Override
    public String toString() {
        // The two BankCardColor values print through their own toString.
        return "BankDisplayParameter{" +
                "logo=" + logo + "," +
                "textColor=" + textColor + "," +
                "cardColor=" + cardColor + "," +
                "bankName=" + bankName +
                "}";
    }
}
