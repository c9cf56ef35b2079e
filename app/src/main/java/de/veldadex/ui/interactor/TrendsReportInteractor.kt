/*
 * Builds trends-report data from stored transactions. Each public method opens a database-backed
 * Flowable or Single and reads the account-id setting keyed by the TrendsReportModel. It turns
 * that setting into transaction filters, queries the transaction repository, and hands the raw
 * rows or summed amounts back to the model for the final calculation. The model supplies keys,
 * currency, periods and arithmetic, while this class supplies filtered data. Both graph-maximum
 * methods build their filters through buildPeriodFilter, so their per-period sums share the same
 * restrictions.
 */
package de.veldadex.ui.interactor

import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.CategoryReportTypeTransactionFilter
import app.transaction.filter.CompositeTransactionFilter
import app.transaction.filter.CurrencyTransactionFilter
import app.transaction.filter.TimeframeTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.UpcomingTransactionFilter
import app.transaction.filter.withOnlyTransactionCapable
import app.persistence.createFlowable
import app.persistence.createSingle
import app.banking.mapping.toReportTransaction
import app.util.settingRepository
import app.util.transactionRepository
import de.veldadex.kernel.banking.CategoryReportType
import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportPeriodType
import de.veldadex.kernel.banking.ReportValue
import de.veldadex.kernel.banking.TrendsReport
import de.veldadex.kernel.banking.TrendsReportModel

class TrendsReportInteractor : BaseInteractor() {

    /**
     * Emits one report for one period. It selects transactions of the configured accounts between
     * the period's start and end dates, drops locked ones, converts the rest to report
     * transactions and passes them to the model. Unlike the graph queries, no currency or upcoming
     * filter is applied here.
     */
    fun trendsReport(trendsReportModel: TrendsReportModel, reportPeriod: ReportPeriod): io.reactivex.Flowable<TrendsReport> =
        createFlowable { realm, emitter ->
            val accountsSetting = realm.settingRepository().findByKey(trendsReportModel.settingsKeyForAccounts())
            // A missing setting and a null string value both fall back to an empty string before
            // parsing.
            val accountsIds = accountsSetting?.stringValueOrNull ?: ""

            val accountIdsFilter = AccountTransactionFilter.parse(accountsIds)
            accountIdsFilter.withOnlyTransactionCapable(true)

            val compositeFilter = CompositeTransactionFilter(accountIdsFilter, TimeframeTransactionFilter(reportPeriod.startDate, reportPeriod.endDate))

            val transactions = realm.transactionRepository().queryByFilter(compositeFilter)
                .filter { !it.locked }
                .map { it.toReportTransaction() }

            emitter.onNext(trendsReportModel.reportData(java.util.ArrayList(transactions)))
        }

    /**
     * Finds the value the graph axis must reach. For every period the model lists, it sums
     * searchAmount separately for incoming and outgoing transactions, giving two lists of equal
     * length in period order. The model then reduces them to one ReportValue.
     */
    fun graphMaximumValue(trendsReportModel: TrendsReportModel, period: ReportPeriod): io.reactivex.Single<de.veldadex.kernel.banking.ReportValue> =
        createSingle { realm, emitter ->
            val periods = trendsReportModel.periodsForGraphMaxCalculation(period)

            val accountsSetting = realm.settingRepository().findByKey(trendsReportModel.settingsKeyForAccounts())
            val accountsIds = accountsSetting?.stringValueOrNull ?: ""

            var maxIncoming = ArrayList<Double>()
            var maxOutgoing = ArrayList<Double>()
            // Each period costs two sum queries, so three periods mean six queries.
            for (timePeriod in periods) {
                maxIncoming.add(realm.transactionRepository().queryWith(
                    buildPeriodFilter(accountsIds, trendsReportModel, timePeriod, CategoryReportType.INCOMING)
                ) { it.sum("searchAmount").toDouble() })

                maxOutgoing.add(realm.transactionRepository().queryWith(
                    buildPeriodFilter(accountsIds, trendsReportModel, timePeriod, CategoryReportType.OUTGOING)
                ) { it.sum("searchAmount").toDouble() })
            }

            emitter.onSuccess(trendsReportModel.graphMaximumValue(maxIncoming, maxOutgoing))
        }

    /**
     * Works like graphMaximumValue but is limited to given transactions. Periods come from the
     * provider's full list, with no date bounds, and only those whose identifier is a key of
     * transactionIDs are kept, so each sum covers just the ids listed for that period.
     */
    fun graphMaximumForTransactions(trendsReportModel: TrendsReportModel, period: ReportPeriod, transactionIDs: HashMap<String, ArrayList<String>>): io.reactivex.Single<de.veldadex.kernel.banking.ReportValue> =
        createSingle { realm, emitter ->
            val provider = trendsReportModel.reportPeriodProvider()!!
            val rawPeriods = provider.allPeriods(period, null, null)
            // Because periods are filtered by containsKey, the id lookups below find a list for
            // every remaining period.
            val periods = rawPeriods.filter { transactionIDs.containsKey(it.identifier) }

            val accountsSetting = realm.settingRepository().findByKey(trendsReportModel.settingsKeyForAccounts())
            val accountsIds = accountsSetting?.stringValueOrNull ?: ""

            var maxIncoming = ArrayList<Double>()
            var maxOutgoing = ArrayList<Double>()
            for (timePeriod in periods) {
                maxIncoming.add(realm.transactionRepository().queryWith(
                    buildPeriodFilter(accountsIds, trendsReportModel, timePeriod, CategoryReportType.INCOMING)
                ) { transactionQuery ->
                    // restrict the query to the transactions given for this period
                    transactionQuery.`in`("id", transactionIDs[timePeriod.identifier]?.toTypedArray())

                    // The sum runs after the id restriction, so it adds only the listed
                    // transactions' amounts.
                    transactionQuery.sum("searchAmount").toDouble()
                })

                maxOutgoing.add(realm.transactionRepository().queryWith(
                    buildPeriodFilter(accountsIds, trendsReportModel, timePeriod, CategoryReportType.OUTGOING)
                ) { transactionQuery ->
                    transactionQuery.`in`("id", transactionIDs[timePeriod.identifier]?.toTypedArray())

                    transactionQuery.sum("searchAmount").toDouble()
                })
            }

            emitter.onSuccess(trendsReportModel.graphMaximumValue(maxIncoming, maxOutgoing))
        }

    /**
     * Lists the periods to draw. It finds the minimum and maximum transaction dates and passes
     * them, in that order, as the second and third arguments of allPeriods.
     */
    fun periodsForGraph(trendsReportModel: TrendsReportModel, period: ReportPeriod): io.reactivex.Single<MutableList<ReportPeriod>> =
        createSingle { realm, emitter ->
            val accountsSetting = realm.settingRepository().findByKey(trendsReportModel.settingsKeyForAccounts())
            val accountsIds = accountsSetting?.stringValueOrNull ?: ""
            val accountIdsFilter = AccountTransactionFilter.parse(accountsIds)
            accountIdsFilter.withOnlyTransactionCapable(true)

            val currency = trendsReportModel.supportedCurrency()

            // Upcoming transactions and other currencies are excluded, so they do not widen the
            // date range.
            val compositeFilter = CompositeTransactionFilter(accountIdsFilter, UpcomingTransactionFilter(false), CurrencyTransactionFilter(currency))

            // Both date queries reuse the same filter and take the smallest and largest "date"
            // values of the matching transactions.
            val latestDate = realm.transactionRepository().queryWith(compositeFilter) { it.minimumDate("date") }
            val earliestDate = realm.transactionRepository().queryWith(compositeFilter) { it.maximumDate("date") }

            val provider = trendsReportModel.reportPeriodProvider()!!
            emitter.onSuccess(provider.allPeriods(period, latestDate, earliestDate))
        }

    /**
     * Averages per period type over the whole stored range. It finds the same date bounds as
     * periodsForGraph, narrows the filter to that timeframe, drops locked transactions and lets
     * the model compute the average.
     */
    fun averageTotalPerPeriod(trendsReportModel: TrendsReportModel, reportPeriodType: ReportPeriodType): io.reactivex.Single<de.veldadex.kernel.banking.ReportValue> =
        createSingle { realm, emitter ->
            val accountsSetting = realm.settingRepository().findByKey(trendsReportModel.settingsKeyForAccounts())
            val accountsIds = accountsSetting?.stringValueOrNull ?: ""
            val accountIdsFilter = AccountTransactionFilter.parse(accountsIds)
            accountIdsFilter.withOnlyTransactionCapable(true)

            val currency = trendsReportModel.supportedCurrency()

            val compositeFilter = CompositeTransactionFilter(accountIdsFilter, UpcomingTransactionFilter(false), CurrencyTransactionFilter(currency))

            val latestDate = realm.transactionRepository().queryWith(compositeFilter) { it.minimumDate("date") }
            val earliestDate = realm.transactionRepository().queryWith(compositeFilter) { it.maximumDate("date") }

            // The found dates become a timeframe wrapped around the existing composite, nesting
            // one composite inside another.
            val compositeFilterWithDate = CompositeTransactionFilter(compositeFilter, TimeframeTransactionFilter(latestDate, earliestDate))

            val transactions = realm.transactionRepository().queryByFilter(compositeFilterWithDate)
                .filter { !it.locked }
                .map { it.toReportTransaction() }

            // When the model returns null, a ReportValue of an empty string and Decimal(0, 0) is
            // emitted instead, so the Single still ends in onSuccess.
            emitter.onSuccess(trendsReportModel.averageTotalPerPeriod(java.util.ArrayList(transactions), reportPeriodType) ?: ReportValue("", Decimal(0, 0)))
        }

    /**
     * Creates a new account filter on every call, so each period query gets its own filter
     * instance.
     */
    private fun buildPeriodFilter(accountsIds: String, model: TrendsReportModel, period: ReportPeriod, type: CategoryReportType): TransactionFilter {
        val accountIdsFilter = AccountTransactionFilter.parse(accountsIds)
        accountIdsFilter.withOnlyTransactionCapable(true)

        val currency = model.supportedCurrency()

        // All five conditions go into one composite. Only the category report type differs between
        // the incoming and outgoing calls for the same period.
        return CompositeTransactionFilter(
            accountIdsFilter,
            TimeframeTransactionFilter(period.startDate, period.endDate),
            UpcomingTransactionFilter(false),
            CurrencyTransactionFilter(currency),
            CategoryReportTypeTransactionFilter(type))
    }
}
