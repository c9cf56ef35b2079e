/*
 * Supplies a balance report from the database, and every query is scoped by the mutable
 * transactionFilter, so reassigning it changes later results. Each method runs inside
 * queryWithRealm and falls back to an empty list or a current-date range when that call gives
 * null.
 */
package de.veldadex.kernel

import app.transaction.filter.TransactionFilter
import app.transaction.filter.asAccountFilter
import app.transaction.filter.findAccounts
import app.data.model.toKernelValue
import app.persistence.queryWithRealm
import app.util.latestBalance
import app.util.inDateRange
import app.banking.mapping.toBalanceReportTransactions
import app.util.sortedByDate
import de.veldadex.kernel.banking.BalanceReportModelDelegate
import de.veldadex.kernel.banking.BalanceReportTransaction
import de.veldadex.kernel.banking.DateRange
import de.veldadex.kernel.banking.Value
import java.util.ArrayList
import java.util.Date

class BalanceReportModelDelegateImpl(var transactionFilter: TransactionFilter) : BalanceReportModelDelegate() {
    /**
     * With no matching transactions, minDate and maxDate give null, so each end falls back to now
     * and the range has zero length.
     */
    override fun dateRange(): DateRange  = queryWithRealm { database ->
        val transactions = transactionFilter.findResults(database)
        DateRange(transactions.minDate("date") ?: Date(), transactions.maxDate("date") ?: Date())
    } ?: DateRange(Date(), Date())

    override fun latestBalances(): ArrayList<Value> {
        val balances = queryWithRealm { database ->
            val bankAccountsFilter = transactionFilter.asAccountFilter()
            // A null account filter gives no balances at all; accounts without a latestBalance are
            // skipped, so the list can be shorter than the accounts found.
            bankAccountsFilter?.let { findAccounts(it, database) }
                ?.filter { it.latestBalance != null }
                ?.map { it.latestBalance!!.toKernelValue() }
                ?.let { ArrayList(it) }
        } ?: ArrayList()
        return balances
    }

    /**
     * Matching transactions are narrowed to the from and to dates, then sorted by date before they
     * are mapped to report transactions.
     */
    override fun transactions(from: Date, to: Date): ArrayList<BalanceReportTransaction> {
        val txs = queryWithRealm { database ->
            ArrayList(transactionFilter.findResults(database)
                .inDateRange(from, to)
                .sortedByDate()
                .toBalanceReportTransactions())
        } ?: ArrayList()
        return txs
    }
}
