/*
 * Supplies SharedPreferences from AppContextProvider, the type consumed by
 * FingerprintAuthHelperFactory and by BaseFragment's injector. Unlike the Application, Context,
 * ContentResolver and Resources factories, it has no static provide method, so callers need an
 * instance and get(). A null result throws NullPointerException.
 */
package app.di.modules;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    private final AppContextProvider module;

    public SharedPreferencesFactory(AppContextProvider appContextProvider) {
        this.module = appContextProvider;
    }

    @Override
    public SharedPreferences get() {
        return (SharedPreferences) Preconditions.checkNotNull(this.module.provideSharedPreferences$app_googleRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SharedPreferencesFactory create(AppContextProvider appContextProvider) {
        return new SharedPreferencesFactory(appContextProvider);
    }
}
