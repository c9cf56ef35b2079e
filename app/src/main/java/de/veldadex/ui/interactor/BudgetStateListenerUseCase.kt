/*
 * Watches budget plans and transactions in the database and posts a notification when a budget
 * with reminders on reaches 90% or 100%, at most once a month for each level. start() follows the
 * lock state from IsAppLockedUseCase. On each unlock, on the main thread, it reopens the
 * RealmWriter and registers list listeners that push into a PublishSubject. Those pushes are
 * debounced and, on the io scheduler, run checkBudgetThresholds. That method reads the plans
 * through executeWithRealm and stamps the send dates onto each budget. forceClose releases the
 * writer on the main thread.
 */
package de.veldadex.ui.interactor

import android.os.Looper
import app.persistence.executeWithRealm
import app.di.presenters.NotificationQueue
import app.backup.RealmWriter
import app.banking.mapping.toBigDecimal
import app.account.offline.RealmCloseable
import app.util.dateOfLastOver100PercentNotificationSent
import app.util.dateOfLastOver90PercentNotificationSent
import app.util.financialPlanRepository
import app.util.balanceBudget
import app.util.reminderEnabled
import app.util.onListChange
import app.util.beginOfMonth
import app.util.transactionRepository
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase
import de.veldadex.util.LocalizedStrings
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import org.reactivestreams.Publisher
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BudgetStateListenerUseCase(
    private val isAppLockedUseCase: IsAppLockedUseCase,
    private val notificationQueue: NotificationQueue
) : BaseInteractor(), RealmCloseable {

    /**
     * Replaced on every unlock, and opened on the main thread because the doOnNext runs after
     * observeOn(mainThread).
     */
    private var database: RealmWriter? = null
    /**
     * Shared by the list listeners as producers and the switchMap as the consumer. It is created
     * fresh on each start().
     */
    private var realmChanges: io.reactivex.subjects.PublishSubject<InstanceFactory>? = null

    fun start() {
        realmChanges = io.reactivex.subjects.PublishSubject.create()
        isAppLockedUseCase.execute()
            // Only pass on events while the app is unlocked.
            .filter(NotLockedPredicate())
            // Switch realm instance only if unlocked.
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer<Boolean> {
                // Closes the writer from the previous unlock first, so only one writer and one set
                // of listeners stays active.
                database?.close()
                database = RealmWriter.openWriter(RealmConfigurationHolder.getRealmConfiguration(), this)
                observeBudgetRealm()
            })
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .switchMap(Function<Boolean, Publisher<out InstanceFactory>> {
                // switchMap drops the previous inner subscription on each new unlock. The 100 ms
                // debounce merges bursts from both listeners into one check, and LATEST keeps only
                // the newest event under backpressure.
                realmChanges?.debounce(100, TimeUnit.MILLISECONDS)
                    ?.toFlowable(BackpressureStrategy.LATEST) ?: Flowable.empty()
            })
            .subscribe(Consumer<InstanceFactory> {
                checkBudgetThresholds()
            })
    }

    override suspend fun forceClose() {
        // The writer was opened on the main thread, so off that thread the close moves to
        // Dispatchers.Main.immediate. On the main thread it closes directly, without dispatching.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            withContext(Dispatchers.Main.immediate) {
                database?.closeAndRelease()
            }

        } else {
            database?.closeAndRelease()
        }
    }

    private fun observeBudgetRealm() {
        database?.let {
            // Either list changing, transactions or budget plans, emits the same kind of event,
            // because both can change a budget's use.
            it.transactionRepository?.findAll(true)?.onListChange { _ ->
                realmChanges?.onNext(InstanceFactory.DEFAULT.create())
            }
        }
        database?.let {
            it.financialPlanRepository?.getBudgetPlans(true)?.onListChange { _ ->
                realmChanges?.onNext(InstanceFactory.DEFAULT.create())
            }
        }
    }

    private fun checkBudgetThresholds() {
        executeWithRealm {
            it.financialPlanRepository.getBudgetPlans().filter {
                it.reminderEnabled
            }.forEach { budget ->
                val (available, _) = budget.balanceBudget()
                // The first value of balanceBudget() is divided by the budget's amount, rounded to
                // two places with HALF_UP. For example, 44.8 / 50 = 0.896 becomes 0.90, which
                // enters the 90% branch. A zero or negative amount gives 0.0, which avoids
                // dividing by zero and lands in the reset branch.
                val value = budget.toBigDecimal().run {
                    if (this > BigDecimal.ZERO) {
                        (available as BigDecimal).divide(this, 2, RoundingMode.HALF_UP).toDouble()
                    } else 0.0
                }
                val now = Date().beginOfMonth
                val baseInfo = NotificationQueue.NotificationInfo(
                    NotificationQueue.NotificationTopic.Budget,
                    budget.identifier.hashCode(),
                    notificationData = budget.identifier
                )
                val n = when {
                    value >= 1 -> {
                        // Sends only if the last 100% notice falls in an earlier month than now.
                        // When this branch applies, the 90% date is left unchanged.
                        if (budget.dateOfLastOver100PercentNotificationSent
                                .beginOfMonth < now
                        ) {
                            budget.dateOfLastOver100PercentNotificationSent = Date()
                            baseInfo.copy(
                                title = LocalizedStrings.BudgetsStrings.instance
                                    .notificationOver100Title(),
                                message = LocalizedStrings.BudgetsStrings.instance
                                    .notificationOver100Message(budget.currency)
                            )
                        } else null
                    }
                    value >= 0.9 -> {
                        if (budget.dateOfLastOver90PercentNotificationSent
                                .beginOfMonth < now
                        ) {
                            budget.dateOfLastOver90PercentNotificationSent = Date()
                            baseInfo.copy(
                                title = LocalizedStrings.BudgetsStrings.instance
                                    .notificationOver90Title(),
                                message = LocalizedStrings.BudgetsStrings.instance
                                    .notificationOver90Message(budget.currency)
                            )
                        } else null
                    }
                    else -> {
                        // Once usage drops below 90%, both dates reset to the epoch. The next
                        // crossing then notifies again, even within the same month.
                        if (budget.dateOfLastOver90PercentNotificationSent != Date(0)) {
                            budget.dateOfLastOver90PercentNotificationSent = Date(0)
                        }
                        if (budget.dateOfLastOver100PercentNotificationSent != Date(0)) {
                            budget.dateOfLastOver100PercentNotificationSent = Date(0)
                        }
                        null
                    }
                }

                // The when yields null when nothing is due, so nothing is posted in that case.
                n?.let { notificationQueue.postNotification(it) }
            }
        }
    }

    /**
     * Lets through only false values, meaning unlocked, so locking the app starts no new reopen or
     * check.
     */
    private class NotLockedPredicate : Predicate<Boolean> {
        override fun test(t: Boolean) = t.not()
    }

}
