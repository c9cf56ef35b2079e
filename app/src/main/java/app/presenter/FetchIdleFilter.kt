/*
 * Lets a fetch state through only when it is the same instance as FETCH_IDLE.
 */
package app.presenter

import app.fetch.state.FetchState
import io.reactivex.functions.Predicate

internal object FetchIdleFilter : Predicate<FetchState> {
    override fun test(fetchState: FetchState): Boolean {
        return fetchState === FetchState.FETCH_IDLE
    }
}
