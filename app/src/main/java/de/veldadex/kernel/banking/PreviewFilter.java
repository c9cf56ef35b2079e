/*
 * Six filter options: the four preview transaction states plus ALL and CONFLICTS.
 */
package de.veldadex.kernel.banking;

public enum PreviewFilter {
    ALL, ADDED, CHANGED, REMOVED, BLOCKED, CONFLICTS
}
