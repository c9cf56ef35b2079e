/*
 * Answers whether the customer record has an email address, as a Single<Boolean> subscribed on
 * RxJava's io scheduler. Inside the management API operation, the emitter gets its value, and the
 * lambda then returns a SUCCESS result to the runner. A ManagementApiException never reaches
 * subscribers as an error: the runner handles it, it is logged, and false is emitted.
 */
package de.veldadex.ui.interactor.deleteaccount

import app.di.core.ManagementApiException
import app.di.core.ManagementApiOperationRunner
import de.veldadex.kernel.licensing.ManagementAPIResult
import de.veldadex.kernel.licensing.ManagementAPIResultCode
import de.veldadex.kernel.log.DebugLog
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers

class IsVeldadexIdConnectedUseCase(private val managementApiOperationRunner: ManagementApiOperationRunner) {

    fun execute(): Single<Boolean> {
        return Single.create<Boolean>(object : SingleOnSubscribe<Boolean> {
            override fun subscribe(emitter: SingleEmitter<Boolean>) {
                try {
                    managementApiOperationRunner.runOperation { managementAPI ->
                        val customerInfo = managementAPI.customerInfo()
                        // No customer info counts as not connected.
                        if (customerInfo == null) {
                            emitter.onSuccess(false)
                        } else {
                            val emailAddress = customerInfo.email
                            // Only the length is tested, so an address made only of spaces still
                            // counts as connected.
                            if (emailAddress.length > 0) {
                                emitter.onSuccess(true)
                            } else {
                                emitter.onSuccess(false)
                            }
                        }
                        ManagementAPIResult(ManagementAPIResultCode.SUCCESS, 0)
                    }
                } catch (ex: ManagementApiException) {
                    managementApiOperationRunner.handleException(ex)
                    DebugLog.logException(ex)
                    // A failed lookup reads as not connected rather than as an error.
                    emitter.onSuccess(false)
                }

            }
        }).subscribeOn(Schedulers.io())
    }
}
