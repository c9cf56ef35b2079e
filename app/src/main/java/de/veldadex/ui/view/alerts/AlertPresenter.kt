/*
 * Turns ErrorMessages.ErrorPayload states into Android AlertDialogs and keeps at most one of them
 * tracked on screen. accept routes each payload in one of two ways. A payload carrying
 * infoAlertData becomes a freely configured dialog. Otherwise the ErrorType picks a fixed dialog
 * whose texts come from string resources or LocalizedStrings, with the payload's button actions
 * wired in. Every show method ends in showDialog, which dismisses the tracked dialog before
 * showing the new one. Every dialog reports its dismissal to the ErrorListener given to
 * setListener, and the tags-for-budgets dialog also reports its ErrorType through onError when
 * confirmed.
 */
package de.veldadex.ui.view.alerts

import android.content.Context
import android.content.DialogInterface
import android.text.format.Formatter
import androidx.appcompat.app.AlertDialog
import app.di.presenters.AlertQueue.InfoAlert
import app.util.formatBackupFileDate
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ui.LockScreenActivity
import de.veldadex.kernel.Util
import de.veldadex.kernel.log.DebugLog
import de.veldadex.kernel.response.SecurityExceptionResponse
import de.veldadex.ui.model.BackupViewModel
import de.veldadex.util.LocalizedStrings
import org.apache.commons.lang3.StringUtils

/**
 * The same Context feeds AlertDialog.Builder and every resource lookup, and accept also checks it
 * against LockScreenActivity to decide whether a retryable security failure is shown.
 */
class AlertPresenter(val context: Context) :
    ErrorMessages {

    /**
     * Runs the optional action and logs any Exception it throws, so a failing action never escapes
     * the click callback. It then dismisses the dialog in every case, which fires the dismiss
     * listener set in buildAlert. A null action just dismisses.
     */
    private class PositiveButtonListener(private val action: (() -> Unit)?) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            try {
                action?.invoke()
            } catch (e: Exception) {
                DebugLog.logException(e)
            }
            dialog.dismiss()
        }
    }

    /**
     * Same contract as PositiveButtonListener for the negative button: errors in the action are
     * logged and the dialog is still dismissed.
     */
    private class NegativeButtonListener(private val action: (() -> Unit)?) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            try {
                action?.invoke()
            } catch (e: Exception) {
                DebugLog.logException(e)
            }
            dialog.dismiss()
        }
    }

    /**
     * Same contract for the neutral button, which buildAlert creates only when it receives a
     * non-null neutral label.
     */
    private class NeutralButtonListener(private val action: (() -> Unit)?) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            try {
                action?.invoke()
            } catch (e: Exception) {
                DebugLog.logException(e)
            }
            dialog.dismiss()
        }
    }

    /**
     * Receives onDismiss for every dialog and onError for confirmed error-type dialogs. The
     * callbacks read this field when they fire, not when the dialog is built, so a listener set
     * later still receives them.
     */
    private lateinit var listener: ErrorMessages.ErrorListener
    /**
     * The single dialog this presenter treats as on screen. showDialog replaces it and only
     * dismissCurrentDialog clears it, so a dialog closed by a button or back press stays
     * referenced until the next show or dismiss.
     */
    private var currentDialog: AlertDialog? = null

    /**
     * Starting with EMPTY_LISTENER means the callbacks never touch an uninitialized lateinit field
     * before setListener is called.
     */
    init {
        this.listener = ErrorMessages.ErrorListener.EMPTY_LISTENER
    }

    /**
     * Can be called at any time, and it also affects dialogs already showing, since their
     * callbacks look the field up on each call.
     */
    fun setListener(listener: ErrorMessages.ErrorListener) {
        this.listener = listener
    }

    /**
     * Custom infoAlertData takes precedence over infoType: when present, the type is ignored and
     * showInfoAlert builds the dialog from that data. A type without its own branch falls into the
     * empty else and leaves any current dialog untouched.
     */
    override fun accept(newState: ErrorMessages.ErrorPayload) {
        if (newState.infoAlert.infoAlertData != null) {
            showInfoAlert(newState.infoAlert)
        } else {
            when (newState.infoAlert.infoType) {
                // NOTHING means no fixed dialog. It either shows a pending security exception or
                // clears the screen.
                ErrorMessages.ErrorType.NOTHING -> {
                    val securityExceptionResponse =
                        newState.infoAlert.securityExceptionResponse

                    if (securityExceptionResponse != null) {
                        // A retryable security failure while the context is a LockScreenActivity
                        // is dropped silently: no alert appears and the current dialog is not
                        // dismissed either.
                        if (newState.retryable && context is LockScreenActivity) {
                            return
                        }
                        showSecurityExceptionAlert(securityExceptionResponse)
                    } else {
                        // NOTHING without a security response dismisses whatever dialog is
                        // tracked, which also notifies the listener through that dialog's dismiss
                        // callback.
                        dismissCurrentDialog()
                    }
                }

                // Purchase and product errors map to fixed simple alerts and carry no button
                // actions.
                ErrorMessages.ErrorType.PURCHASE_UNAVAILABLE_ERROR -> showPurchaseUnavailableAlert()
                ErrorMessages.ErrorType.NO_PRODUCTS_AVAILABLE_ERROR -> showNoProductsAlert()
                ErrorMessages.ErrorType.USER_HAS_A_RUNNING_PRO_SUBSCRIPTION -> showRunningSubscriptionAlert()
                ErrorMessages.ErrorType.PURCHASE_PRO_UNKNOWN_ERROR -> showUnknownErrorAlert()
                ErrorMessages.ErrorType.INVALID_GROUP_NAME -> showGroupNameEmptyAlert()
                ErrorMessages.ErrorType.NO_ACCOUNT_SELECTED -> showNoAccountsSelectedAlert()
                ErrorMessages.ErrorType.NO_ACCOUNT_AVAILABLE -> showNoAccountsAvailableAlert()
                // Deletion confirmations receive only the payload's positiveButtonAction, which
                // runs when the destructive button is tapped. Their cancel button just dismisses.
                ErrorMessages.ErrorType.DELETE_TRANSACTION -> showTransactionDeletionAlert(
                    newState.infoAlert.positiveButtonAction
                )
                ErrorMessages.ErrorType.DELETE_TRANSACTIONS -> showMultipleTransactionDeletionAlert(
                    newState.infoAlert.positiveButtonAction
                )
                ErrorMessages.ErrorType.DELETE_ALL_TRANSACTIONS -> showNoneSelectedTransactionsAlert(
                    newState.infoAlert.positiveButtonAction
                )
                ErrorMessages.ErrorType.DELETE_RULE -> showDeleteRuleAlert(newState.infoAlert.positiveButtonAction)
                // Both payload actions are forwarded: positiveButtonAction goes to the ForAll
                // button and negativeButtonAction to the ForThisOnly button, so neither button is
                // a plain cancel.
                ErrorMessages.ErrorType.DELETE_RULE_TAGS -> showDeleteRuleTagsAlert(
                    newState.infoAlert.positiveButtonAction,
                    newState.infoAlert.negativeButtonAction
                )
                // The group names must arrive as a List in additionalInformation.data; null or any
                // other type gives an empty list. The as? check only confirms a List, because
                // element types are erased at runtime.
                ErrorMessages.ErrorType.GROUPS_WILL_BE_DELETED -> showDuplicateGroupAlert(
                    newState.infoAlert.positiveButtonAction,
                    newState.infoAlert.additionalInformation?.data as? List<String> ?: listOf()
                )
                ErrorMessages.ErrorType.SHARING_FILE_FAILED -> showExportFailedAlert()
                ErrorMessages.ErrorType.UNABLE_TO_IDENTIFY_CONTRACT -> showContractDeleteErrorAlert()
                // The storage, integrity, download and connection alerts take the whole InfoAlert
                // but use only its positiveButtonAction.
                ErrorMessages.ErrorType.NOT_ENOUGH_STORAGE -> showNotEnoughStorageAlert(
                    newState.infoAlert
                )
                ErrorMessages.ErrorType.ERROR_INITIALIZING_UNIFIED_LOGGER -> showIntegrityViolationAlert(
                    newState.infoAlert
                )
                ErrorMessages.ErrorType.RESTORE_BACKUP_DONE -> showBackupRestoredAlert(
                    newState.infoAlert.positiveButtonAction
                )
                ErrorMessages.ErrorType.RESTORE_BACKUP_OVERRIDE_CONFIRMATION -> showRestoreBackupOverrideAlert(
                    newState.infoAlert.positiveButtonAction,
                    newState.infoAlert.negativeButtonAction
                )
                // data is passed on only when it is a BackupViewModel; otherwise null is passed,
                // which selects the restore message without a date.
                ErrorMessages.ErrorType.RESTORE_BACKUP_PROGRESS_CONFIRMATION -> showRestoreBackupProgressAlert(
                    newState.infoAlert.positiveButtonAction,
                    newState.infoAlert.negativeButtonAction,
                    newState.infoAlert.additionalInformation?.data as? BackupViewModel
                )
                ErrorMessages.ErrorType.RESTORE_BACKUP_TOO_MANY_ATTEMPT -> showBackupWrongPasswordAlert(
                    newState.infoAlert.positiveButtonAction
                )
                // The error text arrives in additionalInformation.data, and data that is not a
                // String produces an empty message body.
                ErrorMessages.ErrorType.RESTORE_BACKUP_UNKNOWN_EXCEPTION -> showRestoreUnknownExceptionAlert(
                    newState.infoAlert.positiveButtonAction,
                    newState.infoAlert.additionalInformation?.data as? String ?: ""
                )
                ErrorMessages.ErrorType.TAGS_NOT_AVAILABLE_FOR_BUDGETS -> showNoTagsAvailableForBudgetsAlert()
                // The camera failure alert carries the payload's positiveButtonAction on its only
                // button.
                ErrorMessages.ErrorType.CAMERA_INITIALIZATION_FAILED -> showCameraInitializationFailedAlert(
                    newState.infoAlert.positiveButtonAction
                )
                ErrorMessages.ErrorType.NO_USEFUL_DATA_IN_QR_CODE -> showNoUsefulQrDataAlert()
                ErrorMessages.ErrorType.EXTERNAL_FILE_BEING_DOWNLOADED -> showExternalFileDownloadingAlert(
                    newState.infoAlert
                )
                ErrorMessages.ErrorType.NO_INTERNET_CONNECTION_TO_DOWNLOAD_PDF -> showNoInternetPdfDownloadAlert(
                    newState.infoAlert
                )
                ErrorMessages.ErrorType.SUPPORT_TICKET_INPUT_ERROR -> showSupportTicketInputErrorAlert()
                // The OK button runs positiveButtonAction and the store button runs
                // negativeButtonAction.
                ErrorMessages.ErrorType.NO_DOCUTAIN -> showDocutainChooseObjectsAlert(
                    newState.infoAlert.positiveButtonAction,
                    newState.infoAlert.negativeButtonAction
                )
                ErrorMessages.ErrorType.ADD_RULES_TO_TRANSACTIONS -> showAddRulesAlert(
                    newState.infoAlert.positiveButtonAction,
                    newState.infoAlert.negativeButtonAction
                )
                else -> { }
            }
        }
    }

    /**
     * Deletion confirmations share one shape: the dialog cannot be cancelled, the positive button
     * runs action and the cancel button has no action.
     */
    private fun showDeleteRuleAlert(action: (() -> Unit)?) {
        val title = context.resources.getString(R.string.SmartTags_DeleteRule_Alert_Title)
        val message = context.resources.getString(R.string.SmartTags_DeleteRule_Alert_Message)
        val positive =
            context.resources.getString(R.string.SmartTags_DeleteRule_Alert_DeleteButton_Title)
        val negative = context.resources.getString(R.string.button_cancel)
        showDialog(buildAlert(title, message, positive, action, negative, null, null, null, false))
    }

    /**
     * A single-transaction variant of the deletion confirmation, using the generic delete label as
     * its positive button.
     */
    private fun showTransactionDeletionAlert(action: (() -> Unit)?) {
        val title = context.resources.getString(R.string.TransactionDeletion_Alert_Title)
        val message = context.resources.getString(R.string.TransactionDeletion_Alert_Text)
        val positive = context.resources.getString(R.string.interaction_delete)
        val negative = context.resources.getString(R.string.button_cancel)
        showDialog(buildAlert(title, message, positive, action, negative, null, null, null, false))
    }

    /**
     * The same confirmation as above, with texts for several transactions.
     */
    private fun showMultipleTransactionDeletionAlert(action: (() -> Unit)?) {
        val title = context.resources.getString(R.string.TransactionDeletion_Multiple_Alert_Title)
        val message = context.resources.getString(R.string.TransactionDeletion_Multiple_Alert_Text)
        val positive = context.resources.getString(R.string.interaction_delete)
        val negative = context.resources.getString(R.string.button_cancel)
        showDialog(buildAlert(title, message, positive, action, negative, null, null, null, false))
    }

    /**
     * Offers only an OK button that runs action. Because the dialog cannot be cancelled, closing
     * it by any other means requires code such as showDialog or dismissCurrentDialog.
     */
    private fun showBackupRestoredAlert(action: (() -> Unit)?) {
        val title = context.resources.getString(R.string.Backup_RestoredSuccess_Alert_Title)
        val message = context.resources.getString(R.string.Backup_RestoredSuccess_Alert_Message)
        val positive = context.resources.getString(R.string.interaction_ok)
        showDialog(buildAlert(title, message, positive, action, null, null, null, null, false))
    }

    /**
     * The title resource receives the integer 5 as its format argument. OK runs action and cancel
     * dismisses without running anything.
     */
    private fun showBackupWrongPasswordAlert(action: (() -> Unit)?) {
        val title =
            context.resources.getString(R.string.Backup_BackupWrongPassword_NoMoreTries_Alert_Title, 5)
        val message =
            context.resources.getString(R.string.Backup_BackupWrongPassword_NoMoreTries_Alert_Message)
        val positive = context.resources.getString(R.string.interaction_ok)
        val negative = context.resources.getString(R.string.button_cancel)
        showDialog(buildAlert(title, message, positive, action, negative, null, null, null, false))
    }

    /**
     * Simple alerts go through buildSimpleAlert: one OK button with no action, and no
     * setCancelable call, unlike dialogs built by buildAlert.
     */
    private fun showNoAccountsAvailableAlert() {
        showDialog(
            buildSimpleAlert(
                context.resources.getString(R.string.CreateNewGroup_NoAccountsAvailableError_Title),
                context.resources.getString(R.string.CreateNewGroup_NoAccountsAvailableError_Message),
                context.resources.getString(R.string.interaction_ok)
            )
        )
    }

    /**
     * This is the only alert built with an ErrorType, so confirming it reports
     * TAGS_NOT_AVAILABLE_FOR_BUDGETS to listener.onError before the dismissal callback runs.
     */
    private fun showNoTagsAvailableForBudgetsAlert() {
        val title = context.resources.getString(R.string.budget_no_available_tags_dialog_title)
        val message = context.resources.getString(R.string.budget_no_available_tags_dialog_message)
        val positive = context.resources.getString(R.string.interaction_ok)
        showDialog(
            buildErrorTypeAlert(
                title,
                message,
                null,
                positive,
                ErrorMessages.ErrorType.TAGS_NOT_AVAILABLE_FOR_BUDGETS
            )
        )
    }

    private fun showNoProductsAlert() {
        showDialog(
            buildSimpleAlert(
                context.resources.getString(R.string.error_alert_no_products_title),
                context.resources.getString(R.string.error_alert_no_products_message),
                context.resources.getString(R.string.interaction_ok)
            )
        )
    }

    private fun showUnknownErrorAlert() {
        showDialog(
            buildSimpleAlert(
                context.resources.getString(R.string.error_alert_unknown_title),
                context.resources.getString(R.string.error_alert_unknown_message),
                context.resources.getString(R.string.interaction_ok)
            )
        )
    }

    private fun showPurchaseUnavailableAlert() {
        showDialog(
            buildSimpleAlert(
                context.resources.getString(R.string.error_alert_purchase_unavailable_title),
                context.resources.getString(R.string.error_alert_purchase_unavailable_message),
                context.resources.getString(R.string.interaction_ok)
            )
        )
    }

    private fun showNoUsefulQrDataAlert() {
        showDialog(
            buildSimpleAlert(
                context.resources.getString(R.string.qr_code_no_useful_data_title),
                context.resources.getString(R.string.qr_code_no_useful_data_message),
                context.resources.getString(R.string.interaction_ok)
            )
        )
    }

    /**
     * Reuses the no-accounts-available title and pairs it with the no-accounts-selected message.
     */
    private fun showNoAccountsSelectedAlert() {
        showDialog(
            buildSimpleAlert(
                context.resources.getString(R.string.CreateNewGroup_NoAccountsAvailableError_Title),
                context.resources.getString(R.string.CreateNewGroup_NoAccountsSelectedError_Message),
                context.resources.getString(R.string.interaction_ok)
            )
        )
    }

    private fun showExportFailedAlert() {
        showDialog(
            buildSimpleAlert(
                context.resources.getString(R.string.Export_To_File_Failed_Dialog_Title),
                context.resources.getString(R.string.Export_To_File_Failed_Dialog_Message),
                context.resources.getString(R.string.interaction_ok)
            )
        )
    }

    private fun showSupportTicketInputErrorAlert() {
        showDialog(
            buildSimpleAlert(
                context.resources.getString(R.string.report_sending_error_no_subject_or_description_title),
                context.resources.getString(R.string.report_sending_error_no_subject_or_description_text),
                context.resources.getString(R.string.interaction_ok)
            )
        )
    }

    private fun showContractDeleteErrorAlert() {
        showDialog(
            buildSimpleAlert(
                context.resources.getString(R.string.contractSuggestionContractDeleteErrorTitle),
                context.resources.getString(R.string.contractSuggestionContractDeleteErrorMessage),
                context.resources.getString(R.string.interaction_ok)
            )
        )
    }

    private fun showRunningSubscriptionAlert() {
        showDialog(
            buildSimpleAlert(
                context.resources.getString(R.string.error_alert_running_subscription_title),
                context.resources.getString(R.string.error_alert_running_subscription_message),
                context.resources.getString(R.string.interaction_ok)
            )
        )
    }

    /**
     * A deletion confirmation with its own texts for the case where no transactions are selected;
     * the positive button runs action.
     */
    private fun showNoneSelectedTransactionsAlert(action: (() -> Unit)?) {
        val title = context.resources.getString(R.string.TransactionDeletion_NoneSelected_Alert_Title)
        val message = context.resources.getString(R.string.TransactionDeletion_NoneSelected_Alert_Text)
        val positive = context.resources.getString(R.string.interaction_delete)
        val negative = context.resources.getString(R.string.button_cancel)
        showDialog(buildAlert(title, message, positive, action, negative, null, null, null, false))
    }

    /**
     * The first parameter feeds the ForAll button and the second the ForThisOnly button. Since the
     * dialog cannot be cancelled and has no neutral button, the user has to pick one of the two
     * actions.
     */
    private fun showDeleteRuleTagsAlert(forAllAction: (() -> Unit)?, forThisOnlyAction: (() -> Unit)?) {
        val title = context.resources.getString(R.string.SmartTags_DeleteRuleTags_Alert_Title)
        val message = context.resources.getString(R.string.SmartTags_DeleteRuleTags_Alert_Message)
        val positive =
            context.resources.getString(R.string.SmartTags_DeleteRuleTags_Alert_ForAllButton_Title)
        val negative =
            context.resources.getString(R.string.SmartTags_DeleteRuleTags_Alert_ForThisOnlyButton_Title)
        showDialog(buildAlert(title, message, positive, forAllAction, negative, forThisOnlyAction, null, null, false))
    }

    private fun showGroupNameEmptyAlert() {
        showDialog(
            buildSimpleAlert(
                context.resources.getString(R.string.CreateNewGroup_NameEmptyError_Title),
                context.resources.getString(R.string.CreateNewGroup_NameEmptyError_Message),
                context.resources.getString(R.string.interaction_ok)
            )
        )
    }

    /**
     * Shown for ERROR_INITIALIZING_UNIFIED_LOGGER. The OK button runs the alert's
     * positiveButtonAction and the dialog cannot be cancelled.
     */
    private fun showIntegrityViolationAlert(alert: InfoAlert) {
        val title = context.resources.getString(R.string.integrity_violation_title)
        val message = context.resources.getString(R.string.integrity_violation_message)
        val positive = context.resources.getString(R.string.interaction_ok)
        showDialog(buildAlert(title, message, positive, alert.positiveButtonAction, null, null, null, null, false))
    }

    /**
     * Texts come from LocalizedStrings rather than resources, and the cancel button runs
     * negativeAction instead of only dismissing.
     */
    private fun showRestoreBackupOverrideAlert(action: (() -> Unit)?, negativeAction: (() -> Unit)?) {
        showDialog(
            buildAlert(
                LocalizedStrings.BackupsStrings.startRestoreTitle(),
                LocalizedStrings.BackupsStrings.startRestoreMessage(),
                LocalizedStrings.BackupsStrings.startRestoreOption(),
                action,
                LocalizedStrings.GenericStrings.cancel(),
                negativeAction,
                null,
                null,
                false
            )
        )
    }

    /**
     * An informational dialog with the default loading text as its title. Its OK button runs the
     * alert's positiveButtonAction.
     */
    private fun showExternalFileDownloadingAlert(alert: InfoAlert) {
        val title = context.resources.getString(R.string.loading_default_text)
        val message = context.resources.getString(R.string.pdf_downloading_from_webview)
        val positive = context.resources.getString(R.string.interaction_ok)
        showDialog(buildAlert(title, message, positive, alert.positiveButtonAction, null, null, null, null, false))
    }

    /**
     * The message embeds the size of the packed assets. Util.unzippedFileSize yields a byte count
     * from Application.instance's assets, and Formatter.formatFileSize turns it into a localized
     * size string; for example, a count of 1500000 becomes roughly 1.5 MB.
     */
    private fun showNotEnoughStorageAlert(alert: InfoAlert) {
        val title = context.resources.getString(R.string.to_less_storage_for_gc_title)
        val resources = context.resources
        val assets = Application.instance.assets
        val size = Formatter.formatFileSize(
            context, Util.unzippedFileSize(
                assets,
                "assets.packed"
            )
        )
        // The formatted size string is the only format argument of the message resource.
        val message = resources.getString(R.string.to_less_storage_for_gc_message, size)
        val positive = context.resources.getString(R.string.interaction_ok)
        showDialog(buildAlert(title, message, positive, alert.positiveButtonAction, null, null, null, null, false))
    }

    /**
     * Pairs the failed PDF download title with the generic no-connection text. OK runs the alert's
     * positiveButtonAction.
     */
    private fun showNoInternetPdfDownloadAlert(alert: InfoAlert) {
        val title = context.resources.getString(R.string.pdf_downloading_from_url_failed_title)
        val message = context.resources.getString(R.string.No_Connection_Error_Text)
        val positive = context.resources.getString(R.string.interaction_ok)
        showDialog(buildAlert(title, message, positive, alert.positiveButtonAction, null, null, null, null, false))
    }

    /**
     * Dismissing fires the dialog's dismiss listener and therefore listener.onDismiss. The
     * reference is cleared afterwards, so a second call does nothing.
     */
    private fun dismissCurrentDialog() {
        val dialog = currentDialog
        if (dialog != null) {
            dialog.dismiss()
            currentDialog = null
        }
    }

    /**
     * OK runs action and the store button runs negativeAction. Titles and messages come from
     * LocalizedStrings.
     */
    private fun showDocutainChooseObjectsAlert(action: (() -> Unit)?, negativeAction: (() -> Unit)?) {
        val title = LocalizedStrings.DocutainStrings.noAppInstalledDialogTitle()
        val message = LocalizedStrings.DocutainStrings.noAppInstalledDialogMessage()
        val positive = context.resources.getString(R.string.interaction_ok)
        val negative = LocalizedStrings.DocutainStrings.noAppInstalledDialogGoToStore()
        showDialog(buildAlert(title, message, positive, action, negative, negativeAction, null, null, false))
    }

    /**
     * Builds a dialog entirely from infoAlertData and fills in defaults for missing texts. All
     * three button actions come from the InfoAlert itself, not from the data.
     */
    private fun showInfoAlert(alert: InfoAlert) {
        val data = alert.infoAlertData

        val title = data?.infoAlertTitle ?: ""
        val message = data?.infoAlertMessage
        // The positive label is the yes resource when yesNo is set, else a non-empty
        // positiveButtonText, else the generic OK. For example, yesNo false with
        // positiveButtonText "" or null falls through to OK, because null?.isEmpty() is null and
        // not false. The trailing elvis only covers the nullable type of the middle branch.
        val positive = when {
            data?.yesNo == true -> context.getString(R.string.yes)
            data?.positiveButtonText?.isEmpty() == false -> data?.positiveButtonText
            else -> LocalizedStrings.GenericStrings.ok()
        } ?: LocalizedStrings.GenericStrings.ok()
        val positiveAction = alert.positiveButtonAction
        // yesNo forces the no resource. Otherwise a missing negativeButtonText becomes an empty
        // label, so buildAlert still registers the negative button, and AlertDialog hides a button
        // whose text is empty.
        val negative =
            if (data?.yesNo == true) context.getString(R.string.no) else data?.negativeButtonText ?: ""

        val negativeAction = alert.negativeButtonAction
        // The neutral button follows the same empty-label rule when neutralButtonText is missing.
        val neutral = data?.neutralButtonText ?: ""
        val neutralAction = alert.neutralButtonAction

        // cancellable stays false unless the data sets it, so by default the user must tap a
        // button to close the dialog.
        showDialog(
            buildAlert(
                title,
                message,
                positive,
                positiveAction,
                negative,
                negativeAction,
                neutral,
                neutralAction,
                data?.cancellable ?: false
            )
        )
    }

    /**
     * Every message variant is formatted with e.hostname, and the default variant also receives
     * e.result.name. The finished text is shown as a simple OK alert with no action.
     */
    private fun showSecurityExceptionAlert(e: SecurityExceptionResponse) {
        var message = ""
        // results with ordinal 4 and 5 have their own message, all others share a generic one
        message = when (e.result?.ordinal) {
            4 -> "$message${context.resources.getString(
                R.string.alert_dialog_message_security_exception_ordinal_4,
                e.hostname
            )}"
            5 -> "$message${context.resources.getString(
                R.string.alert_dialog_message_security_exception_ordinal_5,
                e.hostname
            )}"
            else -> "$message${context.resources.getString(
                R.string.alert_dialog_message_security_exception_ordinal_default,
                e.hostname,
                e.result.name
            )}"
        }
        showDialog(
            buildSimpleAlert(
                context.resources.getString(R.string.alert_dialog_title_security_exception),
                message,
                context.resources.getString(R.string.interaction_ok)
            )
        )
    }

    /**
     * Exactly one group selects the Single title and text; any other count, zero included, selects
     * the Multiple ones. The names are joined with a comma and a space, so ["A", "B"] becomes "A,
     * B" as the message argument.
     */
    private fun showDuplicateGroupAlert(action: (() -> Unit)?, groups: List<String>) {
        StringUtils.join(groups.iterator(), ",")
        val title: String = context.resources.getString(
            if (groups.size == 1) R.string.Grouping_Duplicate_Group_Affiliation_Single_Title
            else R.string.Grouping_Duplicate_Group_Affiliation_Multiple_Title,
        )
        val message: String = context.resources.getString(
            if (groups.size == 1) R.string.Grouping_Duplicate_Group_Affiliation_Single_Text
            else R.string.Grouping_Duplicate_Group_Affiliation_Multiple_Text,
            StringUtils.join(groups.iterator(), ", ")
        )

        // OK runs action; cancel only dismisses.
        val positive = context.resources.getString(R.string.interaction_ok)
        val negative = context.resources.getString(R.string.button_cancel)

        showDialog(buildAlert(title, message, positive, action, negative, null, null, null, false))
    }

    /**
     * Both buttons forward payload actions: the restore option runs action and cancel runs
     * negativeAction.
     */
    private fun showRestoreBackupProgressAlert(
        action: (() -> Unit)?,
        negativeAction: (() -> Unit)?,
        backup: BackupViewModel?
    ) {
        val title = LocalizedStrings.BackupsStrings.restoreTitle()
        // With a backup, the message embeds formatBackupFileDate of it. Without one, the generic
        // restore message is used.
        val message = backup?.let { LocalizedStrings.BackupsStrings.restoreMessageWithDate(it.formatBackupFileDate(false)) }
            ?: LocalizedStrings.BackupsStrings.restoreMessage()

        val positive = LocalizedStrings.BackupsStrings.restoreOption()
        val negative = LocalizedStrings.GenericStrings.cancel()

        showDialog(
            buildAlert(
                title,
                message,
                positive,
                action,
                negative,
                negativeAction,
                null,
                null,
                false
            )
        )
    }

    /**
     * A single OK button runs action, and the dialog cannot be cancelled.
     */
    private fun showCameraInitializationFailedAlert(action: (() -> Unit)?) {
        showDialog(
            buildAlert(
                context.resources.getString(R.string.camera_initialization_failed_error_title),
                context.resources.getString(R.string.camera_initialization_failed_error_message),
                context.resources.getString(R.string.interaction_ok),
                action,
                null,
                null,
                null,
                null,
                false
            )
        )
    }

    /**
     * The message is the caller's text, shown unchanged under a fixed title. OK runs action.
     */
    private fun showRestoreUnknownExceptionAlert(action: (() -> Unit)?, message: String) {
        val title = context.resources.getString(R.string.Backup_Restoring_Unknown_Exception_Title)
        val positive = context.resources.getString(R.string.interaction_ok)
        showDialog(buildAlert(title, message, positive, action, null, null, null, null, false))
    }

    /**
     * All texts come from LocalizedStrings.CategoryManagementStrings, and the positive and
     * negative buttons each run their own action.
     */
    private fun showAddRulesAlert(action: (() -> Unit)?, negativeAction: (() -> Unit)?) {
        showDialog(
            buildAlert(
                LocalizedStrings.CategoryManagementStrings.addCustomRuleDialogTitle(),
                LocalizedStrings.CategoryManagementStrings.addCustomRuleDialogMessage(),
                LocalizedStrings.CategoryManagementStrings.addCustomRuleDialogPositiveButtonTitle(),
                action,
                LocalizedStrings.CategoryManagementStrings.addCustomRuleDialogNegativeButtonTitle(),
                negativeAction,
                null,
                null,
                false
            )
        )
    }

    /**
     * Delegates to buildErrorTypeAlert with no negative label and no ErrorType, so the OK button
     * only dismisses.
     */
    private fun buildSimpleAlert(
        title: String,
        message: String?,
        positive: String
    ): AlertDialog {
        return buildErrorTypeAlert(title, message, null, positive, null)
    }

    /**
     * The general builder. The positive button is always added, while the negative and neutral
     * buttons are added only for non-null labels, and each wraps its action in the matching
     * listener class. cancellable decides whether a back press can close the dialog. The dialog is
     * only created here; showDialog shows it.
     */
    private fun buildAlert(
        title: String?,
        message: String?,
        positive: String,
        positiveAction: (() -> Unit)?,
        negative: String?,
        negativeAction: (() -> Unit)?,
        neutral: String?,
        neutralAction: (() -> Unit)?,
        cancellable: Boolean
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        if (negative != null) {
            builder.setNegativeButton(negative.uppercase(), null)
        }
        builder.setCancelable(cancellable)
        builder.setPositiveButton(positive, PositiveButtonListener(positiveAction))
        if (negative != null) {
            builder.setNegativeButton(negative, NegativeButtonListener(negativeAction))
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, NeutralButtonListener(neutralAction))
        }
        // Every way of closing, whether a button, dismissCurrentDialog or a cancel, reaches
        // listener.onDismiss through this callback.
        builder.setOnDismissListener(
            object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    listener.onDismiss()
                }
            }
        )
        return builder.create()
    }

    /**
     * The positive button reports errorType to listener.onError when one is given. A labelled
     * negative button gets no listener, and because setCancelable is not called, the builder's
     * default applies.
     */
    private fun buildErrorTypeAlert(
        title: String?,
        message: String?,
        negative: String?,
        positive: String,
        errorType: ErrorMessages.ErrorType?
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        if (negative != null) {
            builder.setNegativeButton(negative.uppercase(), null)
        }
        builder.setPositiveButton(
            positive,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // onError runs before dismiss, so the listener learns about the error before
                    // it receives onDismiss.
                    if (errorType != null) {
                        listener.onError(errorType)
                    }
                    dialog.dismiss()
                }
            }
        )
        builder.setOnDismissListener(
            object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    listener.onDismiss()
                }
            }
        )
        return builder.create()
    }

    /**
     * Order matters: the old dialog is dismissed first, which fires its onDismiss, and only then
     * is the new one recorded and shown. This keeps at most one tracked dialog on screen.
     */
    private fun showDialog(dialog: AlertDialog) {
        dismissCurrentDialog()
        currentDialog = dialog
        dialog.show()
    }
}
