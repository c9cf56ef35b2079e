/*
 * Marks a tag report row as incoming or outgoing.
 */
package de.veldadex.kernel.banking;

public enum TagReportListDataType {
    INCOMING,
    OUTGOING;
}
