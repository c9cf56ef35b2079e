/*
 * Gives a SharesScreen a fetch requester and a progress holder through two independent setters,
 * each of which assigns one field with no checks.
 */
package app.screens;

import de.veldadex.ui.interactor.FetchRequester;
import de.veldadex.ui.interactor.ProgressHolder;

public final class StartFetchProgressMembersInjector {
    public static void injectStartFetchUseCase(SharesScreen instance, FetchRequester fetchRequester) {
        instance.startFetchUseCase = fetchRequester;
    }

    public static void injectGetProgressUseCase(SharesScreen instance, ProgressHolder progressHolder) {
        instance.getProgressUseCase = progressHolder;
    }
}
