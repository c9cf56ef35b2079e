package app.fetch.dispatch

import de.veldadex.kernel.FetchAccountDataContext
import de.veldadex.kernel.banking.Context
import h.a.d0.j_2

internal object ContextCaster: j_2<Context, FetchAccountDataContext> {
    /**
     * Throws ClassCastException if the finished Context is not a FetchAccountDataContext.
     */
    override fun apply(it: Context) = it as FetchAccountDataContext
}
