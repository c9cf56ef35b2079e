/*
 * Log severities, ordered from the most severe, ERROR, down to VERBOSE.
 */
package de.veldadex.kernel.banking;

public enum LogLevel {
    ERROR,
    WARNING,
    INFO,
    VERBOSE;
}
