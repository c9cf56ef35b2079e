/*
 * Provides StorePasswordUseCase for injection, wrapping a PasswordSubject obtained from the
 * provider.
 */
package de.veldadex.ui.interactor.assembly;

import app.backup.PasswordSubject;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsInteractorFactory implements Factory<StorePasswordUseCase> {
  private final Provider<PasswordSubject> provider;

  public SettingsInteractorFactory(Provider<PasswordSubject> provider) {
    this.provider = provider;
  }

  public static SettingsInteractorFactory create(Provider<PasswordSubject> provider) {
    return new SettingsInteractorFactory(provider);
  }

  @Override
  public StorePasswordUseCase get() {
    // Each call asks the provider again and builds a new use case, so this factory shares nothing
    // between calls.
    return new StorePasswordUseCase(provider.get());
  }
}
