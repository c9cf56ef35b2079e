/*
 * Holds one bank account's data: its kernel object ID, the ID of the login it belongs to, a hash,
 * a list of identifications, product, owner, currency, a proposed alias, an active flag and a list
 * of capability strings. The constructor stores every argument as given, and the getters return
 * those same references. The two lists are therefore shared with whoever built or reads the
 * object, and final fixes only the references, not the list contents. toString joins all ten
 * fields and prints nested identifications through their own toString.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

final public class Account implements Serializable {
    /**
     * Capability names and field keys as string constants; this class never compares against them,
     * so matching them with the capabilities list is left to callers.
     */
    public static final String CAPABILITYBALANCE = "Balance";
    public static final String CAPABILITYDIRECTDEBIT = "DirectDebit";
    public static final String CAPABILITYPAYMENT = "Payment";
    public static final String CAPABILITYSHARE = "Share";
    public static final String CAPABILITYTRANSACTION = "Transaction";
    public static final String FIELDCARDNUMBER = "Field_CardNumber";
    public static final String FIELDNOTE = "Field_Note";

    final String kernelObjectID;

    final String loginKernelObjectID;

    final String accountHash;

    final ArrayList<AccountIdentification> identifications;

    final String productName;

    final String ownerName;

    final String currency;

    final String proposedAliasName;

    final boolean active;

    final ArrayList<String> capabilities;

    /**
     * No argument is checked or copied, so a null list is stored as null and toString then prints
     * "null" for it.
     */
    public Account(String kernelObjectID, String loginKernelObjectID, String accountHash, ArrayList<AccountIdentification> identifications, String productName, String ownerName, String currency, String proposedAliasName, boolean active, ArrayList<String> capabilities) {
        this.kernelObjectID = kernelObjectID;
        this.loginKernelObjectID = loginKernelObjectID;
        this.accountHash = accountHash;
        this.identifications = identifications;
        this.productName = productName;
        this.ownerName = ownerName;
        this.currency = currency;
        this.proposedAliasName = proposedAliasName;
        this.active = active;
        this.capabilities = capabilities;
    }

    public String getAccountHash() {
        return accountHash;
    }

    public boolean getActive() {
        return active;
    }

    public ArrayList<String> getCapabilities() {
        return capabilities;
    }

    public String getCurrency() {
        return currency;
    }

    public ArrayList<AccountIdentification> getIdentifications() {
        return identifications;
    }

    public String getKernelObjectID() {
        return kernelObjectID;
    }

    public String getLoginKernelObjectID() {
        return loginKernelObjectID;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getProductName() {
        return productName;
    }

    public String getProposedAliasName() {
        return proposedAliasName;
    }

    @Override
    public String toString() {
        return "Account{" +
                "kernelObjectID=" + this.kernelObjectID +
                ",loginKernelObjectID=" + this.loginKernelObjectID +
                ",accountHash=" + this.accountHash +
                ",identifications=" + this.identifications +
                ",productName=" + this.productName +
                ",ownerName=" + this.ownerName +
                ",currency=" + this.currency +
                ",proposedAliasName=" + this.proposedAliasName +
                ",active=" + this.active +
                ",capabilities=" + this.capabilities +
        "}";
    }

}
