/*
 * Creates LockTimerInteractor for injection from a LockScreenGate, the interactor's own nested
 * LockThresholdProvider and an RxJava Scheduler. Holding providers instead of values defers
 * resolving all three until get(). It also means each get() yields a separate interactor.
 */
package de.veldadex.ui.interactor.assembly;

import app.di.storage.LockScreenGate;
import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class TransferInteractorFactory implements Factory<LockTimerInteractor> {
  private final Provider<LockScreenGate> provider;
  /**
   * Typed by a nested interface of the same class this factory builds, so the threshold source is
   * defined alongside the interactor that uses it.
   */
  private final Provider<LockTimerInteractor.LockThresholdProvider> secondProvider;
  private final Provider<Scheduler> thirdProvider;

  public TransferInteractorFactory(Provider<LockScreenGate> provider, Provider<LockTimerInteractor.LockThresholdProvider> secondProvider, Provider<Scheduler> thirdProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static TransferInteractorFactory create(Provider<LockScreenGate> provider, Provider<LockTimerInteractor.LockThresholdProvider> secondProvider, Provider<Scheduler> thirdProvider) {
    return new TransferInteractorFactory(provider, secondProvider, thirdProvider);
  }

  @Override
  public LockTimerInteractor get() {
    // Passes gate, threshold provider and scheduler in that order, matching the interactor's
    // constructor.
    return new LockTimerInteractor(provider.get(),secondProvider.get(),thirdProvider.get());
  }
}
