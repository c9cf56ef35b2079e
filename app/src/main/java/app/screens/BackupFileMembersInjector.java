/*
 * Gives a BackupsFragment its backup manager and file utilities through two independent static
 * setters, each of which writes its argument directly into a field.
 */
package app.screens;

import app.backup.BackupManager;
import de.veldadex.util.FileUtils;

public final class BackupFileMembersInjector {
    public static void injectBackupManager(BackupsFragment instance, BackupManager backupManager) {
        instance.backupManager = backupManager;
    }

    public static void injectFileUtils(BackupsFragment instance, FileUtils fileUtils) {
        instance.fileUtils = fileUtils;
    }
}
