/*
 * Builds an AnalyticsTracker on demand by pulling two String values from their providers and
 * passing them to the services module. Nothing is cached here: each get() asks both providers
 * again and calls the module again.
 */
package app.di.modules;

import app.analytics.AnalyticsTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AnalyticsCollectorFactory implements Factory<AnalyticsTracker> {
    private final ServicesModule module;
    private final Provider<String> appKeyProvider;
    private final Provider<String> appVersionProvider;

    public AnalyticsCollectorFactory(ServicesModule servicesModule, Provider<String> appKeyProvider, Provider<String> appVersionProvider) {
        this.module = servicesModule;
        this.appKeyProvider = appKeyProvider;
        this.appVersionProvider = appVersionProvider;
    }

    @Override
    public AnalyticsTracker get() {
        // Arguments are evaluated left to right, so the app key is read before the version. A null
        // tracker from the module makes checkNotNull throw NullPointerException with the quoted
        // message.
        return (AnalyticsTracker) Preconditions.checkNotNull(this.module.provideAnalyticsCollector$app_googleRelease(this.appKeyProvider.get(), this.appVersionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AnalyticsCollectorFactory create(ServicesModule servicesModule, Provider<String> appKeyProvider, Provider<String> appVersionProvider) {
        return new AnalyticsCollectorFactory(servicesModule, appKeyProvider, appVersionProvider);
    }
}
