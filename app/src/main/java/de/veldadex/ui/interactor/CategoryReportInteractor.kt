/*
 * Builds a category report as a Flowable by reading the stored account ids for the given model
 * from settings and combining an account filter, a report-type filter and a timeframe filter. It
 * then queries the matching transactions, drops locked ones, converts the rest to report
 * transactions and emits the model's report data built from them.
 */
package de.veldadex.ui.interactor

import app.banking.mapping.toReportTransaction
import app.persistence.createFlowable
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.CategoryReportTypeTransactionFilter
import app.transaction.filter.CompositeTransactionFilter
import app.transaction.filter.TimeframeTransactionFilter
import app.util.settingRepository
import app.util.transactionRepository
import de.veldadex.kernel.banking.CategoryReport
import de.veldadex.kernel.banking.CategoryReportModel
import de.veldadex.kernel.banking.CategoryReportType
import io.reactivex.Flowable
import java.util.Date

class CategoryReportInteractor : BaseInteractor() {

    fun loadCategoryReport(
        categoryReportModel: CategoryReportModel,
        startDate: Date,
        endDate: Date,
        categoryReportType: CategoryReportType
    ): Flowable<CategoryReport> {
        return createFlowable { database, emitter ->
            val settings = database.settingRepository()
            // A missing setting or a null value both fall back to the empty string before parsing.
            val accountIds = settings.findByKey(
                categoryReportModel.settingsKeyForAccounts()
            )?.stringValueOrNull ?: ""
            val accountReportFilter = CompositeTransactionFilter(
                AccountTransactionFilter.parse(accountIds),
                CategoryReportTypeTransactionFilter(categoryReportType),
                TimeframeTransactionFilter(startDate, endDate)
            )

            val transactions = database.transactionRepository()
                .queryByFilter(accountReportFilter)
                .filterNot { it.locked }
                .map { it.toReportTransaction() }

            // One report is emitted per run of the createFlowable block.
            emitter.onNext(
                categoryReportModel.reportData(ArrayList(transactions))
            )
        }
    }
}
