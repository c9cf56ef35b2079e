/*
 * Dagger factory that makes a new ConnectBankInteractor on each get. It hands the interactor the
 * FetchRequester its provider returns at that call, and create only wraps the provider.
 */
package de.veldadex.ui.interactor;

import javax.inject.Provider;

public final class ConnectBankInteractorFactory implements dagger.internal.Factory<ConnectBankInteractor> {
    private final Provider<FetchRequester> fetchRequesterProvider;

    public ConnectBankInteractorFactory(Provider<FetchRequester> fetchRequesterProvider) {
        this.fetchRequesterProvider = fetchRequesterProvider;
    }

    public static ConnectBankInteractorFactory create(Provider<FetchRequester> fetchRequesterProvider) {
        return new ConnectBankInteractorFactory(fetchRequesterProvider);
    }

    @Override
    public ConnectBankInteractor get() {
        return new ConnectBankInteractor(fetchRequesterProvider.get());
    }
}
