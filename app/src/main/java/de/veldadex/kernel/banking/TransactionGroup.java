/*
 * Holds a list of transactions together with a FinancialPlanRecurrence and a debug string, all
 * fixed at construction and serializable. TransactionAnalyzer.analyzeTransactions returns lists of
 * these groups.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * implemented as immutable object (only constructor and getters)
 */
final public class TransactionGroup implements Serializable {
    public TransactionGroup(ArrayList<Transaction> transactions, FinancialPlanRecurrence recurringType, String debugInfo) {
        this.transactions = transactions;
        this.recurringType = recurringType;
        this.debugInfo = debugInfo;
    }
    /**
     * The transactions list is stored as passed, not copied, so it stays shared with whoever built
     * the group and with every caller of getTransactions.
     */
    final ArrayList<Transaction> transactions;
    final FinancialPlanRecurrence recurringType;
    final String debugInfo;

    public String getDebugInfo() {
        return debugInfo;
    }

    public FinancialPlanRecurrence getRecurringType() {
        return recurringType;
    }

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }

    @Override
    public String toString() {
        return "TransactionGroup{" + "transactions=" + transactions + "," + "recurringType=" + recurringType + "," + "debugInfo=" + debugInfo + "}";
    }

}
