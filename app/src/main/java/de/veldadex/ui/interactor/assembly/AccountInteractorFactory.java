/*
 * Builds an IsAppLockedUseCase for dependency injection. It takes the LockScreenGate from the
 * stored provider only when get() is called, not when the factory is constructed.
 */
package de.veldadex.ui.interactor.assembly;

import app.di.storage.LockScreenGate;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountInteractorFactory implements Factory<IsAppLockedUseCase> {
  private final Provider<LockScreenGate> provider;

  public AccountInteractorFactory(Provider<LockScreenGate> provider) {
    this.provider = provider;
  }

  public static AccountInteractorFactory create(Provider<LockScreenGate> provider) {
    return new AccountInteractorFactory(provider);
  }

  @Override
  public IsAppLockedUseCase get() {
    // A new use case is created on every call, so callers never share an instance through this
    // factory.
    return new IsAppLockedUseCase(provider.get());
  }
}
