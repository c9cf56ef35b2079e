/*
 * Holds the details of a direct debit as an immutable record: an isInitialized flag, a
 * DirectDebitType and DirectDebitSequence, an execution date, creditor and mandate identifiers,
 * and a mandate date. The constructor takes every field along with the flag and does no checks.
 * Whether the other fields hold data when isInitialized is false is left to the code that creates
 * the object. The getters return the stored references, so both Dates stay mutable through them.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.Date;

public final class DirectDebitDetails implements Serializable {
    /**
     * Set independently of the other fields; nothing in this class links the flag to whether they
     * are filled.
     */
    final boolean isInitialized;

    final DirectDebitType type;

    final DirectDebitSequence sequence;

    /**
     * executionDate and mandateDate are separate Date values, and no ordering between them is
     * enforced here.
     */
    final Date executionDate;

    final String creditorIdentifier;

    final String mandateIdentification;

    final Date mandateDate;

    public DirectDebitDetails(boolean isInitialized,
            DirectDebitType type,
            DirectDebitSequence sequence,
            Date executionDate,
            String creditorIdentifier,
            String mandateIdentification,
            Date mandateDate) {
        this.isInitialized = isInitialized;
        this.type = type;
        this.sequence = sequence;
        this.executionDate = executionDate;
        this.creditorIdentifier = creditorIdentifier;
        this.mandateIdentification = mandateIdentification;
        this.mandateDate = mandateDate;
    }

    public String getCreditorIdentifier() {
        return creditorIdentifier;
    }

    public Date getExecutionDate() {
        return executionDate;
    }

    public boolean getIsInitialized() {
        return isInitialized;
    }

    public Date getMandateDate() {
        return mandateDate;
    }

    public String getMandateIdentification() {
        return mandateIdentification;
    }

    public DirectDebitSequence getSequence() {
        return sequence;
    }

    public DirectDebitType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "DirectDebitDetails{" +
                "isInitialized=" + this.isInitialized + "," +
                "type=" + this.type + "," +
                "sequence=" + this.sequence + "," +
                "executionDate=" + this.executionDate + "," +
                "creditorIdentifier=" + this.creditorIdentifier + "," +
                "mandateIdentification=" + this.mandateIdentification + "," +
                "mandateDate=" + this.mandateDate +
        "}";
    }
}
