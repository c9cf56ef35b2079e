/*
 * Starts the fetch service with intents for all accounts, one account or a list of accounts. It
 * also exposes the FetchState stream taken from FetchStateStore.stateProcessor when the requester
 * is built.
 */
package de.veldadex.ui.interactor

import android.content.Context
import app.fetch.state.FetchState
import app.fetch.state.FetchStateStore
import com.norvonor.veldadex.android.fetch.FetchService
import io.reactivex.Flowable

class FetchRequester(private val context: Context) {
    /**
     * The getter reads stateObservable on each access, so it is fine that the field is declared
     * further down.
     */
    val state: Flowable<FetchState>
        get() = stateObservable


    /**
     * Each request method only builds an intent and passes it to startService, returning without
     * waiting for the fetch to run.
     */
    fun requestFetch(fetchRequestType: FetchService.FetchType) {
        val intent = FetchService.createIntent(context, fetchRequestType)
        context.startService(intent)
    }

    fun requestFetchForAccount(fetchRequestType: FetchService.FetchType, accountId: String) {
        val intent = FetchService.createAccountIntent(context, fetchRequestType, accountId)
        context.startService(intent)
    }

    fun requestFetchForAccounts(fetchRequestType: FetchService.FetchType, accountIds: MutableList<String>) {
        val intent = FetchService.createAccountsIntent(context, fetchRequestType, accountIds)
        context.startService(intent)
    }

    /**
     * Typed as Flowable, so callers of state can subscribe but cannot emit through this reference.
     */
    private val stateObservable: Flowable<FetchState> = FetchStateStore.stateProcessor
}
