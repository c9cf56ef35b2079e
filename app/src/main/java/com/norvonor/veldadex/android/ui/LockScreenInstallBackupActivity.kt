/*
 * Lists backups inside the lock screen flow and turns BackupsPresenter navigation requests into
 * Android actions. The presenter is built with backup creation and deletion switched off, and it
 * reports destinations to BackupNavigationListener. A String closes the screen, opens the system
 * file picker, or is treated as a backup path. A picked file's Uri comes back through
 * onActivityResult into the same listener, and a Pair2 carries a share or restore action together
 * with its BackupViewModel. Lifecycle calls and back presses go to the presenter first.
 */
package com.norvonor.veldadex.android.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import app.client.Pair2
import app.presenter.BackupsPresenter
import app.backup.BackupManager
import app.navigation2.Navigator
import app.util.formatBackupFileDate
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.ui.model.BackupViewModel
import de.veldadex.ui.view.BackupsView
import de.veldadex.ui.view.alerts.ToastView
import java.io.File
import javax.inject.Inject

/**
 * The [LockScreenInstallBackupActivity] Screen displays the list of available backups
 * from the lock screen flow.
 *
 * A backup can be shared, or installed and restored through the [RestoreBackupActivity].
 */
class LockScreenInstallBackupActivity : BaseVeldadexActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(
            context,
            LockScreenInstallBackupActivity::class.java
        )
    }

    @Inject
    lateinit var backupManager: BackupManager

    /**
     * Created with the activity, so it exists before onCreate hands it to the presenter and can be
     * reused by onActivityResult.
     */
    private val navigationListener = BackupNavigationListener()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled = when (item.itemId) {
            // The toolbar's Up arrow goes through onBackPressed, so the presenter can intercept it
            // the same way as the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
        return handled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1234 is the request code of the file picker
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            // The picked content Uri is passed through navigate, which opens RestoreBackupActivity
            // for it. A cancelled pick or missing data does nothing.
            if (data != null) {
                data.data?.let { uri ->
                    navigationListener.navigate(uri)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private lateinit var backupsPresenter: BackupsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.backups_screen)

        // Injection has to come before the presenter below receives backupManager.
        Application.accessor.component.inject(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val backupsView: BackupsView = findViewById(R.id.backups_view)

        // Passing enableBackupCreationOrDeletion = false limits this screen to browsing, sharing
        // and restoring.
        this.backupsPresenter = BackupsPresenter(
            backupsView,
            navigationListener,
            backupManager,
            blockingScreenLoadingIndicatorManager,
            null,
            infoToastQueue,
            enableBackupCreationOrDeletion = false
        )
    }

    override fun onPause() {
        // The presenter is paused before the activity's own onPause runs.
        backupsPresenter.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        backupsPresenter.onResume2()
    }

    override fun onBackPressed() {
        // The presenter is asked first, and super runs only when it returns false.
        val userHandled = backupsPresenter.onBackPressed3()
        if (userHandled) {
            return
        }

        super.onBackPressed()
    }

    private inner class BackupNavigationListener : Navigator {
        override fun navigate(destination: Any?) {
            if (destination is String) {
                // Any String other than these two keys falls through to the path branch. A new key
                // sent by the presenter therefore has to be matched here before that else.
                if (destination == "NAVIGATE_CLOSE") {
                    finish()
                } else if (destination == "NAVIGATE_OPEN_FILE") {
                    val intent = Intent()
                        .setType("*/*")
                        .setAction(Intent.ACTION_GET_CONTENT)

                    startActivityForResult(
                        Intent.createChooser(intent, "Select a file"),
                        1234
                    )
                } else {
                    // Example: destination "/data/backup.file" opens RestoreBackupActivity for
                    // that path.
                    startActivity(
                        RestoreBackupActivity.createIntentForPath(
                            this@LockScreenInstallBackupActivity,
                            destination
                        )
                    )
                }
            } else if (destination is Uri) {
                startActivity(
                    RestoreBackupActivity.createIntentForUri(
                        this@LockScreenInstallBackupActivity,
                        destination
                    )
                )
            } else if (destination is Pair2<*, *>) {
                // The second element is cast on its own because the Pair2 cast that follows is
                // unchecked under type erasure. A wrong type in second fails here with
                // ClassCastException.
                val backupViewModel: BackupViewModel = destination.second as BackupViewModel
                val pair = destination as Pair2<BackupsPresenter.BackupAction, BackupViewModel>

                when (pair.first) {
                    BackupsPresenter.BackupAction.SHARE -> {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "*/*"
                        intent.putExtra(
                            Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                this@LockScreenInstallBackupActivity,
                                "com.norvonor.veldadex.android.provider",
                                File(backupViewModel.filePath)
                            )
                        )
                        // The subject line contains the backup's date, formatted by
                        // formatBackupFileDate(false).
                        intent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            getString(
                                R.string.Restore_Backup_Mail_Subject,
                                backupViewModel.formatBackupFileDate(
                                    false
                                )
                            )
                        )
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // The task flags are ORed into the existing flags so the read grant added
                        // above is kept. Assigning them directly would drop it.
                        intent.flags = intent.flags or
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

                        // A device with no app able to take ACTION_SEND gets a toast instead of a
                        // crash.
                        try {
                            startActivity(
                                Intent.createChooser(
                                    intent,
                                    resources.getString(R.string.share_chooser_title)
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            infoToastQueue.showInfoType(ToastView.MessageType.EXPORT_TO_FILE_FAILED)
                        }
                    }
                    BackupsPresenter.BackupAction.RESTORE -> {
                        // The restore screen receives the whole view model, not just a path or
                        // Uri.
                        startActivity(
                            RestoreBackupActivity.createIntentForViewModel(
                                this@LockScreenInstallBackupActivity,
                                backupViewModel
                            )
                        )
                    }
                }
            }
        }
    }
}
