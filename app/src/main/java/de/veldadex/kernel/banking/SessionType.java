/*
 * Kinds of session, from ANY through synchronization, balances, transactions, shares and payment.
 */
package de.veldadex.kernel.banking;

public enum SessionType {
    ANY,
    SYNCHRONIZATION,
    SYNCHRONIZATIONRELATED,
    BALANCES,
    TRANSACTIONS,
    SHARES,
    PAYMENT;
}
