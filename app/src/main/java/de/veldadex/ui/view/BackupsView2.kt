/*
 * Declares the backup list screen: setBackups replaces the list, backup creation and deletion can
 * be enabled or disabled, and each backup action reaches the listener with its item.
 */
package de.veldadex.ui.view

import de.veldadex.ui.model.BackupViewModel

interface BackupsView2 : BaseView {
    interface BackupsListener {
        fun onBackupDeleteClicked(item: BackupViewModel)
        fun onBackupShared(item: BackupViewModel)
        fun onOpenFileClicked()
        fun onBackupRestored(item: BackupViewModel)
        fun onCreateBackup()
        fun onBackupDeleted(item: BackupViewModel)
    }

    fun setListener(listener: BackupsListener)

    fun setBackups(backups: List<BackupViewModel>)
    fun setEnableBackupCreationOrDeletion(enable: Boolean)
    fun showDeleteConfirmation(selected: BackupViewModel)
}
