/*
 * Builds tag report data as Singles for the UI. Each public method runs inside createSingle. It
 * reads the active account id from the setting named by the model's settingsKeyForAccounts,
 * queries transactions through a CompositeTransactionFilter, and lets the TagReportModel turn the
 * query results into the emitted value. tagReport maps the period's non-expected transactions to
 * report transactions. periodList uses the date span of non-upcoming transactions in the supported
 * currency to list periods. graphMaxValue sums incoming and outgoing amounts per period so the
 * model can pick a chart maximum.
 */
package de.veldadex.ui.interactor

import app.banking.mapping.toReportTransaction
import app.persistence.createSingle
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.CategoryReportTypeTransactionFilter
import app.transaction.filter.CompositeTransactionFilter
import app.transaction.filter.CurrencyTransactionFilter
import app.transaction.filter.ExpectedTransactionFilter
import app.transaction.filter.TimeframeTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.UpcomingTransactionFilter
import app.util.settingRepository
import app.util.transactionRepository
import de.veldadex.kernel.banking.CategoryReportType
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportValue
import de.veldadex.kernel.banking.TagReport
import de.veldadex.kernel.banking.TagReportModel
import io.reactivex.Single

class ReportInteractor : BaseInteractor() {

    /**
     * Only non-expected transactions of the account inside the period's start and end dates are
     * loaded, then converted with toReportTransaction before the model builds the report.
     */
    fun tagReport(tagReportModel: TagReportModel, reportPeriod: ReportPeriod): Single<TagReport> {
        return createSingle { database, emitter ->
            val activeAccountId = database.settingRepository().findByKey(tagReportModel.settingsKeyForAccounts())?.stringValueOrNull ?: ""

            val transactionsInPeriod = database
                .transactionRepository()
                .queryByFilter(
                    CompositeTransactionFilter(
                        AccountTransactionFilter.parse(activeAccountId),
                        TimeframeTransactionFilter(reportPeriod.startDate, reportPeriod.endDate),
                        ExpectedTransactionFilter(false)
                    )
                )
                .map {
                    it.toReportTransaction()
                }

            val tagReport = tagReportModel.reportData(ArrayList(transactionsInPeriod))

            emitter.onSuccess(tagReport)
        }
    }


    fun periodList(tagReportModel: TagReportModel, period: ReportPeriod): Single<List<ReportPeriod>> {
        return createSingle { database, emitter ->
            val activeAccountId = database.settingRepository().findByKey(tagReportModel.settingsKeyForAccounts())?.stringValueOrNull ?: ""

            // There is no timeframe filter here, so the min and max dates span the account's whole
            // matching history in the model's supported currency, not just the given period.
            val compositeFilter = CompositeTransactionFilter(
                AccountTransactionFilter.parse(activeAccountId),
                UpcomingTransactionFilter(false),
                CurrencyTransactionFilter(tagReportModel.supportedCurrency())
            )

            // Date bounds of the matching transactions limit the available periods
            val startDate = database
                .transactionRepository()
                .queryWith(compositeFilter) {
                    it.minimumDate("date")
                }
            val endDate = database
                .transactionRepository()
                .queryWith(compositeFilter) {
                    it.maximumDate("date")
                }

            // reportPeriodProvider must return non-null here, otherwise the !! throws inside the
            // createSingle block.
            emitter.onSuccess(tagReportModel.reportPeriodProvider()!!.allPeriods(period, startDate, endDate))
        }
    }

    fun graphMaxValue(tagReportModel: TagReportModel, period: ReportPeriod): Single<ReportValue> {
        return createSingle { database, emitter ->
            val periods = tagReportModel.periodsForGraphMaxCalculation(period)

            val activeAccountId = database.settingRepository().findByKey(tagReportModel.settingsKeyForAccounts())?.stringValueOrNull ?: ""

            // Both lists stay index-aligned with periods: for three periods, index 1 of each list
            // holds the incoming and outgoing sums of the second period.
            val incomingAmounts = ArrayList<Double>()
            val outgoingAmounts = ArrayList<Double>()
            periods.forEach { period ->
                incomingAmounts.add(
                    database
                        .transactionRepository()
                        .queryWith(buildFilter(activeAccountId, tagReportModel, period, CategoryReportType.INCOMING)) {
                            // Sums the searchAmount field over the matching transactions and
                            // converts the result to Double.
                            it.sum("searchAmount").toDouble()
                        }
                )

                outgoingAmounts.add(
                    database
                        .transactionRepository()
                        .queryWith(buildFilter(activeAccountId, tagReportModel, period, CategoryReportType.OUTGOING)) {
                            it.sum("searchAmount").toDouble()
                        }
                )
            }


            // The model receives only the per-period sums, never the transactions themselves.
            emitter.onSuccess(tagReportModel.graphMaximumValue(incomingAmounts, outgoingAmounts))
        }
    }

    /**
     * Combines account, period timeframe, non-upcoming, supported currency and category report
     * type filters; graphMaxValue calls it twice per period, once for INCOMING and once for
     * OUTGOING.
     */
    private fun buildFilter(
        accountId: String,
        tagReportModel: TagReportModel,
        period: ReportPeriod,
        type: CategoryReportType
    ): TransactionFilter {
        val startDate = period.startDate
        val endDate = period.endDate

        return CompositeTransactionFilter(
            AccountTransactionFilter.parse(accountId),
            TimeframeTransactionFilter(startDate, endDate),
            UpcomingTransactionFilter(false),
            CurrencyTransactionFilter(tagReportModel.supportedCurrency()),
            CategoryReportTypeTransactionFilter(type)
        )
    }
}
