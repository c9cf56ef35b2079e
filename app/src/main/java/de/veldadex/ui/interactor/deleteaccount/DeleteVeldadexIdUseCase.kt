/*
 * Wraps the management API's customer deletion in a Single. The call runs on each subscription, on
 * the subscriber's thread because no scheduler is set here. Success emits one LifecycleEvent, and
 * a ManagementApiException is turned into a DeleteAccountException error.
 */
package de.veldadex.ui.interactor.deleteaccount

import app.di.core.ManagementApiException
import app.di.core.ManagementApiOperationRunner
import de.veldadex.util.queue.LifecycleEvent
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class DeleteVeldadexIdUseCase(private val managementApiOperationRunner: ManagementApiOperationRunner) {

    fun execute(): Single<LifecycleEvent> {
        return Single.create<LifecycleEvent>(object : SingleOnSubscribe<LifecycleEvent> {
            override fun subscribe(emitter: SingleEmitter<LifecycleEvent>) {
                try {
                    deleteCustomer()
                    emitter.onSuccess(LifecycleEvent.event())
                } catch (e: ManagementApiException) {
                    // The API exception stays reachable as the cause of this unchecked error.
                    emitter.onError(DeleteAccountException(e))
                }

            }
        })
    }

    @Throws(ManagementApiException::class)
    private fun deleteCustomer() {
        managementApiOperationRunner.runOperation { managementAPI -> managementAPI.deleteCustomer() }
    }

    class DeleteAccountException(cause: Throwable) : RuntimeException(cause)

}
