package de.veldadex.kernel.banking;

/**
 *  Types of report periods
 */
public enum ReportPeriodType {
    /**
     *  monthly report, 01.01.2012 - 31.01.2012
     */
    MONTHLY,
    /**
     *  monthly report from the middle of one month to the middle of the next month
     */
    MONTHLY_MID,
    /**
     *  quarter report, 01.01.2012 - 31.03.2012
     */
    QUARTERLY,
    /**
     *  year report, 01.01.2012 - 31.12.2012
     */
    ANNUALLY
}
