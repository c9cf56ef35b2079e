/*
 * Status of a suggestion precondition: invalid, validation required, or valid.
 */
package de.veldadex.kernel.banking;

public enum SuggestionPreconditionValidationStatus {
    INVALID,
    VALIDATIONREQUIRED,
    VALID;
}
