/*
 * Supplies the Context returned by AppContextProvider.getApplicationContext, a different provider
 * method from the getApplication call used by ApplicationFactory. get() delegates to the static
 * provideContext.
 */
package app.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final AppContextProvider module;

    public ContextFactory(AppContextProvider appContextProvider) {
        this.module = appContextProvider;
    }

    @Override
    public Context get() {
        return provideContext(this.module);
    }

    public static ContextFactory create(AppContextProvider appContextProvider) {
        return new ContextFactory(appContextProvider);
    }

    public static Context provideContext(AppContextProvider appContextProvider) {
        // A null from getApplicationContext() triggers NullPointerException here.
        return (Context) Preconditions.checkNotNull(appContextProvider.getApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
