/*
 * Describes one promoted bank entry: a display name, a PromotedBankParameterType, the value that
 * type applies to, a logo string, and BankCardColor values for the text and the card. All six
 * fields are final and set once by the constructor without validation.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class PromotedBankParameter implements Serializable {
    final String bankName;
    final PromotedBankParameterType type;
    /**
     * How this is read depends on type: under SEARCHTERM it is a search term, and under BANKID it
     * is a bank id.
     */
    final String value;
    final String logo;
    final BankCardColor textColor;
    final BankCardColor cardColor;

    public PromotedBankParameter(
            String bankName,
            PromotedBankParameterType type,
            String value,
            String logo,
            BankCardColor textColor,
            BankCardColor cardColor) {
        this.bankName = bankName;
        this.type = type;
        this.value = value;
        this.logo = logo;
        this.textColor = textColor;
        this.cardColor = cardColor;
    }

    public String getBankName() {
        return bankName;
    }

    public BankCardColor getCardColor() {
        return cardColor;
    }

    public String getLogo() {
        return logo;
    }

    public BankCardColor getTextColor() {
        return textColor;
    }

    public PromotedBankParameterType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "PromotedBankParameter{" +
                "bankName=" + bankName + "," +
                "type=" + type + "," +
                "value=" + value + "," +
                "logo=" + logo + "," +
                "textColor=" + textColor + "," +
                "cardColor=" + cardColor +
                "}";
    }
}
