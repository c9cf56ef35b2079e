package app.fetch.dispatch

import de.veldadex.kernel.FetchAccountDataContext
import de.veldadex.util.Optional
import h.a.d0.j_2

internal object ContextWrapper : j_2<FetchAccountDataContext, Optional<FetchAccountDataContext>> {
    /**
     * Optional.of wraps every context, so this step never yields empty.
     */
    override fun apply(it: FetchAccountDataContext) = Optional.of(it)
}
