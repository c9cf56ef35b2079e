/*
 * Turns kernel error emissions into Alerts and puts them on a shared event queue. It then offers
 * two filtered views of that queue: secured alerts, held back until the lock state emits false,
 * and unsecured alerts, passed straight through. Nothing is enqueued until showErrorAlerts is
 * called. Every alert built here has shouldBeSecured set to true, so unsecuredAlerts emits none of
 * them.
 */
package app.alerts

import de.veldadex.kernel.KernelErrorsSequence
import de.veldadex.kernel.banking.Error
import de.veldadex.kernel.response.ErrorResponse
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase
import app.injection.factories.PersistentEventQueue
import app.util.doNothing
import io.reactivex.Flowable

/**
 * Handles error alerts from the kernel
 */
class ErrorAlertHandler(private val isAppLockedUseCase: IsAppLockedUseCase) {

    private val alerts = PersistentEventQueue

    fun showErrorAlerts() {
        // Both kernel error sources are merged into one stream. The returned subscription is
        // discarded, so enqueueing goes on for as long as the sources emit.
        Flowable.merge(
            listOf(
                KernelErrorsSequence.asFlowable().map(::alertFromResponse),
                KernelErrorsSequence.simpleErrorFlowable().map(::buildAlert)
            )
        ).subscribe {
            alerts.enqueue(it)
        }.doNothing()
    }

    /**
     * The shared queue may hold other event types, hence the Alert filter. Each secured alert
     * waits for the lock state (execute) to emit false, and is emitted once on the first false.
     */
    fun alertsWhenUnlocked() =
        alerts.consume()
            .filter { it is Alert }
            .map { it as Alert }
            .filter { it.shouldBeSecured }
            .flatMap { alert ->
                return@flatMap isAppLockedUseCase.execute()
                    .filter { it == false }
                    .take(1)
                    .map { alert }
            }

    fun unsecuredAlerts(): Flowable<Alert> =
        alerts.consume()
            .filter { it is Alert }
            .map { it as Alert }
            .filter { it.shouldBeSecured == false }

    data class Alert(
        val bankingKernelError: Error?,
        val feedback: FeedbackType,
        val shouldBeSecured: Boolean,
        private val queueReleaser: () -> Unit
    ) {
        enum class FeedbackType {
            NOTHING,
            SEND_CRASH_REPORT
        }

        /**
         * Runs the captured lambda. For alerts built by this handler, that lambda calls popNext on
         * the shared queue.
         */
        fun releaseQueue() {
            queueReleaser()
        }
    }

    /**
     * A non-null crashReport selects SEND_CRASH_REPORT. A null error or a null crashReport gives
     * NOTHING.
     */
    private fun feedbackFor(error: Error?): Alert.FeedbackType {
        val crashReport = error?.crashReport
        return if (crashReport != null) {
            Alert.FeedbackType.SEND_CRASH_REPORT
        } else {
            Alert.FeedbackType.NOTHING
        }
    }


    private fun alertFromResponse(response: ErrorResponse): Alert =
        buildAlert(response.kernelError)

    /**
     * Both kernel sources end here, so every alert from this handler is secured. Its releaser is
     * bound to this handler's queue.
     */
    private fun buildAlert(error: Error?): Alert =
        Alert(
            bankingKernelError = error,
            feedback = feedbackFor(error),
            shouldBeSecured = true,
            queueReleaser = { alerts.popNext() }
        )

}
