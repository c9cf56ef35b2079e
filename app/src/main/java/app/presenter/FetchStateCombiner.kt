/*
 * Pairs a setting's enabled flag with the current fetch state, for combining the two streams.
 */
package app.presenter

import app.data.model.Setting2
import app.fetch.state.FetchState
import io.reactivex.functions.BiFunction

class FetchStateCombiner : BiFunction<Setting2, FetchState, Pair<Boolean, FetchState>> {
    override fun apply(t1: Setting2, t2: FetchState): Pair<Boolean, FetchState> {
        return t1.isEnabledFlag to t2
    }
}
