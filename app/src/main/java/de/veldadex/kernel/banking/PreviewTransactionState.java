/*
 * Four states a preview transaction can carry: added, changed, removed or blocked.
 */
package de.veldadex.kernel.banking;

public enum PreviewTransactionState {
    ADDED,
    CHANGED,
    REMOVED,
    BLOCKED
}
