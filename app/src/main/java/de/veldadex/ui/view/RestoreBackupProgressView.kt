/*
 * Frame layout that implements FileImportView for restoring a backup and reports what the user
 * does to a FileImportListener. On creation it inflates its layout and forwards taps on the retry
 * button and help text inside the embedded error view. Password prompts are AlertDialogs whose OK,
 * Cancel and back-press outcomes go to the listener. Each dialog field holds the open dialog until
 * its dismiss listener clears it, so calling a prompt again first closes any copy still showing.
 * showImportError swaps the base content for the error panel and fills in text that depends on the
 * error kind.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.backup.PasswordSubject
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.util.RestoreBackupErrorView

class RestoreBackupProgressView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet), FileImportView {

    /**
     * Null until setListener is called; every callback uses a safe call, so events that happen
     * before then are dropped.
     */
    private var listener: FileImportView.FileImportListener? = null
    private var passwordDialog: AlertDialog? = null
    private var wrongPasswordDialog: AlertDialog? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.restore_backup_progress_view, this, true)

        // Both controls belong to the error view included by the inflated layout, and each only
        // forwards its tap to the listener.
        findViewById<RestoreBackupErrorView>(ViewIds.restore_backup_error_view)
            .findViewById<Button>(ViewIds.retry).setOnClickListener {
                listener?.onRetryClicked()
            }

        findViewById<RestoreBackupErrorView>(ViewIds.restore_backup_error_view)
            .findViewById<TextView>(ViewIds.help).setOnClickListener {
                listener?.onHelpClicked()
            }
    }

    override fun showPasswordDialog() {
        // A prompt that is still showing is dismissed first, so repeated calls do not stack two
        // password dialogs.
        passwordDialog?.run {
            if (isShowing) {
                dismiss()
                passwordDialog = null
            }
        }

        val passwordDialogContext = this.context

        // This view is passed only so the layout parameters resolve; attachToRoot is false because
        // the dialog, not this view, hosts the field.
        val dialogView = LayoutInflater.from(passwordDialogContext).inflate(
            R.layout.dialog_restore_backup_password_field,
            this,
            false
        )

        val dialog = AlertDialog.Builder(passwordDialogContext).run {
            setTitle(R.string.Backup_BackupPassword_Alert_Title)
            setMessage(R.string.Backup_BackupPassword_Alert_Message)
            setView(dialogView)
            // The text is read when OK is tapped, so an empty field still reaches the listener as
            // a Password wrapping an empty string.
            setPositiveButton(R.string.interaction_ok) { dialogInterface, _ ->
                val password = dialogView.findViewById<EditText>(R.id.passwordField).text
                listener?.onPasswordEntered(PasswordSubject.Password(password.toString()))
                dialogInterface.dismiss()
            }
            // Dismiss does not fire the cancel listener, so onImportCancelled runs once on this path.
            setNegativeButton(R.string.button_cancel) { dialogInterface, _ ->
                listener?.onImportCancelled()
                dialogInterface.dismiss()
            }

            // Back press or a tap outside cancels the dialog, which reports cancellation the same
            // way as the Cancel button does.
            setOnCancelListener {
                listener?.onImportCancelled()
            }
            // Dismissal follows OK, Cancel and cancel alike, so the field is cleared on every
            // close path.
            setOnDismissListener {
                passwordDialog = null
            }
            create()
        }

        // Stored before show() so that the next call to this method can find the dialog and
        // dismiss it.
        this.passwordDialog = dialog

        dialog.show()
    }

    /**
     * Same flow as showPasswordDialog, but the entered password goes to onWrongPasswordEntered.
     */
    override fun showWrongPasswordDialog() {
        // This field is tracked separately from passwordDialog, so this guard closes only an
        // earlier wrong-password prompt.
        wrongPasswordDialog?.run {
            if (isShowing) {
                dismiss()
                wrongPasswordDialog = null
            }
        }

        val wrongPasswordDialogContext = this.context

        val dialogView = LayoutInflater.from(wrongPasswordDialogContext).inflate(
            R.layout.dialog_restore_backup_wrong_password_field,
            this,
            false
        )

        val helpDialog = AlertDialog.Builder(wrongPasswordDialogContext).run {
            setTitle(R.string.Backup_BackupWrongPassword_TryAgain_Alert_Title)
            setMessage(R.string.Backup_BackupWrongPassword_TryAgain_Alert_Message)
            setView(dialogView)

            setPositiveButton(R.string.interaction_ok) { dialogInterface, _ ->
                val password = dialogView.findViewById<EditText>(R.id.passwordField).text
                listener?.onWrongPasswordEntered(PasswordSubject.Password(password.toString()))
                dialogInterface.dismiss()
            }
            setNegativeButton(R.string.button_cancel) { dialogInterface, _ ->
                listener?.onImportCancelled()
                dialogInterface.dismiss()
            }

            setOnCancelListener {
                listener?.onImportCancelled()
            }
            setOnDismissListener {
                wrongPasswordDialog = null
            }

            create()
        }
        wrongPasswordDialog = helpDialog
        helpDialog.show()
    }

    /**
     * Returns the listener passed to setListener, or null if none has been set yet.
     */
    fun getListener(): FileImportView.FileImportListener? = listener

    override fun show() {
        visibility = View.VISIBLE
    }

    /**
     * GONE removes the view from layout entirely instead of only hiding it like INVISIBLE.
     */
    override fun hide() {
        visibility = View.GONE
    }

    override fun setListener(listener: FileImportView.FileImportListener) {
        this.listener = listener
    }

    override fun showImportError(error: FileImportView.ImportError) {
        // The whole view is made visible as well, so an error shows even if hide() was called
        // before.
        visibility = VISIBLE
        findViewById<LinearLayout>(ViewIds.base_content).visibility = GONE
        findViewById<RestoreBackupErrorView>(ViewIds.restore_backup_error_view).visibility =
            VISIBLE

        // Only these two kinds set text; any other value still shows the error panel but keeps its
        // current title and message.
        when (error) {
            FileImportView.ImportError.FILE_INVALID_ERROR -> {
                findViewById<RestoreBackupErrorView>(ViewIds.restore_backup_error_view).setTitle(
                    resources.getString(R.string.Backup_Restoring_Invalid_File_Title)
                )
                findViewById<RestoreBackupErrorView>(ViewIds.restore_backup_error_view).setMessage(
                    resources.getString(R.string.Backup_Restoring_Invalid_File_Message)
                )
            }
            FileImportView.ImportError.FILE_READ_PERMISSION_ERROR -> {
                findViewById<RestoreBackupErrorView>(ViewIds.restore_backup_error_view).setTitle(
                    resources.getString(R.string.Backup_Restoring_Access_File_Denied_Title)
                )
                findViewById<RestoreBackupErrorView>(ViewIds.restore_backup_error_view).setMessage(
                    resources.getString(R.string.Backup_Restoring_Access_File_Denied_Message)
                )
            }
            else -> {
            }
        }
    }
}
