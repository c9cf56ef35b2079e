/*
 * Two constants, RENEWS and ENDS. The enum has no body.
 */
package de.veldadex.kernel.banking;

public enum PlanDateType {
    RENEWS,
    ENDS;
}
