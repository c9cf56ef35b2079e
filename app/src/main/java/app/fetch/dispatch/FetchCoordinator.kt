/*
 * Turns a FetchRequest2 into a Single: fetchKernelData wraps submitFetchRequest, which hands
 * serialExecutor a task that marks the shared FetchStateStore as FETCH_RUN, dispatches on the
 * request's runtime type to a blocking interactor call, then marks it FETCH_FINISHED. The store is
 * set to FETCH_IDLE when the Single ends. Failures are logged, reported as FETCH_ABORTED and
 * replaced by InstanceFactory.DEFAULT.event(), so subscribers receive no error.
 */
package app.fetch.dispatch

import android.annotation.SuppressLint
import app.di.parsing.SequentialExecutor
import app.fetch.state.FetchState
import app.fetch.model.FetchAccountsRequest
import app.fetch.model.FetchAllRequest
import app.fetch.model.FetchBankRequest
import app.fetch.model.FetchNewRequest
import app.fetch.model.FetchRequest2
import app.fetch.model.FetchSyncRequest
import app.fetch.state.FetchStateStore
import app.rx.toAsyncEventSingle
import de.veldadex.kernel.log.DebugLog
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Single

/**
 * Coordinates the low-level execution of fetch requests and dispatches them to
 * the appropriate interactor based on the [FetchRequest2] subtype.
 */
class FetchCoordinator(
    private val serialExecutor: SequentialExecutor
) {

    fun fetchKernelData(fetchKernelDataRequest: FetchRequest2): Single<InstanceFactory> =
        { submitFetchRequest(fetchKernelDataRequest) }.toAsyncEventSingle()
            .doFinally { FetchStateStore.updateState(FetchState.FETCH_IDLE) }
            .onErrorResumeNext { throwable: Throwable ->
                DebugLog.logException(throwable)
                // doFinally sits upstream of this handler, so on failure FETCH_ABORTED is written
                // first and FETCH_IDLE then overwrites it.
                FetchStateStore.updateState(FetchState.FETCH_ABORTED)
                Single.just(InstanceFactory.DEFAULT.event())
            }

    private fun submitFetchRequest(request: FetchRequest2) {
        serialExecutor.execute {
            FetchStateStore.updateState(FetchState.FETCH_RUN)
            processFetchRequest(request)
            // Skipped if processing throws, since there is no try/finally here.
            FetchStateStore.updateState(FetchState.FETCH_FINISHED)
        }
    }

    @SuppressLint("CheckResult")
    private fun processFetchRequest(request: FetchRequest2) {
        // Any other FetchRequest2 implementation matches no branch and does nothing; each branch
        // blocks the executing thread until its interactor call completes.
        when (request) {
            is FetchAllRequest -> FetchAccountListInteractor().fetchForLogins(
                true,
                false
            ).blockingGet()

            is FetchNewRequest -> FetchAccountListInteractor().fetchForLogins(
                false,
                false
            ).blockingGet()

            is FetchSyncRequest -> FetchAccountListInteractor().fetchForLogins(
                false,
                true
            ).blockingGet()

            is FetchBankRequest -> request.bankId?.let {
                FetchAccountDataInteractor().fetchForAccount(it, true).blockingGet()
            }

            is FetchAccountsRequest -> FetchAccountDataInteractor().fetchForAccounts(
                request.accountIds,
                false
            ).blockingGet()
        }
    }
}
