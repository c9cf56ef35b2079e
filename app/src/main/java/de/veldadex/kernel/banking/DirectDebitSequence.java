/*
 * Lists the four sequence codes a direct debit can carry; the order of declaration fixes each
 * constant's ordinal.
 */
package de.veldadex.kernel.banking;

public enum DirectDebitSequence {
    /** Einzelmandat
     */
    OOFF,
    FRST,
    RCUR,
    FNAL;
}
