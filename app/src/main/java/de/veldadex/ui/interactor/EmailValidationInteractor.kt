/*
 * Checks an email address locally, then asks the management API to start validation for it and
 * reports the outcome as an EmailValidationStatus. validateEmail wraps EmailValidationSource in a
 * Single subscribed on the background scheduler, so both the check and the API call run there.
 * StatusMapper casts the untyped emission back to the status. A failed local check ends the Single
 * with EmailValidationException instead of a status.
 */
package de.veldadex.ui.interactor

import app.di.core.ManagementApiException
import app.di.core.ManagementApiOperationRunner
import app.di.core.ManagementResultStore
import de.veldadex.kernel.licensing.EmailValidationRequestType
import de.veldadex.kernel.licensing.ManagementAPIResultCode
import de.veldadex.kernel.log.DebugLog
import de.veldadex.util.validation.EmailValidator
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function

class EmailValidationInteractor(
    private val emailValidator: EmailValidator,
    private val apiRunner: ManagementApiOperationRunner,
    private val dataErrorsSequence: ManagementResultStore,
    private val backgroundScheduler: Scheduler
) {

    enum class EmailValidationStatus {
        EMAIL_VALIDATED,
        ERROR_EMAIL_NOT_VALID,
        SERVER_ERROR_OCCURRED
    }

    class EmailValidationException(email: String) : RuntimeException()

    fun validateEmail(email: String, requestType: EmailValidationRequestType): Single<EmailValidationStatus> {
        return Single.create(EmailValidationSource(this, email, requestType))
            .subscribeOn(backgroundScheduler)
            .map(StatusMapper)
    }

    /**
     * The source emits Any, so this cast turns each emitted value into the declared status type.
     */
    private object StatusMapper : Function<Any, EmailValidationStatus> {
        override fun apply(t: Any): EmailValidationStatus {
            return t as EmailValidationStatus
        }
    }

    private class EmailValidationSource(
        private val interactor: EmailValidationInteractor,
        private val email: String,
        private val requestType: EmailValidationRequestType
    ) : SingleOnSubscribe<Any> {

        /**
         * Only ManagementApiException is caught. Its result is published to the result store and
         * logged, and the subscriber still gets SERVER_ERROR_OCCURRED as a success value rather
         * than an error.
         */
        override fun subscribe(subscriber: SingleEmitter<Any>) {
            if (!interactor.emailValidator.isValidEmail(email)) {
                subscriber.onError(EmailValidationException(email))
            } else {
                try {
                    interactor.apiRunner.runOperation { api ->
                        val result = api.requestEmailValidation(email, requestType)

                        // Only the two named result codes map to their own statuses; every other
                        // code becomes SERVER_ERROR_OCCURRED.
                        when (result.resultcode) {
                            ManagementAPIResultCode.SUCCESSOTPREQUESTED -> subscriber.onSuccess(EmailValidationStatus.EMAIL_VALIDATED)

                            ManagementAPIResultCode.ERROREMAILVALIDATION -> subscriber.onSuccess(EmailValidationStatus.ERROR_EMAIL_NOT_VALID)

                            else -> subscriber.onSuccess(EmailValidationStatus.SERVER_ERROR_OCCURRED)
                        }
                        // The API result is also returned from the lambda to runOperation.
                        result
                    }
                } catch (e: ManagementApiException) {
                    val result = e.result!!
                    interactor.dataErrorsSequence.publishResult(result)
                    DebugLog.logException(e)
                    subscriber.onSuccess(EmailValidationStatus.SERVER_ERROR_OCCURRED)
                }
            }
        }
    }

}
