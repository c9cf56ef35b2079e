package app.backup;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Wraps the provided SharedPreferences in a PreferenceStore. A new store object is built on every
 * get call.
 */
public final class PreferenceStoreProviderFactory implements Factory<PreferenceStore> {
    private final Provider<SharedPreferences> preferencesProvider;

    public PreferenceStoreProviderFactory(Provider<SharedPreferences> preferencesProvider2) {
        this.preferencesProvider = preferencesProvider2;
    }

    public static PreferenceStoreProviderFactory create(Provider<SharedPreferences> preferencesProvider2) {
        return new PreferenceStoreProviderFactory(preferencesProvider2);
    }

    @Override
    public PreferenceStore get() {
        return new PreferenceStore(this.preferencesProvider.get());
    }
}
