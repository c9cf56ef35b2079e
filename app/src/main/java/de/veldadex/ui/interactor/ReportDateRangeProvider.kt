/*
 * Works out the span of dates covered by regular transactions in the accounts chosen for a
 * category, tag or trends report. Each method reads the account selection stored under the report
 * model's settings key. It then queries transactions with a combined account and transaction-type
 * filter and emits the earliest and latest date as a Pair through createSingle. The three methods
 * differ only in which report model supplies the settings key, so a change to one usually belongs
 * in all three.
 */
package de.veldadex.ui.interactor

import android.util.Pair
import app.persistence.createSingle
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.CompositeTransactionFilter
import app.transaction.filter.TransactionTypeFilter
import app.transaction.filter.withOnlyTransactionCapable
import app.util.settingRepository
import app.util.transactionRepository
import de.veldadex.kernel.banking.CategoryReportModel
import de.veldadex.kernel.banking.TagReportModel
import de.veldadex.kernel.banking.TransactionType
import de.veldadex.kernel.banking.TrendsReportModel
import io.reactivex.Single
import java.util.Date

class ReportDateRangeProvider : BaseInteractor() {

    fun getCategoryDateRange(categoryReportModel: CategoryReportModel): Single<Pair<Date, Date>> {
        return createSingle { database, emitter ->
            val settings = database.settingRepository().findByKey(categoryReportModel.settingsKeyForAccounts())
            // A missing setting or a null string value falls back to the empty string before
            // AccountTransactionFilter.parse sees it.
            val accountIds = settings?.stringValueOrNull ?: ""

            // The parsed account filter, after withOnlyTransactionCapable(true) is applied to it,
            // is passed to the query together with a filter for TransactionType.REGULAR.
            database.transactionRepository().queryByFilter(CompositeTransactionFilter(
                    AccountTransactionFilter.parse(accountIds).apply { withOnlyTransactionCapable(true) },
                    TransactionTypeFilter(TransactionType.REGULAR))).let {
                        // The pair holds the earliest and the latest value, both taken on
                        // the date field.
                        emitter.onSuccess(Pair.create(
                                it.minDate("date"),
                                it.maxDate("date")
                        ))
                    }
        }
    }

    /**
     * Same steps as getCategoryDateRange, with the settings key taken from the tag report model.
     */
    fun getTagDateRange(tagReportModel: TagReportModel): Single<Pair<Date, Date>> {
        return createSingle { database, emitter ->
            val settings = database.settingRepository().findByKey(tagReportModel.settingsKeyForAccounts())
            val accountIds = settings?.stringValueOrNull ?: ""

            database.transactionRepository().queryByFilter(CompositeTransactionFilter(
                    AccountTransactionFilter.parse(accountIds).apply { withOnlyTransactionCapable(true) },
                    TransactionTypeFilter(TransactionType.REGULAR))).let {
                emitter.onSuccess(Pair.create(
                        it.minDate("date"),
                        it.maxDate("date")
                ))
            }
        }
    }

    /**
     * Same steps as getCategoryDateRange, with the settings key taken from the trends report
     * model.
     */
    fun getTrendsDateRange(trendsReportModel: TrendsReportModel): Single<Pair<Date, Date>> {
        return createSingle { database, emitter ->
            val settings = database.settingRepository().findByKey(trendsReportModel.settingsKeyForAccounts())
            val accountIds = settings?.stringValueOrNull ?: ""

            database.transactionRepository().queryByFilter(CompositeTransactionFilter(
                    AccountTransactionFilter.parse(accountIds).apply { withOnlyTransactionCapable(true) },
                    TransactionTypeFilter(TransactionType.REGULAR))).let {
                emitter.onSuccess(Pair.create(
                        it.minDate("date"),
                        it.maxDate("date")
                ))
            }
        }
    }
}
