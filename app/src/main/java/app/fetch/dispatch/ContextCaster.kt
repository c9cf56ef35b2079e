/*
 * Casts each kernel Context to FetchAccountDataContext in Rx map chains; a context of any other
 * type throws ClassCastException.
 */
package app.fetch.dispatch

import de.veldadex.kernel.FetchAccountDataContext
import de.veldadex.kernel.banking.Context
import io.reactivex.functions.Function

internal object ContextCaster: Function<Context, FetchAccountDataContext> {
    override fun apply(it: Context) = it as FetchAccountDataContext
}
