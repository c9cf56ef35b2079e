/*
 * Pairs one Transaction with its Account in a holder whose two references are set once by the
 * constructor and read back through getters. Because it is Serializable, it can travel in a Bundle
 * or in saved state, provided Account and Transaction serialize as well.
 */
package de.veldadex.kernel.banking;

/**
 * One transaction with the account it belongs to.
 */
public final class AccountTransaction implements java.io.Serializable {
    final Account account;

    final Transaction transaction;

    public AccountTransaction(
            Account account,
            Transaction transaction) {
        this.account = account;
        this.transaction = transaction;
    }

    public Account getAccount() {
        return account;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    @Override
    public String toString() {
        return "AccountTransaction{"
                + "account=" + account
                + ",transaction=" + transaction
                + "}";
    }
}
