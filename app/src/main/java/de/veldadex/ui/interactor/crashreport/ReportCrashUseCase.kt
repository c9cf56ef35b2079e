/*
 * Sends a crash report's raw content through the management API runner when the returned Single is
 * subscribed, then emits an event.
 */
package de.veldadex.ui.interactor.crashreport

import app.di.core.ManagementApiException
import app.di.core.ManagementApiOperationRunner
import de.veldadex.kernel.log.DebugLog
import de.veldadex.util.queue.LifecycleEvent
import io.reactivex.Single

class ReportCrashUseCase(private val managementApiOperationRunner: ManagementApiOperationRunner) {

    fun execute(report: CrashReport): Single<LifecycleEvent> {
        return Single.create<LifecycleEvent> { emitter ->
            this.sendCrashReport(report)
            emitter.onSuccess(LifecycleEvent.event())
        }
    }

    private fun sendCrashReport(report: CrashReport) {
        // A ManagementApiException is logged and rethrown as CrashReportException. Single.create
        // delivers it to the subscriber as an error instead of the success event.
        try {
            managementApiOperationRunner.runOperation { managementAPI -> managementAPI.sendCrashReport(report.rawContent!!) }
        } catch (e: ManagementApiException) {
            DebugLog.logException(e)
            throw CrashReportException(e)
        }

    }

    class CrashReportException(cause: Throwable) : RuntimeException(cause)

    data class CrashReport(val rawContent: String?)
}
