/*
 * Groups one Account with a list of its Transactions. The references are set once and never
 * reassigned, but the getter returns the same ArrayList, so changes a caller makes to that list
 * show up in this object. toString prints the account and every transaction in the list.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

/**
 * An account with its transactions, as the exports and categorization take them.
 */
public final class AccountTransactions implements java.io.Serializable {
    final Account account;

    final ArrayList<Transaction> transactions;

    public AccountTransactions(
            Account account,
            ArrayList<Transaction> transactions) {
        this.account = account;
        this.transactions = transactions;
    }

    public Account getAccount() {
        return account;
    }

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }

    @Override
    public String toString() {
        return "AccountTransactions{"
                + "account=" + account
                + ",transactions=" + transactions
                + "}";
    }
}
