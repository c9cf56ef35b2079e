/*
 * Three conflict states with no attached data: NONE, BLOCKED and BLOCKING.
 */
package de.veldadex.kernel.banking;

public enum ConflictType {
    NONE, BLOCKED, BLOCKING;
}
