/*
 * Dagger factory that wraps the provider's SharedPreferences in a new LockScreenThresholdStore
 * each time get() is called.
 */
package app.di.storage;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory<LockScreenThresholdStore> {
    private final Provider<SharedPreferences> preferencesProvider;

    public PreferenceStoreFactory(Provider<SharedPreferences> preferencesProvider2) {
        this.preferencesProvider = preferencesProvider2;
    }

    public static PreferenceStoreFactory create(Provider<SharedPreferences> preferencesProvider2) {
        return new PreferenceStoreFactory(preferencesProvider2);
    }

    @Override
    public LockScreenThresholdStore get() {
        // SharedPreferences is resolved here rather than in the constructor, so creating the
        // factory does not touch preferences.
        return new LockScreenThresholdStore(this.preferencesProvider.get());
    }
}
