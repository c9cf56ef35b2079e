package app.presenter.alert

import app.infoalerts.InfoAlertHandler.InfoAlert
import app.presenter.BaseViewPresenter
import de.veldadex.ui.interactor.alerts.InfoAlertsInteractor
import de.veldadex.ui.view.alerts.AlertPresenter
import de.veldadex.ui.view.alerts.ErrorMessages
import h.a.t

class InfoAlertPresenter(private val getPendingInfoAlertsUseCase: InfoAlertsInteractor,
                         private val backgroundTaskScheduler: t,
                         private val uiScheduler: t) : BaseViewPresenter<ErrorMessages.ErrorPayload, AlertPresenter>(), ErrorMessages.ErrorListener {

    /**
     * Set in attachView; detachView and onDismiss use !!, so calling them before attachView throws
     * NullPointerException.
     */
    private var infoAlertSubscriber: InfoAlertSubscriber? = null

    override fun attachView(infoAlertView: AlertPresenter) {
        super.attachView(infoAlertView)
        infoAlertView.getListener(this)

        infoAlertView.getContext()

        infoAlertSubscriber = InfoAlertSubscriber()

        getPendingInfoAlertsUseCase.observeAlerts()
                .b(backgroundTaskScheduler)
                .a(uiScheduler)
                .a(infoAlertSubscriber!!)
    }

    override fun detachView() {
        super.detachView()
        infoAlertSubscriber!!.dispose()
    }

    /**
     * requestNext runs before the view is cleared with a NOTHING payload that is never marked
     * sensitive.
     */
    override fun onDismiss() {
        infoAlertSubscriber!!.requestNext()
        updateView(ErrorMessages.ErrorPayload(InfoAlert(ErrorMessages.ErrorType.NOTHING), false))
    }

    /**
     * Every error type is ignored here.
     */
    override fun onError(infoType: ErrorMessages.ErrorType) {
        when (infoType) {
            else -> {
            }
        }
    }

    private inner class InfoAlertSubscriber : h.a.l0.a<InfoAlert>() {
        override fun b() {
            a(1L)
        }

        fun requestNext() = a(1L)

        override fun b(infoAlert: InfoAlert) {
            showAlert(infoAlert)
        }

        /**
         * Stream errors are rethrown wrapped in UnsupportedOperationException.
         */
        override fun a(exception: Throwable) {
            throw UnsupportedOperationException(exception)
        }

        override fun a() {
        }

    }

    private fun showAlert(infoAlert: InfoAlert) {
        // An alert without a securityExceptionResponse is shown as not sensitive.
        updateView(ErrorMessages.ErrorPayload(infoAlert, sensitive = infoAlert.securityExceptionResponse?.sensitive ?: false))
    }

}
