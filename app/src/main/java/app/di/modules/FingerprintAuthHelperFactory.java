/*
 * Builds a FingerprintAuthHelper from SharedPreferences and an AnalyticsTracker through the
 * services module. Both inputs come through Providers, so each get() resolves the preferences and
 * the tracker afresh before calling the module. The helper is therefore produced again on every
 * call unless the module itself returns a shared one.
 */
package app.di.modules;

import android.content.SharedPreferences;

import app.analytics.AnalyticsTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.veldadex.util.fingerprint.FingerprintAuthHelper;
import javax.inject.Provider;

public final class FingerprintAuthHelperFactory implements Factory<FingerprintAuthHelper> {
    private final ServicesModule module;
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<AnalyticsTracker> analyticsCollectorProvider;

    public FingerprintAuthHelperFactory(ServicesModule servicesModule, Provider<SharedPreferences> sharedPreferencesProvider, Provider<AnalyticsTracker> analyticsCollectorProvider) {
        this.module = servicesModule;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.analyticsCollectorProvider = analyticsCollectorProvider;
    }

    @Override
    public FingerprintAuthHelper get() {
        // SharedPreferences is resolved before the tracker, so if the preferences provider throws,
        // the tracker is never requested. A null helper from the module throws
        // NullPointerException.
        return (FingerprintAuthHelper) Preconditions.checkNotNull(this.module.provideFingerprintAuthHelper$app_googleRelease(this.sharedPreferencesProvider.get(), this.analyticsCollectorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static FingerprintAuthHelperFactory create(ServicesModule servicesModule, Provider<SharedPreferences> sharedPreferencesProvider, Provider<AnalyticsTracker> analyticsCollectorProvider) {
        return new FingerprintAuthHelperFactory(servicesModule, sharedPreferencesProvider, analyticsCollectorProvider);
    }
}
