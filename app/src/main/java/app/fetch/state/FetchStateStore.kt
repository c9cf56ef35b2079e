/*
 * Keeps the latest FetchState, starting at FETCH_IDLE; new subscribers receive it immediately.
 */
package app.fetch.state

import io.reactivex.processors.BehaviorProcessor

object FetchStateStore {
    val stateProcessor = BehaviorProcessor.createDefault(FetchState.FETCH_IDLE)

    fun updateState(newState: FetchState) {
        stateProcessor.onNext(newState)
    }
}
