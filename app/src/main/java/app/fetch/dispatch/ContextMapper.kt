/*
 * Wraps each kernel Context in a present Optional, for use as an Rx map step.
 */
package app.fetch.dispatch

import de.veldadex.kernel.banking.Context
import de.veldadex.util.Optional
import io.reactivex.functions.Function

object ContextMapper : Function<Context, Optional<Context>> {
    override fun apply(it: Context) = Optional.of(it)
}
