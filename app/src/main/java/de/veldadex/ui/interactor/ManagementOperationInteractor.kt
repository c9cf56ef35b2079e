/*
 * Sends category feedback through the management API runner on the IO scheduler and reports
 * completion as a Single of Event.
 */
package de.veldadex.ui.interactor

import app.di.core.ManagementApiException
import app.di.core.ManagementApiOperationRunner
import app.persistence.createSingle
import de.veldadex.kernel.licensing.ManagementAPIResult
import de.veldadex.kernel.licensing.ManagementAPIResultCode
import de.veldadex.kernel.log.DebugLog
import de.veldadex.util.queue.Event
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ManagementOperationInteractor(
    private val managementApiOperationRunner: ManagementApiOperationRunner
): BaseInteractor() {

    fun sendCategoryFeedback(
        categoryIdentifier: String,
        expectedCategory: String
    ): Single<Event> = createSingle<Event> { _, emitter ->

        try {
            // Success is emitted from inside the operation once the send returns, and the lambda
            // reports SUCCESS to the runner.
            managementApiOperationRunner.runOperation { managementApi ->
                managementApi.sendFinancialCategoryFeedback(
                    categoryIdentifier,
                    expectedCategory
                )
                emitter.onSuccess(Event.create())
                ManagementAPIResult(
                    ManagementAPIResultCode.SUCCESS, 0L
                )
            }
        } catch (e: ManagementApiException) {
            // A ManagementApiException is logged and also ends in a success event, so subscribers
            // cannot tell failure from success.
            DebugLog.logException(e)
            emitter.onSuccess(Event.create())
        }
    }.subscribeOn(Schedulers.io())
}
