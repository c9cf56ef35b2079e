/*
 * Lists the three direct-debit scheme types that DirectDebitParameter methods take as an argument.
 */
package de.veldadex.kernel.banking;

public enum DirectDebitType {
    CORE,
    COR1,
    B2B;
}
