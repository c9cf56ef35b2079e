/*
 * Carries one contract as an immutable record: the source transaction's database ID, a contract
 * hash, the amount, its recurrence, provider and reason text, a financial category ID, two
 * metadata maps, and a user-set final date with its PlanDateType. The constructor assigns each
 * argument to a final field. The getters return those references without copying, so the maps and
 * the Date stay mutable through them.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public final class Contract implements Serializable {
    final String transactionDatabaseID;

    final String contractHash;

    final Value amount;

    final FinancialPlanRecurrence recurrence;

    final String provider;

    final String reason;

    final String financialCategoryID;

    /**
     * metaData and displayableMetaData share the same key and value types. This class does not
     * relate their keys, so an entry present in one map need not appear in the other.
     */
    final HashMap<String, TransactionField> metaData;

    final HashMap<String, TransactionField> displayableMetaData;

    /**
     * java.util.Date is mutable, so a caller that changes the returned date also changes what this
     * contract reports.
     */
    final Date userFinalDate;

    /**
     * Paired with userFinalDate, but the constructor sets the two independently, so nothing here
     * checks that a date type comes with a date.
     */
    final PlanDateType userFinalDateType;

    public Contract(String transactionDatabaseID,
            String contractHash,
            Value amount,
            FinancialPlanRecurrence recurrence,
            String provider,
            String reason,
            String financialCategoryID,
            HashMap<String, TransactionField> metaData,
            HashMap<String, TransactionField> displayableMetaData,
            Date userFinalDate,
            PlanDateType userFinalDateType) {
        this.transactionDatabaseID = transactionDatabaseID;
        this.contractHash = contractHash;
        this.amount = amount;
        this.recurrence = recurrence;
        this.provider = provider;
        this.reason = reason;
        this.financialCategoryID = financialCategoryID;
        this.metaData = metaData;
        this.displayableMetaData = displayableMetaData;
        this.userFinalDate = userFinalDate;
        this.userFinalDateType = userFinalDateType;
    }

    public Value getAmount() {
        return amount;
    }

    public String getContractHash() {
        return contractHash;
    }

    public HashMap<String, TransactionField> getDisplayableMetaData() {
        return displayableMetaData;
    }

    public String getFinancialCategoryID() {
        return financialCategoryID;
    }

    public HashMap<String, TransactionField> getMetaData() {
        return metaData;
    }

    public String getProvider() {
        return provider;
    }

    public String getReason() {
        return reason;
    }

    public FinancialPlanRecurrence getRecurrence() {
        return recurrence;
    }

    public String getTransactionDatabaseID() {
        return transactionDatabaseID;
    }

    public Date getUserFinalDate() {
        return userFinalDate;
    }

    public PlanDateType getUserFinalDateType() {
        return userFinalDateType;
    }

    @Override
    public String toString() {
        return "Contract{" +
                "transactionDatabaseID=" + this.transactionDatabaseID + "," +
                "contractHash=" + this.contractHash + "," +
                "amount=" + this.amount + "," +
                "recurrence=" + this.recurrence + "," +
                "provider=" + this.provider + "," +
                "reason=" + this.reason + "," +
                "financialCategoryID=" + this.financialCategoryID + "," +
                "metaData=" + this.metaData + "," +
                "displayableMetaData=" + this.displayableMetaData + "," +
                "userFinalDate=" + this.userFinalDate + "," +
                "userFinalDateType=" + this.userFinalDateType +
        "}";
    }
}
