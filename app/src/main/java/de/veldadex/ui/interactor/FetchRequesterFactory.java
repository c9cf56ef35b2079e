/*
 * Dagger factory that builds a new FetchRequester on every get, from whatever Context its provider
 * yields at that call. create stores the provider and builds nothing.
 */
package de.veldadex.ui.interactor;

import android.content.Context;

import javax.inject.Provider;

public final class FetchRequesterFactory implements dagger.internal.Factory<FetchRequester> {
    private final Provider<Context> contextProvider;

    public FetchRequesterFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static FetchRequesterFactory create(Provider<Context> contextProvider) {
        return new FetchRequesterFactory(contextProvider);
    }

    @Override
    public FetchRequester get() {
        return new FetchRequester(contextProvider.get());
    }
}
