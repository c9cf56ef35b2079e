/*
 * Stores a FetchRequester in the startFetchUseCase field of a SelectAccountsFragment.
 */
package app.screens;

import de.veldadex.ui.interactor.FetchRequester;

public final class StartFetchMembersInjector {
    public static void injectStartFetchUseCase(SelectAccountsFragment instance, FetchRequester fetchRequester) {
        instance.startFetchUseCase = fetchRequester;
    }
}
