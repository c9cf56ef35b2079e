package app.fetch.dispatch

import de.veldadex.kernel.banking.Context
import de.veldadex.util.Optional
import h.a.d0.j_2

/**
 * Optional.of wraps every Context given, so this step never yields empty.
 */
object ContextMapper : j_2<Context, Optional<Context>> {
    override fun apply(it: Context) = Optional.of(it)
}
