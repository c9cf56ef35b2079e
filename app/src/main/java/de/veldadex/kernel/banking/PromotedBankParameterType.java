package de.veldadex.kernel.banking;

/**
 *  Describes how the value of a promoted bank is to be used
 */
public enum PromotedBankParameterType {
    /**
     * For this type, value holds search text.
     */
    SEARCHTERM,
    /**
     * For this type, value holds a bank ID.
     */
    BANKID
}
