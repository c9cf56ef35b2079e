/*
 * Shows each toast state as a long Android toast. accept ignores a null state and maps each
 * message type to a fixed string resource. When the type is null, it shows the toast's own text
 * instead, or the done string if that text is also null. The helpers differ only in how they get
 * the text, and all of them use Toast.LENGTH_LONG.
 */
package de.veldadex.ui.view.alerts

import android.content.Context
import android.widget.Toast
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.alerts.ToastView.MessageType
import de.veldadex.ui.view.alerts.ToastView.ToastState

class AndroidToastView(private val context: Context) : ToastView {
    override fun accept(state: ToastState?) {
        // A null state is dropped without showing anything.
        if (state == null) return
        when (state.infoToast.infoType) {
            MessageType.FINANCIAL_PLAN_CREATED ->
                showToast(R.string.FinancialPlans_CreatedNew_SuccessHud_Title)
            MessageType.EXPORT_TO_FILE_FAILED ->
                showExportFailedToast()
            MessageType.BACKUP_CREATED ->
                showToast(R.string.Backup_create_success)
            MessageType.BACKUP_ALREADY_EXIST ->
                showToast(R.string.Backup_create_already_exist_error)
            MessageType.EMPTY_DATABASE ->
                showToast(R.string.Backup_create_database_empty)
            MessageType.COULD_NOT_FIND_BACKUP_FILE ->
                showToast(R.string.Backup_create_counld_not_find_file)
            MessageType.COULD_NOT_LOAD_BACKUP_FILES ->
                showToast(R.string.Backup_create_counld_not_load_file)
            MessageType.CRASH_REPORT_SENT -> showCrashReportSentToast()
            MessageType.LOADING_MAP_MARKERS ->
                showToast(R.string.loading_default_text)
            MessageType.DEFAULT_SUCCESS_TOAST_MESSAGE ->
                showToast(R.string.done)
            MessageType.UNKNOWN_EXCEPTION ->
                showToast(R.string.Backup_create_unknown_error)
            MessageType.NO_PERMISSION_GRANTED -> showToast(R.string.required_permissions_missing)
            MessageType.SUPPORT_TICKET_SENT_SUCCESSFULLY -> showToast(R.string.report_sent)
            // Only an untyped toast shows its own text. Typed toasts ignore infoToast.text.
            null -> showMessageOrDefault(state.infoToast.text)
        }
    }

    private fun showExportFailedToast() {
        // Passes the resource id directly, and Toast.makeText resolves it to the string.
        val text = R.string.Export_To_File_Failed_Dialog_Message
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()

    }

    private fun showCrashReportSentToast() {
        val crashDataWasSent = R.string.crash_data_was_sent
        Toast.makeText(context, crashDataWasSent, Toast.LENGTH_LONG).show()
    }

    private fun showToast(messageResId: Int) {
        Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show()
    }

    private fun showMessageOrDefault(text: String?) {
        // For example, a null text shows the done string, the same text the
        // DEFAULT_SUCCESS_TOAST_MESSAGE branch uses.
        val defaultText = text ?: context.getString(R.string.done)
        Toast.makeText(context, defaultText, Toast.LENGTH_LONG).show()
    }
}
