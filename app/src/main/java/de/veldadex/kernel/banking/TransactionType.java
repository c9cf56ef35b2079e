/*
 * Names the four kinds held in a Transaction's type field.
 */
package de.veldadex.kernel.banking;

public enum TransactionType {
    REGULAR,
    SENT,
    PENDING,
    TEMPLATE;
}
