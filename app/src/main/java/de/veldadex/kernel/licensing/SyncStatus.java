/*
 * A two-state switch that tells whether sync is disabled or enabled.
 */
package de.veldadex.kernel.licensing;

public enum SyncStatus {
    DISABLED,
    ENABLED
}
