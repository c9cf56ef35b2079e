/*
 * Collects alert requests and hands each one, as an InfoAlert, to a shared PersistentQueue;
 * subscribers read them back through the alerts Flowable taken from that queue's updates. The
 * public show methods only wrap their argument and delegate to private post methods, which enqueue
 * it.
 */
package app.di.presenters

import de.veldadex.kernel.response.SecurityExceptionResponse
import de.veldadex.ui.model.InfoAlertAdditionalInformation
import de.veldadex.ui.view.alerts.ErrorMessages
import de.veldadex.util.queue.PersistentQueue
import io.reactivex.Flowable

class AlertQueue(private val alertsQueue: PersistentQueue<InfoAlert>) {

    /**
     * Only the field a show method sets is filled and the rest keep their defaults, so infoType
     * stays NOTHING for a security-exception alert. The button actions are lambdas, so two alerts
     * compare equal only if they hold the same function references.
     */
    data class InfoAlert(
        val infoType : ErrorMessages.ErrorType = ErrorMessages.ErrorType.NOTHING,
        val securityExceptionResponse : SecurityExceptionResponse? = null,
        val additionalInformation : InfoAlertAdditionalInformation? = null,
        val positiveButtonAction: (() -> (Unit))? = null,
        val negativeButtonAction: (() -> (Unit))? = null,
        val neutralButtonAction: (() -> (Unit))? = null,
        val infoAlertData: InfoAlertData? = null
    )

    /**
     * All texts default to null and both flags to false, so InfoAlertData() carries no content.
     */
    data class InfoAlertData(
        val infoAlertTitle : String? = null,
        val infoAlertMessage : String? = null,
        val positiveButtonText : String? = null,
        val negativeButtonText : String? = null,
        val neutralButtonText : String? = null,
        val yesNo : Boolean = false,
        val cancellable : Boolean = false
    )

    /**
     * The getter reads alertsQueue.updates on every access rather than caching it.
     */
    val alerts: Flowable<InfoAlert>
        get() = alertsQueue.updates

    fun showInfoType(infoType: ErrorMessages.ErrorType) = postInfoType(infoType)

    fun showAlert(infoAlert: InfoAlert) = postAlert(infoAlert)

    fun showSecurityException(securityExceptionResponse: SecurityExceptionResponse) = postSecurityException(securityExceptionResponse)

    private fun postInfoType(infoType: ErrorMessages.ErrorType) {
        alertsQueue.enqueue(InfoAlert(infoType = infoType))
    }

    private fun postAlert(infoAlert: InfoAlert) {
        alertsQueue.enqueue(infoAlert)
    }

    private fun postSecurityException(securityExceptionResponse: SecurityExceptionResponse) {
        // For example, showSecurityException(r) enqueues an InfoAlert with infoType NOTHING, r as
        // its response, and null in every other field.
        alertsQueue.enqueue(InfoAlert(securityExceptionResponse = securityExceptionResponse))
    }
}
