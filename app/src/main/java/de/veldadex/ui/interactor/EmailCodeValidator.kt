/*
 * Checks an email verification code with the management API and, if it is accepted, refreshes
 * license tokens from the server. validateEmailCode runs the check on backgroundScheduler and
 * flatMaps its result into refreshTokens, which calls refresh only for CODE_VALIDATED and passes
 * other results through. Failures and ManagementApiException are turned into SERVER_ERROR_OCCURRED
 * values instead of errors, so callers branch on the result.
 */
package de.veldadex.ui.interactor

import app.di.core.ManagementApiException
import app.di.core.ManagementApiOperationRunner
import de.veldadex.kernel.licensing.ManagementAPIResultCode
import de.veldadex.kernel.log.DebugLog
import io.reactivex.Scheduler
import io.reactivex.Single

class EmailCodeValidator(private val managementApiOperationRunner: ManagementApiOperationRunner,
                         private val backgroundScheduler: Scheduler) {

    enum class ValidationResult {
        CODE_VALIDATED,
        ERROR_CODE_NOT_VALID,
        SERVER_ERROR_OCCURRED
    }

    /**
     * Validate email and fetch all required license tokens from server
     */
    fun validateEmailCode(email: String, code: String): Single<ValidationResult> {
        // The Single is typed Any and cast back to ValidationResult in map. Since subscribeOn sits
        // above flatMap, the refresh call also runs on backgroundScheduler.
        return Single.create<Any> { subscriber ->
            try {
                managementApiOperationRunner.runOperation { managementAPI ->
                    val result = managementAPI.validateEmail(email, code)
                    if (result.resultcode == ManagementAPIResultCode.SUCCESS) {
                        subscriber.onSuccess(ValidationResult.CODE_VALIDATED)
                    } else {
                        // Any result code other than SUCCESS, including a rejected code, is
                        // reported as SERVER_ERROR_OCCURRED.
                        subscriber.onSuccess(ValidationResult.SERVER_ERROR_OCCURRED)
                    }

                    result
                }
            } catch (e: ManagementApiException) {
                // The exception is logged and converted to a result, so it does not reach the
                // subscriber as an error.
                DebugLog.logException(e)
                subscriber.onSuccess(ValidationResult.SERVER_ERROR_OCCURRED)
            }
        }
                .subscribeOn(backgroundScheduler)
                .map { it as ValidationResult }
                .flatMap(this::refreshTokens)
    }

    /**
     * get license tokens from server
     *
     * @param validationResult of previously called validation endpoint
     * @return a validation result
     */
    private fun refreshTokens(validationResult: ValidationResult): Single<ValidationResult> {
        return Single.create<ValidationResult> { subscriber ->
            when(validationResult){
                ValidationResult.CODE_VALIDATED -> {
                    try {
                        managementApiOperationRunner.runOperation { managementAPI ->
                            val result = managementAPI.refresh()
                            // Both fresh server data and old cached data count as success. For
                            // example, SUCCESS from validateEmail followed by SUCCESSOLDCACHEDDATA
                            // here yields CODE_VALIDATED.
                            if (result.resultcode == ManagementAPIResultCode.SUCCESSFRESHSERVERDATA ||
                                result.resultcode == ManagementAPIResultCode.SUCCESSOLDCACHEDDATA) {
                                subscriber.onSuccess(ValidationResult.CODE_VALIDATED)
                            } else {
                                subscriber.onSuccess(ValidationResult.SERVER_ERROR_OCCURRED)
                            }
                            result
                        }
                    } catch (e: ManagementApiException) {
                        DebugLog.logException(e)
                        subscriber.onSuccess(ValidationResult.SERVER_ERROR_OCCURRED)
                    }
                }
                else -> subscriber.onSuccess(validationResult)
            }
        }
    }
}
