/*
 * Names the three kinds of data that a FetchRequest can ask for in its fetchTypes list.
 */
package de.veldadex.kernel.banking;

public enum FetchType {
    BALANCE,
    TRANSACTION,
    SHARE;
}
