/*
 * Builds kernel fetch requests for one or several stored accounts, starts them in the banking
 * kernel and waits for that fetch to finish. Both public methods load accounts through
 * createSingle and keep only active, undeleted, unclosed and non-offline ones. They turn each kept
 * account into a FetchRequest with FetchRequestFactory and pass the list to fetchInKernel.
 * fetchInKernel tags the fetch with a new FetchAccountDataContext and emits that context once the
 * kernel reports it finished.
 */
package app.fetch.dispatch

import app.persistence.createSingle
import app.util.accountRepository
import app.util.isOffline
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.FetchAccountDataContext
import de.veldadex.kernel.banking.Context
import de.veldadex.kernel.banking.FetchRequest
import de.veldadex.ui.interactor.BaseInteractor
import de.veldadex.util.Optional
import io.reactivex.Single

class FetchAccountDataInteractor : BaseInteractor() {


    private fun fetchInKernel(fetchRequests: List<FetchRequest>, fullFetch: Boolean): Single<Optional<Context>> {
        // With no requests, nothing is sent to the kernel and an empty Optional comes back at
        // once.
        if (fetchRequests.isEmpty()) {
            return Single.just(Optional.empty())
        }

        val fetchAccountDataContext = FetchAccountDataContext(fullFetch)
        BankingKernelProvider.bankingAPI.fetch(ArrayList(fetchRequests), fetchAccountDataContext)
        // Identity comparison (===) singles out this call's context among contexts finished by
        // other fetches; first(...) yields an empty Optional if the stream completes without it.
        return BankingKernelProvider.bankingAPI.contextFinishedResponses
                .filter { it === fetchAccountDataContext }
                .map(ContextMapper)
                .first(Optional.empty<Context>())
    }

    fun fetchForAccount(accountId: String, fullFetch: Boolean): Single<Optional<Context>> =
        createSingle<Optional<FetchRequest>> { database, emitter ->
            val account = accountRepository(database).findById(accountId)
            // A missing account, or one failing any check, gives an empty Optional, which becomes
            // an empty request list and so an empty result.
            emitter.onSuccess(Optional.of(if (account != null && account.isActive && !account.isDeleted && !account.isClosed && !(account.isOffline)) FetchRequestFactory.buildRequest(account, null) else null))
        }
        .flatMap { fetchRequestForSingleAccount ->
            val fetchRequest = fetchRequestForSingleAccount.get()
            val fetchRequests = if (fetchRequest != null) listOf(fetchRequest) else emptyList<FetchRequest>()
            fetchInKernel(fetchRequests = fetchRequests, fullFetch = fullFetch)
        }

    fun fetchForAccounts(accountIds: List<String>, fullFetch: Boolean): Single<Optional<Context>> =
        createSingle<List<FetchRequest>> { database, emitter ->
            val accounts = accountRepository(database).findByIds(accountIds)
            // Accounts for which buildRequest returns null are dropped, so the request list can be
            // shorter than accountIds.
            emitter.onSuccess(accounts.filter { it.isActive && !it.isDeleted && !it.isClosed && !(it.isOffline) }
                    .mapNotNull { FetchRequestFactory.buildRequest(it, null) })
        }
                .flatMap { fetchRequestForSeveralAccounts ->
                    fetchInKernel(fetchRequests = fetchRequestForSeveralAccounts, fullFetch = fullFetch)
                }
}
