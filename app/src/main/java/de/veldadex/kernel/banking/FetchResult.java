/*
 * Immutable result of fetching one account: balances, transactions, no-par and par shares, a
 * from/to range and three extra values. The booleans shouldDeleteUnlistedCurrentBalances and
 * shouldDeleteUnlistedExpectedTransactions are stored next to the lists their names refer to, and
 * expectedTransactionsType is a plain string. Nothing here acts on these values; the class only
 * carries them.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class FetchResult implements Serializable {
    /**
     * All ten values are stored as given; lists are not copied, and transactionsFrom and
     * transactionsTo are not compared, so a range whose start is after its end is kept unchanged.
     */
    public FetchResult(
            String accountKernelObjectID,
            ArrayList<Balance> balances,
            boolean shouldDeleteUnlistedCurrentBalances,
            ArrayList<Transaction> transactions,
            boolean shouldDeleteUnlistedExpectedTransactions,
            String expectedTransactionsType,
            ArrayList<NoParShare> noParShares,
            ArrayList<ParShare> parShares,
            DateTime transactionsFrom,
            DateTime transactionsTo) {
        this.accountKernelObjectID = accountKernelObjectID;
        this.balances = balances;
        this.shouldDeleteUnlistedCurrentBalances = shouldDeleteUnlistedCurrentBalances;
        this.transactions = transactions;
        this.shouldDeleteUnlistedExpectedTransactions = shouldDeleteUnlistedExpectedTransactions;
        this.expectedTransactionsType = expectedTransactionsType;
        this.noParShares = noParShares;
        this.parShares = parShares;
        this.transactionsFrom = transactionsFrom;
        this.transactionsTo = transactionsTo;
    }

    public String getAccountKernelObjectID() {
        return accountKernelObjectID;
    }

    public ArrayList<Balance> getBalances() {
        return balances;
    }

    public String getExpectedTransactionsType() {
        return expectedTransactionsType;
    }

    public ArrayList<NoParShare> getNoParShares() {
        return noParShares;
    }

    public ArrayList<ParShare> getParShares() {
        return parShares;
    }

    /**
     * Uses a get prefix rather than is, so callers must call
     * getShouldDeleteUnlistedCurrentBalances; the same holds for the expected-transactions flag.
     */
    public boolean getShouldDeleteUnlistedCurrentBalances() {
        return shouldDeleteUnlistedCurrentBalances;
    }

    public boolean getShouldDeleteUnlistedExpectedTransactions() {
        return shouldDeleteUnlistedExpectedTransactions;
    }

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }

    public DateTime getTransactionsFrom() {
        return transactionsFrom;
    }

    public DateTime getTransactionsTo() {
        return transactionsTo;
    }

    /**
     * Prints every field including whole lists, so the string grows with the number of balances,
     * transactions and shares.
     */
    @Override
    public String toString() {
        return "FetchResult{" +
                "accountKernelObjectID=" + accountKernelObjectID +
                ",balances=" + balances +
                ",shouldDeleteUnlistedCurrentBalances=" + shouldDeleteUnlistedCurrentBalances +
                ",transactions=" + transactions +
                ",shouldDeleteUnlistedExpectedTransactions=" + shouldDeleteUnlistedExpectedTransactions +
                ",expectedTransactionsType=" + expectedTransactionsType +
                ",noParShares=" + noParShares +
                ",parShares=" + parShares +
                ",transactionsFrom=" + transactionsFrom +
                ",transactionsTo=" + transactionsTo +
        "}";
    }

    /*package*/ final String accountKernelObjectID;
    /*package*/ final ArrayList<Balance> balances;
    /*package*/ final boolean shouldDeleteUnlistedCurrentBalances;
    /*package*/ final ArrayList<Transaction> transactions;
    /*package*/ final boolean shouldDeleteUnlistedExpectedTransactions;
    /*package*/ final String expectedTransactionsType;
    /*package*/ final ArrayList<NoParShare> noParShares;
    /*package*/ final ArrayList<ParShare> parShares;
    /*package*/ final DateTime transactionsFrom;
    /*package*/ final DateTime transactionsTo;
}
