/*
 * Routes management API results into two persistent queues and exposes each queue as a stream.
 * dispatchAlerts subscribes to the result store, converts each result through the injected factory
 * and enqueues it according to its shouldBeSecured flag. Nothing is queued until dispatchAlerts is
 * called. observeOpenAlerts reads the open queue whatever the lock state, while
 * observeSecureAlerts reads the secure queue only while unlocked.
 */
package app.di.coordinators

import de.veldadex.kernel.licensing.ManagementAPIResult
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase
import de.veldadex.util.queue.PersistentQueue
import app.di.core.ManagementResultStore
import app.model.ManagementAPIError
import app.util.doNothing
import io.reactivex.Flowable

class ManagementAlerts(
    private val isAppLockedUseCase: IsAppLockedUseCase,
    private val managementDataErrorsSequence: ManagementResultStore,
    private val managementAPIAlertFactory: ManagementAlertFactory,
    private val secureAlerts: PersistentQueue<ManagementAlert>,
    private val openAlerts: PersistentQueue<ManagementAlert>
) {

    fun observeOpenAlerts(): Flowable<ManagementAlert> =
        openAlerts.consume()

    /**
     * While locked, Flowable.never() contributes nothing. Each unlocked value from observeIsLocked
     * subscribes to secureAlerts.consume(), and each new value cancels the previous subscription.
     */
    fun observeSecureAlerts(): Flowable<ManagementAlert> =
        isAppLockedUseCase.execute()
            .switchMap { isLocked ->
                if (!isLocked) {
                    secureAlerts.consume()
                } else {
                    // never() neither emits nor completes, so the stream stays silent until the
                    // next lock value arrives.
                    Flowable.never()
                }
            }

    fun dispatchAlerts() {
        managementDataErrorsSequence.getResults()
            .map { managementAPIAlertFactory.createAlert(it) }
            .subscribe {
                // The flag set by the factory alone chooses the queue. With
                // DefaultManagementAlertFactory it is false, so the alert goes to openAlerts.
                if (it.shouldBeSecured) {
                    secureAlerts.enqueue(it)
                } else {
                    openAlerts.enqueue(it)
                }
            }
            .doNothing()
    }

    interface ManagementAlertFactory {

        fun createAlert(response: ManagementAPIResult): ManagementAlert
    }

    /**
     * With both defaults this is an unsecured alert that carries no error.
     */
    data class ManagementAlert(val managementAPIError: ManagementAPIError? = null, val shouldBeSecured: Boolean = false)
}
