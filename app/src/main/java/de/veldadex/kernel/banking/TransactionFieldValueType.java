/*
 * Lists the six kinds of value a transaction field can carry.
 */
package de.veldadex.kernel.banking;

public enum TransactionFieldValueType {
    BOOL,
    STRING,
    DATE,
    DECIMAL,
    VALUE,
    PERCENTVALUE;
}
