/*
 * Enumerates two contract outcomes, RENEWS and ENDS, with no fields or methods.
 */
package de.veldadex.ui.model.recurrence;

public enum ContractRenewalType {

    RENEWS,

    ENDS

}
