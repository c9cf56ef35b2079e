package app.di.modules;

import android.content.res.Resources;

import dagger.internal.Factory;
import app.injection.internal.Preconditions;

public final class ResourcesFactory implements Factory<Resources> {
    /**
     * Static accessor. A null Resources from the module is rejected with the given message.
     */
    public static Resources provideResources(AppContextProvider appContextProvider) {
        return (Resources) Preconditions.checkNotNull(appContextProvider.getResources(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
