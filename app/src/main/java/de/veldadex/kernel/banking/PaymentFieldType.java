package de.veldadex.kernel.banking;

/**
 * The type of a payment field
 */
public enum PaymentFieldType {

    /** The name field. */
    NAME,
    /** The iban field. */
    IBAN,
    /** The bic field. */
    BIC,
    /** The reason (Verwendungszweck) field. */
    REASON,
    /** The creditor identifier field. */
    CREDITORIDENTIFIER,
    /** The mandate identification field. */
    MANDATEIDENTIFICATION,
}
