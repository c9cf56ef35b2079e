package de.veldadex.kernel.banking;

/**
 * Result of the validation of a field
 */
public enum PaymentFieldValidationResponse {

    /** The input is valid. */
    VALID,
    /** The input is invalid. */
    INVALID,
    /** The validation has failed. */
    FAILURE,
}
