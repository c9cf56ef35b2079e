/*
 * Two report directions, INCOMING and OUTGOING, as returned by CategoryReportModel.reportType.
 */
package de.veldadex.kernel.banking;

public enum CategoryReportType {
    INCOMING, OUTGOING;
}
