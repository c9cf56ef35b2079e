/*
 * Turns an optional start context into a Single that succeeds when the kernel reports that exact
 * context finished. A present context is matched by identity among finished contexts, then cast
 * and rewrapped. An empty Optional, or a stream that ends without a match, yields an empty
 * Optional.
 */
package app.fetch.dispatch

import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.FetchAccountDataContext
import de.veldadex.util.Optional
import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.SingleSource

internal object StartContextResolver : Function<Optional<FetchAccountDataContext>, SingleSource<out Optional<FetchAccountDataContext>>> {
    override fun apply(startContextOptional: Optional<FetchAccountDataContext>): SingleSource<out Optional<FetchAccountDataContext>> =

        when {
            startContextOptional.isPresent() -> BankingKernelProvider.bankingAPI.contextFinishedResponses
                .filter { it === startContextOptional.get() }
                .map(ContextCaster::apply)
                .map(ContextWrapper::apply)
                .first(Optional.empty())

            else -> Single.just(Optional.empty())
        }
}
