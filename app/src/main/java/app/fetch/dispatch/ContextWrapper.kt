/*
 * Wraps a FetchAccountDataContext in a present Optional so that StartContextResolver can emit it
 * after casting.
 */
package app.fetch.dispatch

import de.veldadex.kernel.FetchAccountDataContext
import de.veldadex.util.Optional
import io.reactivex.functions.Function

internal object ContextWrapper : Function<FetchAccountDataContext, Optional<FetchAccountDataContext>> {
    override fun apply(it: FetchAccountDataContext) = Optional.of(it)
}
