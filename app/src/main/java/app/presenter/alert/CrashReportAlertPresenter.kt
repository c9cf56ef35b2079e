/*
 * Shows kernel error alerts one at a time in an AlertView. On resume it becomes the view's
 * listener and subscribes to the alert stream with a subscriber that requests a single alert. Each
 * alert becomes an AlertState by zipping the title and message Singles from the text provider. The
 * next alert is requested only from onDismissed. Sending a crash report runs on the io scheduler
 * and clears the view at once. The subscriber is created in onResume2, so onDismissed or onPause
 * before the first resume would fail on the uninitialised lateinit.
 */
package app.presenter.alert

import app.alerts.ErrorAlertHandler
import app.injection.factories.UrlRequestQueue
import app.presenter.BasePresenter2
import de.veldadex.ui.interactor.alerts.KernelErrorAlertsInteractor
import de.veldadex.ui.interactor.crashreport.ReportCrashUseCase
import de.veldadex.ui.view.alert.AlertView
import de.veldadex.ui.view.alert.AlertView.AlertListener
import de.veldadex.ui.view.alert.AlertView.State as AlertState
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class CrashReportAlertPresenter(
        private val view: AlertView,
        private val getKernelErrorAlertsUseCase: KernelErrorAlertsInteractor,
        private val reportCrashUseCase: ReportCrashUseCase,
        private val textProvider: KernelErrorTextProvider,
        private val openUrlPipe: UrlRequestQueue
): BasePresenter2(), AlertListener {

    companion object {
        /**
         * Empty title and message with both flags false; shown to clear the view after a dismissal
         * or a sent report.
         */
        private val EMPTY_STATE = AlertState("", "", false, false)
    }

    //region State subscribers
    private lateinit var stateSubscriber: CrashReportStateSubscriber

    /**
     * Requests one state at start and one more per requestNext, so the upstream delivers a new
     * alert only after the user has dealt with the current one.
     */
    private inner class CrashReportStateSubscriber: io.reactivex.subscribers.DisposableSubscriber<AlertState>() {
        override fun onStart() {
            request(1L)
        }

        fun requestNext() = request(1L)

        override fun onNext(state: AlertState) {
            view.showState(state)
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }
    }
    //endregion

    private object EmptyAlertOnErrorFunction: Function<Throwable, SingleSource<out InstanceFactory>> {
        override fun apply(error: Throwable): SingleSource<out InstanceFactory> {
            return Single.just(InstanceFactory.DEFAULT.create())
        }
    }

    override fun onResume2() {
        view.listener = this

        stateSubscriber = CrashReportStateSubscriber()

        // flatMapSingle emits a state only once both the title and message Singles of that alert
        // have succeeded.
        getKernelErrorAlertsUseCase.observeAlerts()
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapSingle(object : Function<ErrorAlertHandler.Alert, SingleSource<out AlertState>> {
                    override fun apply(it: ErrorAlertHandler.Alert): SingleSource<out AlertState> {
                        return buildStateSingle(it)
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stateSubscriber)
    }

    /**
     * Builds and sends the report on the io scheduler; any failure, including a null crashReport,
     * becomes a default InstanceFactory value, so the fire-and-forget subscribe gets no error.
     */
    override fun onSendCrashReport(alert: ErrorAlertHandler.Alert?) {
        if (alert == null) return

        Single.just(alert)
                .observeOn(Schedulers.io())
                .map(object : Function<ErrorAlertHandler.Alert, ReportCrashUseCase.CrashReport> {
                    override fun apply(it: ErrorAlertHandler.Alert): ReportCrashUseCase.CrashReport {
                        return buildCrashReportRequest(it)
                    }

                })
                .flatMap(object : Function<ReportCrashUseCase.CrashReport, SingleSource<out InstanceFactory>> {
                    override fun apply(it: ReportCrashUseCase.CrashReport): SingleSource<out InstanceFactory> {
                        return reportCrashUseCase.execute(it)
                    }
                })
                .onErrorResumeNext(EmptyAlertOnErrorFunction)
                .subscribe()

        view.showState(EMPTY_STATE)
    }

    override fun onDismissed() {
        // Requests the next alert before clearing, so a queued alert can be shown after the empty
        // state.
        this.stateSubscriber.requestNext()
        view.showState(EMPTY_STATE)
    }

    override fun openUrl(url: String) {
        openUrlPipe.addSimpleUrlRequest(
                UrlRequestQueue.SimpleUrlRequest(url, null)
        )
    }

    override fun onPause() {
        super.onPause()
        // A new subscriber replaces this one on the next onResume2.
        stateSubscriber.dispose()
    }

    interface KernelErrorTextProvider {
    fun getTitle(alert: ErrorAlertHandler.
    Alert): Single<String>

    fun getMessage(alert: ErrorAlertHandler.Alert): Single<String>
}

    /**
     * The send-report flag is true only for FeedbackType.SEND_CRASH_REPORT; the fourth flag is
     * always true, and the alert is kept so the view can hand it back to onSendCrashReport.
     */
    private class AlertStateZipper(private val alert: ErrorAlertHandler.Alert): BiFunction<String, String, AlertState> {

        override fun apply(title: String, message: String): AlertState {
            return AlertState(
                    title,
                    message,
                    alert.feedback == ErrorAlertHandler.Alert.FeedbackType.SEND_CRASH_REPORT,
                    true,
                    alert
            )
        }

    }

    /**
     * Both bankingKernelError and crashReport must be non-null; otherwise !! throws inside map and
     * the error handler in onSendCrashReport catches it.
     */
    private fun buildCrashReportRequest(alert: ErrorAlertHandler.Alert) = ReportCrashUseCase.CrashReport(alert.bankingKernelError!!.crashReport!!)

    private fun buildStateSingle(alert: ErrorAlertHandler.Alert): Single<AlertState> {
        return Single.zip(
                textProvider.getTitle(alert),
                textProvider.getMessage(alert),
                AlertStateZipper(alert)
        )
    }
}
