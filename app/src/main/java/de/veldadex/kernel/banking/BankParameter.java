/*
 * Describes how to log in to one bank: its id and name, a primary and an optional secondary
 * LoginID, a notice, the password kind and keyboard type, lists of balance and transaction fields,
 * and three boolean flags. The constructor stores each argument by reference, so the ArrayLists
 * returned by getBalanceFields and getTransactionFields are the caller's own lists, and any change
 * made through them is seen by every holder. Only secondaryLoginID is marked nullable. The
 * @NonNull hints on the rest are not checked at runtime.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public final class BankParameter implements Serializable {
    /**
     * These two fixed bankID values are only declared here. This class never compares its own
     * bankID against them.
     */
    public static final String DEMOBANKID = "AA/Demo";

    public static final String OFFLINEBANKID = "offline";

    final String bankID;

    final String bankName;

    final LoginID loginID;

    /**
     * This is the one nullable field, so getSecondaryLoginID() can return null and must be
     * null-checked before use.
     */
    final LoginID secondaryLoginID;

    final String notice;

    final String passwordKind;

    final KeyboardType passwordKeyboardType;

    /**
     * balanceFields and transactionFields are stored without copying. If a caller later changes
     * its list, this object sees the change too.
     */
    final ArrayList<BankParameterField> balanceFields;

    final ArrayList<BankParameterField> transactionFields;

    /**
     * The three flags are independent. The constructor does not check them against bankID or
     * against the constants above.
     */
    final boolean isInternalBankID;

    final boolean isOfflineLogin;

    final boolean supportsQRCode;

    public BankParameter(
            @NonNull String bankID,
            @NonNull String bankName,
            @NonNull LoginID loginID,
            @Nullable LoginID secondaryLoginID,
            @NonNull String notice,
            @NonNull String passwordKind,
            @NonNull KeyboardType passwordKeyboardType,
            @NonNull ArrayList<BankParameterField> balanceFields,
            @NonNull ArrayList<BankParameterField> transactionFields,
            boolean isInternalBankID,
            boolean isOfflineLogin,
            boolean supportsQRCode) {
        this.bankID = bankID;
        this.bankName = bankName;
        this.loginID = loginID;
        this.secondaryLoginID = secondaryLoginID;
        this.notice = notice;
        this.passwordKind = passwordKind;
        this.passwordKeyboardType = passwordKeyboardType;
        this.balanceFields = balanceFields;
        this.transactionFields = transactionFields;
        this.isInternalBankID = isInternalBankID;
        this.isOfflineLogin = isOfflineLogin;
        this.supportsQRCode = supportsQRCode;
    }

    @NonNull
    public ArrayList<BankParameterField> getBalanceFields() {
        return balanceFields;
    }

    @NonNull
    public String getBankID() {
        return bankID;
    }

    @NonNull
    public String getBankName() {
        return bankName;
    }

    public boolean getIsInternalBankID() {
        return isInternalBankID;
    }

    public boolean getIsOfflineLogin() {
        return isOfflineLogin;
    }

    @NonNull
    public LoginID getLoginID() {
        return loginID;
    }

    @NonNull
    public String getNotice() {
        return notice;
    }

    @NonNull
    public KeyboardType getPasswordKeyboardType() {
        return passwordKeyboardType;
    }

    @NonNull
    public String getPasswordKind() {
        return passwordKind;
    }

    @Nullable
    public LoginID getSecondaryLoginID() {
        return secondaryLoginID;
    }

    public boolean getSupportsQRCode() {
        return supportsQRCode;
    }

    @NonNull
    public ArrayList<BankParameterField> getTransactionFields() {
        return transactionFields;
    }

    @Override
    public String toString() {
        // The lists print through ArrayList.toString, so each BankParameterField appears inside
        // square brackets through its own toString.
        return "BankParameter{" +
                "bankID=" + bankID + "," +
                "bankName=" + bankName + "," +
                "loginID=" + loginID + "," +
                "secondaryLoginID=" + secondaryLoginID + "," +
                "notice=" + notice + "," +
                "passwordKind=" + passwordKind + "," +
                "passwordKeyboardType=" + passwordKeyboardType + "," +
                "balanceFields=" + balanceFields + "," +
                "transactionFields=" + transactionFields + "," +
                "isInternalBankID=" + isInternalBankID + "," +
                "isOfflineLogin=" + isOfflineLogin + "," +
                "supportsQRCode=" + supportsQRCode +
                "}";
    }
}
