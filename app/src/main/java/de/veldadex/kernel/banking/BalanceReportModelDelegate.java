/*
 * Supplies the input for a report: a date range, the latest balances as Values, and the
 * transactions between a start date and an end date.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.Date;

public abstract class BalanceReportModelDelegate {
    abstract public DateRange dateRange();

    abstract public ArrayList<Value> latestBalances();

    abstract public ArrayList<BalanceReportTransaction> transactions(Date startDate, Date endDate);
}
