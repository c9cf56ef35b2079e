/*
 * Lists six cancellation states. Their declaration order sets each constant's ordinal.
 */
package de.veldadex.kernel.banking;

public enum CancelContractCancellationStatusType {
    NEW,
    SENDING,
    FAILED,
    CANCELLED,
    DELIVERYCONFIRMED,
    UNKNOWN
}
