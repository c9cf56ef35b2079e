/*
 * Gives a LockScreenInstallBackupActivity its BackupManager by assigning the argument directly to
 * the activity's field, unchecked.
 */
package com.norvonor.veldadex.android.ui;

import app.backup.BackupManager;


public final class LockScreenInstallBackupActivityMembersInjector {
  public static void injectBackupManager(LockScreenInstallBackupActivity instance,
                                         BackupManager backupManager) {
    instance.backupManager = backupManager;
  }
}
