/*
 * Dagger factory that wraps the SharedPreferences from its provider in a new PreferenceStore each
 * time get() is called.
 */
package app.backup;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceStoreProviderFactory implements Factory<PreferenceStore> {
    private final Provider<SharedPreferences> preferencesProvider;

    public PreferenceStoreProviderFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferenceStoreProviderFactory create(Provider<SharedPreferences> preferencesProvider) {
        return new PreferenceStoreProviderFactory(preferencesProvider);
    }

    @Override
    public PreferenceStore get() {
        // Preferences are fetched here rather than in the constructor, so the provider is not
        // resolved until a store is requested.
        return new PreferenceStore(this.preferencesProvider.get());
    }
}
