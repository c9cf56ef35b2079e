/*
 * Dagger factory that combines an IntegrityMonitor and a SequentialExecutor into a new
 * IntegrityExecutor on each get().
 */
package app.di.parsing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairResolverFactory implements Factory<IntegrityExecutor> {
    private final Provider<IntegrityMonitor> resolverProvider;
    private final Provider<SequentialExecutor> cacheProvider;

    public PairResolverFactory(Provider<IntegrityMonitor> resolverProvider2, Provider<SequentialExecutor> cacheProvider2) {
        this.resolverProvider = resolverProvider2;
        this.cacheProvider = cacheProvider2;
    }

    public static PairResolverFactory create(Provider<IntegrityMonitor> resolverProvider2, Provider<SequentialExecutor> cacheProvider2) {
        return new PairResolverFactory(resolverProvider2, cacheProvider2);
    }

    @Override
    public IntegrityExecutor get() {
        // The monitor goes first in the constructor; both are fetched from their providers at this
        // point rather than held by the factory.
        return new IntegrityExecutor(this.resolverProvider.get(), this.cacheProvider.get());
    }
}
