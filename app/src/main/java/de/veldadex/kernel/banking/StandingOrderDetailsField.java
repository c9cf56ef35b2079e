/*
 * Identifies one of the four schedule fields of StandingOrderDetails.
 */
package de.veldadex.kernel.banking;

public enum StandingOrderDetailsField {
    EXECUTIONDAY,
    FIRSTEXECUTIONDATE,
    INTERVAL,
    LASTEXECUTIONDATE;
}
