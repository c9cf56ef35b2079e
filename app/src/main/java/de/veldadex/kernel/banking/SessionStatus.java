/*
 * States a single session can be in: queued, activated, finished.
 */
package de.veldadex.kernel.banking;

public enum SessionStatus {
    QUEUED,
    ACTIVATED,
    FINISHED;
}
