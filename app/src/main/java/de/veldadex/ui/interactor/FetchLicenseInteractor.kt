/*
 * Fetches the license through the management API operation runner and reports the outcome as a
 * one-value Single. It gives FETCHED when the API supplies a license handler, which is then stored
 * in LicenseHolder. It gives NOT_FETCHED when the API returns none, and SERVER_ERROR when running
 * the operation throws ManagementApiException. The callback itself emits the result, so the Single
 * completes when the callback runs.
 */
package de.veldadex.ui.interactor

import app.di.core.ManagementApiException
import app.di.core.ManagementApiOperationRunner
import app.licensing.LicenseHolder
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.kernel.licensing.ManagementAPIResult
import de.veldadex.kernel.licensing.ManagementAPIResultCode
import de.veldadex.kernel.log.DebugLog
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class FetchLicenseInteractor(private val managementApiOperationRunner: ManagementApiOperationRunner) {

    fun fetchLicense(): Single<FetchResult2> {
        return Single.create(SingleOnSubscribe<FetchResult2> { e ->
            try {
                managementApiOperationRunner.runOperation(LicenseFetchCallback(e))
            } catch (exception: ManagementApiException) {
                DebugLog.logException(exception)
                e.onSuccess(FetchResult2.SERVER_ERROR)
            }
        })
    }

    class LicenseFetchCallback(private val emitter: SingleEmitter<FetchResult2>) : Function1<ManagementAPI, ManagementAPIResult> {

        override fun invoke(api: ManagementAPI): ManagementAPIResult {
            val handler = api.licenseHandler()
            if (handler != null) {
                LicenseHolder.licenseHandler = handler
                emitter.onSuccess(FetchResult2.FETCHED)
            } else {
                emitter.onSuccess(FetchResult2.NOT_FETCHED)
            }
            // The operation always reports success to the runner, and the fetch outcome travels
            // only through the emitter.
            return ManagementAPIResult(ManagementAPIResultCode.SUCCESS,0)
        }
    }

    enum class FetchResult2 {
        FETCHED,
        NOT_FETCHED,
        SERVER_ERROR
    }
}
