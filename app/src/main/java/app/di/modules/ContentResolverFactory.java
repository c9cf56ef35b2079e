/*
 * Hands out the ContentResolver from AppContextProvider. get() routes through the static
 * provideContentResolver, so both entry points apply the same null check.
 */
package app.di.modules;

import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentResolverFactory implements Factory<ContentResolver> {
    private final AppContextProvider module;

    public ContentResolverFactory(AppContextProvider appContextProvider) {
        this.module = appContextProvider;
    }

    @Override
    public ContentResolver get() {
        return provideContentResolver(this.module);
    }

    public static ContentResolverFactory create(AppContextProvider appContextProvider) {
        return new ContentResolverFactory(appContextProvider);
    }

    public static ContentResolver provideContentResolver(AppContextProvider appContextProvider) {
        // The resolver is fetched from the provider object on each call, not kept here. A null
        // return throws NullPointerException with the quoted message.
        return (ContentResolver) Preconditions.checkNotNull(appContextProvider.getContentResolver(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
