package de.veldadex.kernel.banking;

import java.io.Serializable;

/**
 * A Login
 */
public final class Login implements Serializable {

    /** Identifier of the login object in the kernel. */
    final String kernelObjectID;

    /** ID to reference the login in the database. */
    final String databaseID;

    /** ID of the bank associated to the login. */
    final String bankID;

    /** Name of the associated bank. */
    final String bankName;

    /**
     * Stores the values as passed, with no null checks. A null ID stays null, and toString shows
     * it as the text null.
     */
    public Login(String kernelObjectID, String databaseID, String bankID, String bankName) {
        this.kernelObjectID = kernelObjectID;
        this.databaseID = databaseID;
        this.bankID = bankID;
        this.bankName = bankName;
    }

    public String getBankID() {
        return bankID;
    }

    public String getBankName() {
        return bankName;
    }

    public String getDatabaseID() {
        return databaseID;
    }

    public String getKernelObjectID() {
        return kernelObjectID;
    }

    @Override
    public String toString() {
        // Meant for logs. Values are joined with commas and not escaped, so a comma inside a bank
        // name makes the output ambiguous.
        return "Login{" + "kernelObjectID=" + kernelObjectID + "," + "databaseID=" + databaseID + "," + "bankID=" + bankID + "," + "bankName=" + bankName + "}";
    }
}
