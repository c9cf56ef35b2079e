/*
 * Fills four fields of a RestoreBackupActivity: backup manager, file helper, fetch starter and
 * requirements checker. Each is a direct, unchecked assignment; calls may come in any order and a
 * repeat call overwrites.
 */
package com.norvonor.veldadex.android.ui;

import app.backup.BackupManager;

import de.veldadex.ui.interactor.AppRequirementsChecker;
import de.veldadex.ui.interactor.FetchRequester;
import de.veldadex.util.FileUtils;


public final class RestoreBackupActivityMembersInjector {
  public static void injectBackupManager(RestoreBackupActivity instance,
                                         BackupManager backupManager) {
    instance.backupManager = backupManager;
  }

  public static void injectFileUtils(RestoreBackupActivity instance, FileUtils fileUtils) {
    instance.fileUtils = fileUtils;
  }

  /**
   * startFetchUseCase is a FetchRequester, the same type that LockScreenActivityMembersInjector
   * stores under the same field name.
   */
  public static void injectStartFetchUseCase(RestoreBackupActivity instance,
                                             FetchRequester startFetchUseCase) {
    instance.startFetchUseCase = startFetchUseCase;
  }

  public static void injectCheckAppRequirementsUseCase(RestoreBackupActivity instance,
                                                       AppRequirementsChecker checkAppRequirementsUseCase) {
    instance.checkAppRequirementsUseCase = checkAppRequirementsUseCase;
  }
}
