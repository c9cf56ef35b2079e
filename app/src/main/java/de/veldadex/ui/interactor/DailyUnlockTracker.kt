/*
 * Refreshes pending expected transactions at most once per calendar day, after the app is next
 * seen unlocked. checkDailyUnlock compares the stored check date with the start of today and, if
 * it is older, calls saveTodayAsChecked. That method subscribes to the lock screen's enabled state
 * and keeps only the false (unlocked) values. For each of them it stores the start of today and
 * schedules StandingOrderRefresher on the writer thread. The refresher re-saves scheduled
 * transactions and moves standing orders to their next execution date and amount.
 */
package de.veldadex.ui.interactor

import android.content.SharedPreferences
import app.account.offline.RealmWriter
import app.account.offline.TransactionScope
import app.banking.mapping.toKernelTransaction
import app.di.storage.LockScreenGate
import app.util.doNothing
import app.util.expectedTransactionType
import app.util.transactionRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.ui.model.ExpectedTransactionType
import de.veldadex.util.DefaultValues
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import java.util.Date

class DailyUnlockTracker(
    private val appLocker: LockScreenGate,
    private val preferences: SharedPreferences) : BaseInteractor() {

    /**
     * Holds the current lock-state subscription so that a new check replaces the old listener
     * instead of adding a second one.
     */
    private var unlockSubscription: Disposable? = null

    companion object {

        private var lastCheckedDateKey = "LAST_CHECKED_DATE"

        fun getKey(): String {
            return lastCheckedDateKey
        }
    }

    /**
     * The Boolean value is ignored, so every unlocked emission that reaches subscribe schedules a
     * full refresh.
     */
    class RefreshStandingOrdersTrigger : Consumer<Boolean> {
        companion object {
            val refreshAction = RefreshStandingOrdersTrigger()
        }

        override fun accept(b: Boolean) {
            RealmWriter.runOnWriterThread(
                StandingOrderRefresher.refreshSessionAction
            )
        }

        class StandingOrderRefresher : (TransactionScope) -> Unit {
            companion object {
                val refreshSessionAction = StandingOrderRefresher()
            }

            /**
             * Pending transactions are read through a reader repository, but standing-order
             * changes are written back through session.update within the writer transaction.
             */
            override fun invoke(session: TransactionScope) {
                val transactions = session.database
                    .openReader().transactionRepository()

                val pendingTransactions = transactions.queryPending()
                for (transaction in pendingTransactions) {

                    when (transaction.expectedTransactionType()) {
                        ExpectedTransactionType.SCHEDULED -> {
                            transactions.saveTransactions(listOf(transaction), true)
                        }
                        ExpectedTransactionType.STANDING_ORDER -> {
                            // We try to fetch the next execution date from the standing order information.
                            val nextExecution = BankingKernelProvider.bankingAPI
                                .getNextExecutionDateAndAmountForStandingOrder(
                                    transaction.account?.accountId ?: "",
                                    transaction.toKernelTransaction())

                            // If the banking API finds no next execution, the pending transaction
                            // is left unchanged.
                            if (nextExecution != null) {
                                transaction.date = nextExecution.date
                                // The amount is copied as its separate mantissa and exponent parts
                                // together with the currency, so all three fields match the next
                                // execution.
                                transaction.mantissa = nextExecution.value.value.mantissa
                                transaction.exponent = nextExecution.value.value.exponent
                                transaction.currency = nextExecution.value.currency
                                session.update(transaction)
                            }
                        }
                        else -> {
                            // Other transactions do not need to be handled here.
                        }
                    }
                }
            }
        }
    }

    internal class UnlockedPredicate<T> : Predicate<Boolean> {
        companion object {
            val unlockedFilter = UnlockedPredicate<Any>()
        }

        /**
         * Only false values pass, so the chain reacts only when the gate reports it is not
         * enabled.
         */
        override fun test(locked: Boolean): Boolean {
            return !locked
        }
    }

    fun checkDailyUnlock() {
        // A missing key yields 0, which is the epoch. The epoch is always before today's start, so
        // the first check after install subscribes.
        val previousCheckedDate =
            Date(preferences.getLong(lastCheckedDateKey, 0))

        // A stored value equal to today's start is not before it, so nothing happens. Yesterday's
        // start passes the test and re-subscribes.
        if (previousCheckedDate.before(DefaultValues.getBeginningOfDay())) {
            saveTodayAsChecked()
        }
    }

    private fun saveTodayAsChecked() {
        // Disposing the previous subscription first keeps at most one listener active across
        // repeated daily checks.
        unlockSubscription?.dispose()
        // The subscription is not limited to one item, so each later unlocked emission rewrites
        // the date and triggers another refresh.
        appLocker.observeEnabled()
            .filter(UnlockedPredicate.unlockedFilter)
            .doOnNext(Consumer<Boolean> {
                // Stores the start of today, not the current time, so the check in checkDailyUnlock
                // stays false until the next day.
                preferences.edit().putLong(getKey(),
                    DefaultValues.getBeginningOfDay().time).apply()
            })
            .subscribe(RefreshStandingOrdersTrigger.refreshAction)
            .also { unlockSubscription = it }
            .doNothing()
    }
}
