/*
 * Pairs one Account with a list of CategorizationTransaction entries. Both references are stored
 * as passed and returned unchanged by the getters, and toString prints both.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public final class CategorizationAccountTransactions implements java.io.Serializable {

    final Account account;

    final ArrayList<CategorizationTransaction> transactions;

    public CategorizationAccountTransactions(
            Account account,
            ArrayList<CategorizationTransaction> transactions) {
        this.account = account;
        // The list is not copied, so this object and the caller share the same ArrayList.
        this.transactions = transactions;
    }

    public Account getAccount() {
        return account;
    }

    public ArrayList<CategorizationTransaction> getTransactions() {
        return transactions;
    }

    @Override
    public String toString() {
        return "CategorizationAccountTransactions{" +
                "account=" + account +
                ",transactions=" + transactions +
        "}";
    }

}
