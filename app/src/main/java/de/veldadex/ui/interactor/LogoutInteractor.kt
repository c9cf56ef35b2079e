/*
 * Runs a logout through ManagementApiOperationRunner and exposes it as an RxJava Single that emits
 * a new default InstanceFactory on success.
 */
package de.veldadex.ui.interactor

import app.di.core.ManagementApiException
import app.di.core.ManagementApiOperationRunner
import de.veldadex.kernel.licensing.ManagementAPIResult
import de.veldadex.kernel.log.DebugLog
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Single

class LogoutInteractor(
    private val logoutOperation: LogoutOperation,
    private val managementApiOperationRunner: ManagementApiOperationRunner
) {

    @Throws(ManagementApiException::class)
    private fun executeLogout() {
        // The ManagementAPIResult from execute goes only to runOperation, which may throw the
        // ManagementApiException declared above.
        managementApiOperationRunner.runOperation { logoutOperation.execute() }
    }

    fun logout(): Single<InstanceFactory> {
        // Single.create runs the logout again for each subscriber; a ManagementApiException is
        // logged and passed to the subscriber wrapped in LogoutException.
        return Single.create { subscriber ->
            try {
                executeLogout()
                subscriber.onSuccess(InstanceFactory.DEFAULT.create())
            } catch (e: ManagementApiException) {
                DebugLog.logException(e)
                subscriber.onError(LogoutException(e))
            }
        }
    }

    interface LogoutOperation {
        fun execute(): ManagementAPIResult
    }

    class LogoutException(cause: Throwable) : RuntimeException(cause)
}
