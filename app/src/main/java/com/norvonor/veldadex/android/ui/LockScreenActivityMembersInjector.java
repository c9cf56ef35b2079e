/*
 * Supplies a LockScreenActivity with twelve dependencies, one static method per field, each a
 * plain assignment with no null check. The fields cover password unlock and checking, fingerprint
 * state and auth, fetch start, licensing, keyboard state, popups, backup, cleanup and file
 * helpers. No two methods write the same field, so order is free and a repeat call overwrites.
 * Every field must be set before the activity uses it.
 */
package com.norvonor.veldadex.android.ui;

import app.backup.BackupManager;
import app.backup.DataCleaner;

import de.veldadex.ui.interactor.FetchLicenseInteractor;
import de.veldadex.ui.interactor.FetchRequester;
import de.veldadex.ui.interactor.FingerprintPermissionInteractor;
import de.veldadex.ui.interactor.InitializeAppUseCase;
import de.veldadex.ui.interactor.PromotedFeaturesAndRatingPopupsUseCase;
import de.veldadex.ui.interactor.SecureKeyboardInteractor;
import de.veldadex.ui.interactor.assembly.CheckPasswordUseCase;
import de.veldadex.ui.interactor.assembly.UnlockWithPasswordInteractor;
import de.veldadex.util.FileUtils;
import de.veldadex.util.fingerprint.FingerprintAuthHelper;


public final class LockScreenActivityMembersInjector {
  /**
   * UnlockWithPasswordInteractor and the CheckPasswordUseCase injected further down land in
   * separate fields, unlockAppUseCase and checkPasswordUseCase, and each must be set on its own.
   */
  public static void injectUnlockAppUseCase(LockScreenActivity instance,
                                            UnlockWithPasswordInteractor unlockAppUseCase) {
    instance.unlockAppUseCase = unlockAppUseCase;
  }

  public static void injectInitializeAppUseCase(LockScreenActivity instance,
                                                InitializeAppUseCase initializeAppUseCase) {
    instance.initializeAppUseCase = initializeAppUseCase;
  }

  /**
   * Two fingerprint values are kept apart: this FingerprintPermissionInteractor and the
   * FingerprintAuthHelper set by injectFingerPrintAuthHelper, whose name spells the P in capitals.
   */
  public static void injectFingerprintStateUseCase(LockScreenActivity instance,
                                                   FingerprintPermissionInteractor fingerprintStateUseCase) {
    instance.fingerprintStateUseCase = fingerprintStateUseCase;
  }

  public static void injectStartFetchUseCase(LockScreenActivity instance,
                                             FetchRequester startFetchUseCase) {
    instance.startFetchUseCase = startFetchUseCase;
  }

  public static void injectFingerPrintAuthHelper(LockScreenActivity instance,
                                                 FingerprintAuthHelper fingerPrintAuthHelper) {
    instance.fingerPrintAuthHelper = fingerPrintAuthHelper;
  }

  public static void injectCheckPasswordUseCase(LockScreenActivity instance,
                                                CheckPasswordUseCase checkPasswordUseCase) {
    instance.checkPasswordUseCase = checkPasswordUseCase;
  }

  public static void injectGetLicenceHandlerUseCase(LockScreenActivity instance,
                                                    FetchLicenseInteractor getLicenceHandlerUseCase) {
    instance.getLicenceHandlerUseCase = getLicenceHandlerUseCase;
  }

  public static void injectSecureKeyboardStateUseCase(LockScreenActivity instance,
                                                      SecureKeyboardInteractor secureKeyboardStateUseCase) {
    instance.secureKeyboardStateUseCase = secureKeyboardStateUseCase;
  }

  public static void injectPromotedFeaturesAndRatingPopupsUseCase(LockScreenActivity instance,
                                                                  PromotedFeaturesAndRatingPopupsUseCase promotedFeaturesAndRatingPopupsUseCase) {
    instance.promotedFeaturesAndRatingPopupsUseCase = promotedFeaturesAndRatingPopupsUseCase;
  }

  /**
   * BackupManager and FileUtils are also injected by RestoreBackupActivityMembersInjector, and
   * BackupManager by LockScreenInstallBackupActivityMembersInjector. Whether they share one
   * instance depends on the caller, not on these setters.
   */
  public static void injectBackupManager(LockScreenActivity instance, BackupManager backupManager) {
    instance.backupManager = backupManager;
  }

  /**
   * applicationCleaner is typed DataCleaner and is set independently of backupManager.
   */
  public static void injectApplicationCleaner(LockScreenActivity instance,
                                              DataCleaner applicationCleaner) {
    instance.applicationCleaner = applicationCleaner;
  }

  public static void injectFileUtils(LockScreenActivity instance, FileUtils fileUtils) {
    instance.fileUtils = fileUtils;
  }
}
