/*
 * Describes one report period: an identifier, the name of its period type, short and long
 * descriptions, a ReportPeriodType, and a start and end Date. ReportPeriodProvider takes and
 * returns this value to list, step through and enumerate periods. All seven fields are final and
 * set once by the constructor, which keeps the given Date references as they are.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.Date;

public final class ReportPeriod implements Serializable {
    /**
     *  an identifier for this period
     */
    final String identifier;
    /**
     *  the name of the period type
     */
    final String periodTypeName;
    /**
     *  the short description of the period
     */
    final String shortDescription;
    /**
     *  a long description about the period
     */
    final String longDescription;
    /**
     *  a periodType
     */
    final ReportPeriodType periodType;
    /**
     *  the first date for the report
     */
    final Date startDate;
    /**
     *  the end date for the report
     */
    final Date endDate;

    /**
     * The constructor derives nothing. The caller supplies both dates, and no check ties startDate
     * to endDate or periodType to periodTypeName.
     */
    public ReportPeriod(
            String identifier,
            String periodTypeName,
            String shortDescription,
            String longDescription,
            ReportPeriodType periodType,
            Date startDate,
            Date endDate) {
        this.identifier = identifier;
        this.periodTypeName = periodTypeName;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
        this.periodType = periodType;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public ReportPeriodType getPeriodType() {
        return periodType;
    }

    public String getPeriodTypeName() {
        return periodTypeName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public Date getStartDate() {
        return startDate;
    }

    @Override
    public String toString() {
        // Dates print via Date.toString in the default time zone, so the same period can print
        // differently under different zone settings.
        return "ReportPeriod{" +
                "identifier=" + identifier + "," +
                "periodTypeName=" + periodTypeName + "," +
                "shortDescription=" + shortDescription + "," +
                "longDescription=" + longDescription + "," +
                "periodType=" + periodType + "," +
                "startDate=" + startDate + "," +
                "endDate=" + endDate +
                "}";
    }
}
