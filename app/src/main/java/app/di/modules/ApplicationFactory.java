/*
 * Exposes the Application held by AppContextProvider. get() and the static provideApplication
 * share one code path, so code holding only the provider object gets the same checked value
 * without building a factory.
 */
package app.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
    private final AppContextProvider module;

    public ApplicationFactory(AppContextProvider appContextProvider) {
        this.module = appContextProvider;
    }

    @Override
    public Application get() {
        return provideApplication(this.module);
    }

    public static ApplicationFactory create(AppContextProvider appContextProvider) {
        return new ApplicationFactory(appContextProvider);
    }

    public static Application provideApplication(AppContextProvider appContextProvider) {
        // A null from getApplication() fails here with NullPointerException.
        return (Application) Preconditions.checkNotNull(appContextProvider.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
