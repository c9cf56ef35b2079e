package app.presenter.alert

import app.alerts.ErrorAlertHandler
import app.injection.factories.UrlRequestQueue
import app.presenter.BasePresenter2
import de.veldadex.ui.interactor.alerts.KernelErrorAlertsInteractor
import de.veldadex.ui.interactor.crashreport.ReportCrashUseCase
import de.veldadex.ui.view.alert.AlertView
import de.veldadex.ui.view.alert.AlertView.AlertListener
import de.veldadex.ui.view.alert.AlertView.AlertState
import de.veldadex.util.queue.InstanceFactory
import h.a.d0.c_2
import h.a.d0.j_2
import h.a.u
import h.a.y

class CrashReportAlertPresenter(
        private val view: AlertView,
        private val getKernelErrorAlertsUseCase: KernelErrorAlertsInteractor,
        private val reportCrashUseCase: ReportCrashUseCase,
        private val textProvider: KernelErrorTextProvider,
        private val openUrlPipe: UrlRequestQueue
): BasePresenter2(), AlertListener {

    companion object {
        /**
         * Blank title and message with both flags false; shown after sending a report and on
         * dismissal to clear the alert.
         */
        private val EMPTY_STATE = AlertState("", "", false, false)
    }

    //region State subscribers
    private lateinit var stateSubscriber: CrashReportStateSubscriber

    private inner class CrashReportStateSubscriber: h.a.l0.a<AlertState>() {
        override fun b() {
            a(1L)
        }

        fun requestNext() = a(1L)

        override fun b(state: AlertState) {
            view.showState(state)
        }

        override fun a(e: Throwable) {
            throw UnsupportedOperationException(e)
        }

        override fun a() {
        }
    }
    //endregion

    private object EmptyAlertOnErrorFunction: j_2<Throwable, y<out InstanceFactory>> {
        /**
         * Any Throwable from the report chain is replaced by a single built from
         * InstanceFactory.DEFAULT.create(), and the error itself is dropped.
         */
        override fun apply(error: Throwable): y<out InstanceFactory> {
            return u.a(InstanceFactory.DEFAULT.create())
        }
    }

    override fun onResume2() {
        view.setListener(this)

        // Assigned only here; onDismissed or onPause before the first resume throws
        // UninitializedPropertyAccessException on the lateinit field.
        stateSubscriber = CrashReportStateSubscriber()

        getKernelErrorAlertsUseCase.observeAlerts()
                .a(h.a.j0.a.a())
                .a(h.a.z.b.a.a())
                .g(object : j_2<ErrorAlertHandler.Alert, y<out AlertState>> {
                    override fun apply(it: ErrorAlertHandler.Alert): y<out AlertState> {
                        return buildStateSingle(it)
                    }
                })
                .a(h.a.z.b.a.a())
                .a(stateSubscriber)
    }

    override fun onSendCrashReport(alert: ErrorAlertHandler.Alert?) {
        // A null alert sends nothing and leaves the current view state as it is.
        if (alert == null) return

        u.a(alert)
                .a(h.a.j0.a.a())
                .c(object : j_2<ErrorAlertHandler.Alert, ReportCrashUseCase.Request> {
                    override fun apply(it: ErrorAlertHandler.Alert): ReportCrashUseCase.Request {
                        // buildCrashReportRequest uses !! on bankingKernelError and crashReport,
                        // so an alert missing either throws inside this chain.
                        return buildCrashReportRequest(it)
                    }

                })
                .a(object : j_2<ReportCrashUseCase.Request, y<out InstanceFactory>> {
                    override fun apply(it: ReportCrashUseCase.Request): y<out InstanceFactory> {
                        return reportCrashUseCase.execute(it)
                    }
                })
                .d(EmptyAlertOnErrorFunction)
                .c()

        // The view is cleared at once and does not wait for the report chain.
        view.showState(EMPTY_STATE)
    }

    override fun onDismissed() {
        // requestNext is called before clearing, so a following alert may replace EMPTY_STATE.
        this.stateSubscriber.requestNext()
        view.showState(EMPTY_STATE)
    }

    override fun openUrl(url: String) {
        openUrlPipe.enqueueRequest(
                UrlRequestQueue.SimpleUrlRequest(url, null)
        )
    }

    override fun onPause() {
        super.onPause()
        // The subscriber is disposed here, and onResume2 builds a new one.
        stateSubscriber.dispose()
    }

    interface KernelErrorTextProvider {
    fun getTitle2(alert: ErrorAlertHandler.
    Alert): u<String>

    fun getMessage(alert: ErrorAlertHandler.Alert): u<String>
}

    private class AlertStateZipper(private val alert: ErrorAlertHandler.Alert): c_2<String, String, AlertState> {

        /**
         * The crash-report flag is true only for SEND_CRASH_REPORT feedback; the fourth flag is
         * always true here, unlike in EMPTY_STATE.
         */
        override fun a(title: String, message: String): AlertState {
            return AlertState(
                    title,
                    message,
                    alert.feedback == ErrorAlertHandler.Alert.FeedbackType.SEND_CRASH_REPORT,
                    true,
                    alert
            )
        }

    }

    private fun buildCrashReportRequest(alert: ErrorAlertHandler.Alert) = ReportCrashUseCase.Request(alert.bankingKernelError!!.crashReport!!)

    /**
     * Title and message are resolved separately and merged into one AlertState by
     * AlertStateZipper.
     */
    private fun buildStateSingle(alert: ErrorAlertHandler.Alert): u<AlertState> {
        return u.a(
                textProvider.getTitle2(alert),
                textProvider.getMessage(alert),
                AlertStateZipper(alert)
        )
    }
}
