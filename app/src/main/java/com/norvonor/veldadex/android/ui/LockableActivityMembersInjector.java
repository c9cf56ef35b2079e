/*
 * Fills four package-visible fields of a ProtectedActivity, one per static method, by plain
 * assignment without null checks. CancellationStatusActivity extends ProtectedActivity, so these
 * setters accept its instances as well.
 */
package com.norvonor.veldadex.android.ui;

import android.content.SharedPreferences;

import de.veldadex.ui.interactor.alerts.UserInteractionInteractor;
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase;
import de.veldadex.ui.interactor.assembly.LockTimerInteractor;


public final class LockableActivityMembersInjector {
  /**
   * lockAppUseCase receives a LockTimerInteractor; it and isAppLockedUseCase are separate fields
   * set by separate calls.
   */
  public static void injectLockAppUseCase(ProtectedActivity instance,
                                          LockTimerInteractor lockAppUseCase) {
    instance.lockAppUseCase = lockAppUseCase;
  }

  public static void injectIsAppLockedUseCase(ProtectedActivity instance,
                                              IsAppLockedUseCase isAppLockedUseCase) {
    instance.isAppLockedUseCase = isAppLockedUseCase;
  }

  public static void injectGetPendingInteractionsUseCase(ProtectedActivity instance,
                                                         UserInteractionInteractor getPendingInteractionsUseCase) {
    instance.getPendingInteractionsUseCase = getPendingInteractionsUseCase;
  }

  public static void injectSharedPreferences(ProtectedActivity instance,
                                             SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
