package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.Date;

/**
 * Top level container for the payment information
 */
public final class Payment implements Serializable {

    /** The name of the recipient of the transfer. */
    final String name;

    /** The IBAN of the recipient of the transfer. */
    final String iban;

    /** The BIC of the recipient of the transfer. */
    final String bic;

    /** The amount of the transfer. */
    final Value amount;

    /** The reason of the transfer. */
    final String reason;

    /** The execution date. */
    final Date executionDate;

    /** The details for a standing order. */
    final StandingOrderDetails standingOrderDetails;

    /** The details for a direct debit. */
    final DirectDebitDetails directDebitDetails;

    /** The access key to Docutain. */
    final String docutainAccessKey;

    /**
     * name, iban and bic describe the recipient. Per their docs, standingOrderDetails and
     * directDebitDetails apply only to those kinds of payment. java.util.Date is mutable and is
     * stored as passed, so later changes to the caller's Date also change this payment.
     */
    public Payment(String name, String iban, String bic, Value amount, String reason, Date executionDate, StandingOrderDetails standingOrderDetails, DirectDebitDetails directDebitDetails, String docutainAccessKey) {
        this.name = name;
        this.iban = iban;
        this.bic = bic;
        this.amount = amount;
        this.reason = reason;
        this.executionDate = executionDate;
        this.standingOrderDetails = standingOrderDetails;
        this.directDebitDetails = directDebitDetails;
        this.docutainAccessKey = docutainAccessKey;
    }

    /** The amount of the transfer. */
    public Value getAmount() {
        return amount;
    }

    /** The BIC of the recipient of the transfer. */
    public String getBic() {
        return bic;
    }

    /** The details for a direct debit. */
    public DirectDebitDetails getDirectDebitDetails() {
        return directDebitDetails;
    }

    /** The access key to Docutain. */
    public String getDocutainAccessKey() {
        return docutainAccessKey;
    }

    /** The execution date. */
    public Date getExecutionDate() {
        // Returns the stored Date itself, so changing the result changes this payment's execution
        // date.
        return executionDate;
    }

    /** The IBAN of the recipient of the transfer. */
    public String getIban() {
        return iban;
    }

    /** The name of the recipient of the transfer. */
    public String getName() {
        return name;
    }

    /** The reason of the transfer. */
    public String getReason() {
        return reason;
    }

    /** The details for a standing order. */
    public StandingOrderDetails getStandingOrderDetails() {
        return standingOrderDetails;
    }

    @Override
    public String toString() {
        return "Payment{" + "name=" + name + "," + "iban=" + iban + "," + "bic=" + bic + "," + "amount=" + amount + "," + "reason=" + reason + "," + "executionDate=" + executionDate + "," + "standingOrderDetails=" + standingOrderDetails + "," + "directDebitDetails=" + directDebitDetails + "," + "docutainAccessKey=" + docutainAccessKey + "}";
    }
}
