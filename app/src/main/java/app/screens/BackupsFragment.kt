/*
 * Shows the list of backups and turns the presenter's navigation requests into Android intents.
 * onCreate injects backupManager and fileUtils, and onViewCreated then passes backupManager into a
 * new BackupsPresenter together with the shared action listener. The presenter calls
 * BackupsActionListener.navigate with a String command, a picked file Uri, or a Pair2 of action
 * and backup. Opening a file starts a content picker under OPEN_REQUEST_CODE. onActivityResult
 * refreshes the list and sends the picked Uri back through the same listener, which opens the
 * restore screen.
 */
package app.screens

import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import app.backup.BackupManager
import app.client.Pair2
import app.navigation2.Navigator
import app.presenter.BackupsPresenter
import app.presenter.BackupsPresenter.BackupAction
import app.util.formatBackupFileDate
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.RestoreBackupActivity
import de.veldadex.ui.model.BackupViewModel
import de.veldadex.ui.view.BackupsView
import de.veldadex.ui.view.alerts.ToastView
import de.veldadex.util.FileUtils
import java.io.File
import javax.inject.Inject

class BackupsFragment : BaseScreen<BackupsPresenter>() {

    override val layoutResId = R.layout.backups_screen

    @Inject
    internal lateinit var backupManager: BackupManager
    @Inject
    internal lateinit var fileUtils: FileUtils

    /**
     * Kept in a field rather than created inline because onActivityResult reuses this same
     * instance to route the picked Uri.
     */
    private val actionListener = BackupsActionListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so that backupManager is set before onViewCreated reads it. Reading
        // a lateinit field earlier throws UninitializedPropertyAccessException.
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHomeAsUpEnabled()
        // A new presenter is built on every view creation and bound to the view found by
        // ViewIds.backups_view.
        presenter = BackupsPresenter(
            contentView.findViewById<BackupsView>(ViewIds.backups_view),
            actionListener,
            backupManager,
            blockingScreenLoadingIndicatorManager,
            lockAppUseCase,
            infoToastQueue,
            true
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OPEN_REQUEST_CODE) {
            // The list is refreshed for every picker result, including a cancelled one, before the
            // result code is checked.
            presenter?.refreshBackups()
            if (resultCode == RESULT_OK && data != null) {
                // A successful result with no data Uri does nothing. Otherwise the Uri takes the
                // same path as a Uri transition.
                data.data?.let {
                    actionListener.navigate(it)
                }
            }
        } else {
            // Results for any other request code go to the base screen.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class BackupsActionListener : Navigator {

        override fun navigate(transition: Any?) {
            // The transition is dispatched by runtime type. Null and types other than String, Uri
            // and Pair2 are ignored.
            when (transition) {
                is String -> {
                    // A String other than the two commands below throws IllegalStateException.
                    when (transition) {
                        "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
                        "NAVIGATE_OPEN_FILE" -> {
                            val intent = Intent().setType("*/*").setAction(Intent.ACTION_GET_CONTENT)
                            startActivityForResult(
                                Intent.createChooser(intent, "Select a file"),
                                OPEN_REQUEST_CODE
                            )
                        }
                        else -> throw IllegalStateException("Unknown transition: $transition")
                    }
                }
                is Uri -> {
                    // activity!! throws if the fragment is no longer attached when the Uri
                    // arrives.
                    startActivity(RestoreBackupActivity.Launcher.createIntentForUri(activity!!, transition))
                }
                is Pair2<*, *> -> {
                    // first holds the action and second the backup. The action is compared by
                    // identity, and an action that is neither SHARE nor RESTORE does nothing.
                    val backup = transition.second as BackupViewModel
                    val action = transition.first
                    if (action === BackupAction.SHARE) {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "*/*"
                        val activity = activity!!
                        // The backup file is exposed as a FileProvider content Uri built from its
                        // path. getUriForFile throws IllegalArgumentException if the file lies
                        // outside the paths configured for that authority.
                        shareIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(
                                activity,
                                "com.norvonor.veldadex.android.provider",
                                File(backup.filePath)
                            )
                        )
                        shareIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            getString(R.string.Restore_Backup_Mail_Subject, backup.formatBackupFileDate(false))
                        )
                        // The read grant lets the receiving app open the content Uri.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // The flags are ORed onto the existing ones so the read grant set above is
                        // kept.
                        shareIntent.flags = shareIntent.flags or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        try {
                            startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share_chooser_title)))
                        } catch (e: ActivityNotFoundException) {
                            infoToastQueue.showInfoType(ToastView.MessageType.EXPORT_TO_FILE_FAILED)
                        }
                    } else if (action === BackupAction.RESTORE) {
                        // RESTORE opens the restore activity directly from the backup model,
                        // without the picker.
                        startActivity(RestoreBackupActivity.Launcher.createIntentForViewModel(activity!!, backup))
                    }
                }
            }
        }
    }

    object BackupsNavigator {
        /**
         * Opens this screen with no arguments.
         */
        fun open(navigationContext: NavigationContext) {
            NAVIGATOR.navigate(navigationContext, BackupsFragment::class.java)
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to separate the picker's result from results passed on to
         * super.
         */
        private const val OPEN_REQUEST_CODE = 1234
    }

}
