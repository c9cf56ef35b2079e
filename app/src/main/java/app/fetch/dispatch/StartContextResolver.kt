package app.fetch.dispatch

import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.FetchAccountDataContext
import de.veldadex.util.Optional
import h.a.d0.j_2
import h.a.u
import h.a.y

internal object StartContextResolver : j_2<Optional<FetchAccountDataContext>, y<out Optional<FetchAccountDataContext>>> {
    override fun apply(startContextOptional: Optional<FetchAccountDataContext>): y<out Optional<FetchAccountDataContext>> =

        when {
            // Matches finished responses by reference to the context created in startFetch. When
            // no context was started, an empty Optional is returned at once.
            startContextOptional.isSome() -> BankingKernelProvider.bankingAPI.contextFinishedResponses
                .a { it === startContextOptional.get() }
                .d(ContextCaster::apply)
                .d(ContextWrapper::apply)
                .a(Optional.empty())

            else -> u.a(Optional.empty())
        }
}
