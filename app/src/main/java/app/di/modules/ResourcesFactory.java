/*
 * Exposes the Resources held by AppContextProvider. get() and the static provideResources run the
 * same path, so code with only the provider object can obtain the value without a factory
 * instance.
 */
package app.di.modules;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourcesFactory implements Factory<Resources> {
    private final AppContextProvider module;

    public ResourcesFactory(AppContextProvider appContextProvider) {
        this.module = appContextProvider;
    }

    @Override
    public Resources get() {
        return provideResources(this.module);
    }

    public static ResourcesFactory create(AppContextProvider appContextProvider) {
        return new ResourcesFactory(appContextProvider);
    }

    public static Resources provideResources(AppContextProvider appContextProvider) {
        // A null from getResources() throws NullPointerException.
        return (Resources) Preconditions.checkNotNull(appContextProvider.getResources(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
