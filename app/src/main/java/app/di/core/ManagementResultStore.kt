package app.di.core

import de.veldadex.kernel.licensing.ManagementAPIResult
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * The results of management API calls, handed on to whoever shows their errors (ManagementAlerts). A result
 * equal to the last one published is held back until the alert for it is dismissed (resetLastResult), so one
 * failure is not shown twice.
 */
class ManagementResultStore {

    private val results = PublishProcessor.create<ManagementAPIResult>()

    private var lastResult: ManagementAPIResult? = null

    fun publishResult(result: ManagementAPIResult) {
        synchronized(this) {
            val last = lastResult
            if (last != null && last.resultcode == result.resultcode && last.underlyingresultcode == result.underlyingresultcode) {
                return
            }
            lastResult = result
        }
        results.onNext(result)
    }

    fun getResults(): Flowable<ManagementAPIResult> = results

    fun resetLastResult() {
        synchronized(this) {
            lastResult = null
        }
    }
}
