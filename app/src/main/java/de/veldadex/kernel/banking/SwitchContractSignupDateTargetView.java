/*
 * Selects the view a signup date is asked for: list or details.
 */
package de.veldadex.kernel.banking;

public enum SwitchContractSignupDateTargetView {
    LIST,
    DETAILS;
}
