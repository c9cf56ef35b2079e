/*
 * Builds an AppPreferences for dependency injection, pulling a SharedPreferences and a FileUtils
 * from the two providers on every get call. Each call constructs a fresh instance, so
 * deviceIdPresent is captured anew each time.
 */
package app.client;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import de.veldadex.util.FileUtils;

import javax.inject.Provider;

public final class AppPreferencesFactory implements Factory<AppPreferences> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<FileUtils> storageProvider;

  public AppPreferencesFactory(
      Provider<SharedPreferences> preferencesProvider, Provider<FileUtils> storageProvider) {
    this.preferencesProvider = preferencesProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public AppPreferences get() {
    return new AppPreferences(preferencesProvider.get(), storageProvider.get());
  }

  /**
   * Providers are stored unresolved and are only queried when get runs.
   */
  public static AppPreferencesFactory create(
      Provider<SharedPreferences> preferencesProvider, Provider<FileUtils> storageProvider) {

    return new AppPreferencesFactory(preferencesProvider, storageProvider);
  }
}
