package app.di.modules;

import android.content.ContentResolver;

import dagger.internal.Factory;
import app.injection.internal.Preconditions;

public final class ContentResolverFactory implements Factory<ContentResolver> {
    /**
     * Static accessor. A null resolver from the module is rejected with the given message.
     */
    public static ContentResolver provideContentResolver(AppContextProvider appContextProvider) {
        return (ContentResolver) Preconditions.checkNotNull(appContextProvider.getContentResolver(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
