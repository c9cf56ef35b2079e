/*
 * Shows pending info alerts one at a time in an attached AlertPresenter view. attachView registers
 * this presenter as the view's listener and subscribes on the background scheduler, with delivery
 * on the UI scheduler. The subscriber asks for one alert at a time and for the next only from
 * onDismiss. detachView disposes it, and attachView must come first because both detachView and
 * onDismiss assert the subscriber is non-null.
 */
package app.presenter.alert

import app.di.presenters.AlertQueue.InfoAlert
import app.presenter.BaseViewPresenter
import de.veldadex.ui.interactor.alerts.InfoAlertsInteractor
import de.veldadex.ui.view.alerts.AlertPresenter
import de.veldadex.ui.view.alerts.ErrorMessages
import io.reactivex.Scheduler
import io.reactivex.subscribers.DisposableSubscriber

class InfoAlertPresenter(private val getPendingInfoAlertsUseCase: InfoAlertsInteractor,
                         private val backgroundTaskScheduler: Scheduler,
                         private val uiScheduler: Scheduler) : BaseViewPresenter<ErrorMessages.ErrorPayload, AlertPresenter>(), ErrorMessages.ErrorListener {

    /**
     * Null until attachView; the !! uses in detachView and onDismiss throw before then.
     */
    private var infoAlertSubscriber: InfoAlertSubscriber? = null

    override fun attachView(infoAlertView: AlertPresenter) {
        super.attachView(infoAlertView)
        infoAlertView.setListener(this)

        infoAlertView.context

        infoAlertSubscriber = InfoAlertSubscriber()

        getPendingInfoAlertsUseCase.observeAlerts()
                .subscribeOn(backgroundTaskScheduler)
                .observeOn(uiScheduler)
                .subscribe(infoAlertSubscriber!!)
    }

    override fun detachView() {
        super.detachView()
        infoAlertSubscriber!!.dispose()
    }

    /**
     * Asks for the next alert, then pushes a NOTHING payload with sensitive false to clear the
     * current one.
     */
    override fun onDismiss() {
        infoAlertSubscriber!!.requestNext()
        updateView(ErrorMessages.ErrorPayload(InfoAlert(ErrorMessages.ErrorType.NOTHING), false))
    }

    override fun onError(infoType: ErrorMessages.ErrorType) {
        when (infoType) {
            else -> {
            }
        }
    }

    /**
     * Requests one alert at start and one per requestNext, matching the one-alert-at-a-time dialog
     * flow.
     */
    private inner class InfoAlertSubscriber : DisposableSubscriber<InfoAlert>() {
        override fun onStart() {
            request(1L)
        }

        fun requestNext() = request(1L)

        override fun onNext(infoAlert: InfoAlert) {
            showAlert(infoAlert)
        }

        override fun onError(exception: Throwable) {
            throw UnsupportedOperationException(exception)
        }

        override fun onComplete() {
        }

    }

    private fun showAlert(infoAlert: InfoAlert) {
        // The sensitive flag comes from the alert's security exception response and is false when
        // there is none.
        updateView(ErrorMessages.ErrorPayload(infoAlert, infoAlert.securityExceptionResponse?.sensitive ?: false))
    }

}
