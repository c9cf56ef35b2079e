/*
 * Assembles an UnlockWithPasswordInteractor from three providers: a password check use case, a
 * password store use case and the LockScreenGate. The static create method and the constructor
 * produce the same factory. Each get() resolves each dependency once, at that moment.
 */
package de.veldadex.ui.interactor.assembly;

import app.di.storage.LockScreenGate;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OverviewInteractorFactory implements Factory<UnlockWithPasswordInteractor> {
  private final Provider<CheckPasswordUseCase> provider;
  private final Provider<StorePasswordUseCase> secondProvider;
  private final Provider<LockScreenGate> thirdProvider;

  public OverviewInteractorFactory(Provider<CheckPasswordUseCase> provider, Provider<StorePasswordUseCase> secondProvider, Provider<LockScreenGate> thirdProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static OverviewInteractorFactory create(Provider<CheckPasswordUseCase> provider, Provider<StorePasswordUseCase> secondProvider, Provider<LockScreenGate> thirdProvider) {
    return new OverviewInteractorFactory(provider, secondProvider, thirdProvider);
  }

  @Override
  public UnlockWithPasswordInteractor get() {
    // Arguments follow the interactor's constructor order: check, store, gate. The three types
    // differ, so a swapped order fails to compile.
    return new UnlockWithPasswordInteractor(provider.get(),secondProvider.get(),thirdProvider.get());
  }
}
