/*
 * Gives a SplashScreenActivity four dependencies by direct, unchecked field writes, one per static
 * method. Each targets a different field, so order is free and repeats overwrite. Two of them are
 * storage objects, a SharedPreferences and a PreferenceStore, held in separate fields.
 */
package com.norvonor.veldadex.android.ui;

import android.content.SharedPreferences;

import app.backup.PreferenceStore;

import de.veldadex.ui.interactor.AppRequirementsChecker;
import de.veldadex.ui.interactor.integrity.IsIntegrityViolatedUseCase;


public final class SplashScreenActivityMembersInjector {
  public static void injectIsIntegrityViolatedUseCase(SplashScreenActivity instance,
                                                      IsIntegrityViolatedUseCase isIntegrityViolatedUseCase) {
    instance.isIntegrityViolatedUseCase = isIntegrityViolatedUseCase;
  }

  public static void injectCheckAppRequirementsUseCase(SplashScreenActivity instance,
                                                       AppRequirementsChecker checkAppRequirementsUseCase) {
    instance.checkAppRequirementsUseCase = checkAppRequirementsUseCase;
  }

  public static void injectSharedPreferences(SplashScreenActivity instance,
                                             SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * preferencesKeyValueStorage is typed PreferenceStore and is independent of the
   * sharedPreferences field set above, so injecting one does not fill the other.
   */
  public static void injectPreferencesKeyValueStorage(SplashScreenActivity instance,
                                                      PreferenceStore preferencesKeyValueStorage) {
    instance.preferencesKeyValueStorage = preferencesKeyValueStorage;
  }
}
