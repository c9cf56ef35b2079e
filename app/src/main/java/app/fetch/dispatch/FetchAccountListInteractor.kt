/*
 * Loads the ids of every stored login, then asks FetchLoginsInteractor for a full fetch of them,
 * passing the caller's skipIfRunning and forceRefresh flags through unchanged.
 */
package app.fetch.dispatch

import app.persistence.createSingle
import de.veldadex.kernel.FetchAccountDataContext
import de.veldadex.ui.interactor.BaseInteractor
import de.veldadex.util.Optional
import io.reactivex.Single

class FetchAccountListInteractor : BaseInteractor() {

    fun fetchForLogins(skipIfRunning: Boolean, forceRefresh: Boolean): Single<Optional<FetchAccountDataContext>> =
        createSingle(LoginIdsLoader::invoke)
        .flatMap { loginIds ->
            FetchLoginsInteractor().fetchForLogins(
                loginIds = loginIds,
                fullFetch = true,
                skipIfRunning = skipIfRunning,
                forceRefresh = forceRefresh
            )
        }
}
