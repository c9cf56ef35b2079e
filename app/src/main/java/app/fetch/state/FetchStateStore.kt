package app.fetch.state

import h.a.h0.a

/**
 * Process-wide singleton, so every caller shares one stateProcessor.
 */
object FetchStateStore {
    val stateProcessor = a.i(FetchState.FETCH_IDLE)

    fun updateState(newState: FetchState) {
        stateProcessor.b(newState)
    }
}
