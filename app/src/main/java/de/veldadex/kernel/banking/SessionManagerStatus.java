/*
 * Status values carried in a SessionManagerEvent: activated, updated or emptied.
 */
package de.veldadex.kernel.banking;

public enum SessionManagerStatus {
    ACTIVATED,
    UPDATED,
    EMPTIED;
}
