/*
 * Stateless Dagger factory, held as one static instance, that returns a new FeatureFlags on every
 * get() call.
 */
package app.di.core;

import dagger.internal.Factory;

public final class CacheProviderFactory implements Factory<FeatureFlags> {
    private static final CacheProviderFactory instance = new CacheProviderFactory();

    public static CacheProviderFactory getInstance() {
        return instance;
    }

    @Override
    public FeatureFlags get() {
        return new FeatureFlags();
    }
}
