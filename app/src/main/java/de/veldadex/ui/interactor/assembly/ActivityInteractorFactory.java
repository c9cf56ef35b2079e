/*
 * Supplies CheckPasswordUseCase instances to the injection graph. Each is built around a
 * KeyDeriver that is fetched from the provider only when get() runs.
 */
package de.veldadex.ui.interactor.assembly;

import app.client.crypto.KeyDeriver;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActivityInteractorFactory implements Factory<CheckPasswordUseCase> {
  private final Provider<KeyDeriver> provider;

  public ActivityInteractorFactory(Provider<KeyDeriver> provider) {
    this.provider = provider;
  }

  public static ActivityInteractorFactory create(Provider<KeyDeriver> provider) {
    return new ActivityInteractorFactory(provider);
  }

  @Override
  public CheckPasswordUseCase get() {
    // Nothing is cached here, so each call returns a separate use case.
    return new CheckPasswordUseCase(provider.get());
  }
}
