/*
 * Shows one financial plan record in an inflated layout and forwards user actions to a
 * CancelContractListener. The listener and the flags from setGooglePlayServicesAvailable and
 * setFromLinkingDocutainAttachment are read only while a render method runs, so they should be set
 * before setFinancialPlan and setCancelContractInfo are called. Setting them later changes nothing
 * on screen until the next render. setFinancialPlan fills the category, amount, last-transaction
 * card and document-link section, and setCancelContractInfo chooses between a cancel button and a
 * cancellation status block. The delete and already-linked dialogs are kept in fields so that one
 * instance of each is held at a time, while other dialogs are built fresh on each call.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu

import com.norvonor.veldadex.android.R

import app.data.model.BankAccountRecord
import app.banking.mapping.toBigDecimal
import app.banking.mapping.parentCategory
import app.di.core.FeatureFlags
import app.util.bindAccount
import app.util.contractTransactions
import app.util.financialCategory
import app.util.financialRecurrence
import app.util.hasCategory
import app.util.identifiedAutomatically
import app.util.isLinkedWithDocutain
import app.util.mainCategory
import app.util.payeeForUI
import app.util.financialPlanDate
import app.util.setAmountAndColor
import app.util.setFinancialCategoryIcon
import app.util.setVisible
import app.util.shortDateString

import de.veldadex.kernel.banking.CancelContractModel
import de.veldadex.kernel.banking.CancelContractStatusModel
import de.veldadex.kernel.banking.ModelError
import de.veldadex.kernel.banking.SwitchContractSignupDate
import de.veldadex.ui.view.CancelContractView2.CancelContractListener
import de.veldadex.util.LocalizedStrings

import kotlinx.android.synthetic.main.financial_plan_details_view.view.*

import java.util.Date

/**
 * Suppresses the lint warning about passing concatenated text to a TextView, as the
 * last-transaction timestamp does.
 */
@SuppressLint("SetTextI18n")
class FinancialPlanDetailsView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), CancelContractView2 {

    /**
     * Every click handler reads this field at click time, so replacing it redirects existing
     * handlers. While it is null, most actions are dropped. setFinancialPlan asserts it is
     * non-null when the plan is not linked to a document.
     */
    private var listener: CancelContractListener? = null
    /**
     * Holds the last value given to setFinancialPlan, including null, and is returned by
     * getFinancialPlan.
     */
    private var financialPlan: BankAccountRecord? = null

    /**
     * When true, setFinancialPlan hides the open-in row and the add-attachment layout. It takes
     * effect only on the next setFinancialPlan call.
     */
    private var fromLinkingDocutainAttachment = false
    /**
     * Defaults to true, so the cancel-contract UI depends only on the feature flag until a caller
     * clears this.
     */
    private var googlePlayServicesAvailable = true

    /**
     * Built lazily and cleared by the dialog's dismiss listener, so the next showDeleteDialog
     * builds a fresh dialog.
     */
    private var deleteDialog: AlertDialog? = null
    /**
     * Holds the already-linked alert while it is open, so a repeat call can dismiss it before
     * showing a new one.
     */
    private var cancelDialog: AlertDialog? = null

    override val cancelContractInfo: Pair<CancelContractModel?, CancelContractStatusModel?>
        get() = null to null

    /**
     * Inflation attaches the layout to this view, which the synthetic view properties below depend
     * on. It must therefore run before any of them are used.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.financial_plan_details_view, this, true)
        // These handlers are wired once. Each click calls whichever listener is current at that
        // moment.
        btn_compare.setOnClickListener {listener?.onCompareClicked()}
        switch_contract_pdf_button.setOnClickListener { listener?.onSwitchContractPdfClicked() }
    }

    /**
     * The label and click handler are set only when the button is shown. GONE removes it from the
     * layout, so it takes no space.
     */
    private fun setCancelContractButtonAvailability(isAvailable: Boolean) {
        if(isAvailable){
            create_financial_plan_cancel_button.text = LocalizedStrings.FinancialPlanStrings.instance.cancelContractButtonTitle()
            create_financial_plan_cancel_button.setOnClickListener { listener?.onCancelContractClicked() }
        }
        create_financial_plan_cancel_button.visibility = if (isAvailable) VISIBLE else GONE
    }

    private fun setCancelContractStatusAvailability(isAvailable: Boolean) {
        if(isAvailable){
            create_financial_plan_cancel_contract_status_layout.visibility = VISIBLE
        } else {
            create_financial_plan_cancel_contract_status_layout.visibility = GONE
        }
        // The labels and the status click handler are set whether or not the block is visible.
        create_financial_plan_cancel_contract_status_created_date_label.text = LocalizedStrings.FinancialPlanStrings.instance.cancellationRequestedDateTitle()
        create_financial_plan_show_cancellation_button.text = LocalizedStrings.FinancialPlanStrings.instance.cancellationStatusButtonTitle()
        create_financial_plan_show_cancellation_button.setOnClickListener { listener?.onCancellationStatusClicked() }
    }

    /**
     * Reads back the displayed text, so it returns an empty string until a date has been set.
     */
    override val formattedCancellationSentDate: String
        get() = create_financial_plan_cancel_contract_status_sent_date_text.text.toString()

    override val formattedCancellationCreatedDate: String
        get() = create_financial_plan_cancel_contract_status_created_date_text.text.toString()

    override fun getFinancialPlan(): BankAccountRecord? {
        return financialPlan
    }

    override fun hide() {
        visibility = GONE
    }

    /**
     * A null date clears the text.
     */
    override fun setFormattedCancellationCreatedDate(date: String?) {
        create_financial_plan_cancel_contract_status_created_date_text.text = date
    }

    override fun setFormattedCancellationSentDate(date: String?) {
        // A null or empty date hides the whole sent-date row. The earlier text stays in the hidden
        // view.
        if(date != null && date.isNotEmpty()){
            create_financial_plan_cancel_contract_status_sent_date_text.text = date
            create_financial_plan_cancel_contract_status_sent_date_label.text = LocalizedStrings.FinancialPlanStrings.instance.cancellationSentDateTitle()
            create_financial_plan_cancel_contract_status_sent_date_layout.visibility = VISIBLE
        } else {
            create_financial_plan_cancel_contract_status_sent_date_layout.visibility = GONE
        }
    }

    override fun showDeleteDialog() {
        if (deleteDialog == null) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.FinancialPlan_Delete_Dialog_Title)
            builder.setMessage(R.string.FinancialPlan_Delete_Dialog_Message)
            builder.setNegativeButton(R.string.no, DeleteDialogNoListener)
            // Dismisses first and then notifies the listener. The dismiss listener therefore
            // clears deleteDialog before onDeleteConfirmed runs.
            builder.setPositiveButton(R.string.yes) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                listener?.onDeleteConfirmed()
            }
            builder.setOnDismissListener(DialogInterface.OnDismissListener {
                deleteDialog = null
            })
            builder.setOnCancelListener(DeleteDialogCancelListener)
            deleteDialog = builder.create()
        }
        // Keeps a second call, such as a double tap, from showing the same dialog twice.
        if (deleteDialog!!.isShowing) return
        deleteDialog!!.show()
    }

    override fun setCancelContractInfo(info: Pair<out CancelContractModel?, out CancelContractStatusModel?>) {
        // Both the stored services flag and the feature flag must hold, or both controls are
        // hidden. The status wins over the button: with both parts of the pair non-null, only the
        // status block shows.
        if(googlePlayServicesAvailable && FeatureFlags.flagReader.isEnabled){
            if(info.second != null){
                setCancelContractStatusAvailability(true)
                setCancelContractButtonAvailability(false)
            } else if (info.first != null) {
                setCancelContractButtonAvailability(true)
                setCancelContractStatusAvailability(false)
            } else {
                setCancelContractButtonAvailability(false)
                setCancelContractStatusAvailability(false)
            }
        } else {
            setCancelContractButtonAvailability(false)
            setCancelContractStatusAvailability(false)
        }
    }

    override fun setFinancialPlan(plan: BankAccountRecord?) {
        this.financialPlan = plan
        // With a null plan, only the icon and the date row change visibility. Every other field
        // keeps its previous content.
        finplan_category_icon.visibility = if (plan != null) VISIBLE else GONE
        // The row hides for a null creation date and also for one equal to Date(Long.MAX_VALUE),
        // the largest representable time. Only an earlier date shows it.
        finplan_date_name.visibility =
            if (financialPlan?.creationDate != null && financialPlan?.creationDate!! < Date(Long.MAX_VALUE)) VISIBLE else GONE

        if (plan != null) {
            // For a linked plan, the add-attachment prompt is hidden and the linked-document
            // section is shown. The open-in row shows only outside the linking flow.
            if(plan.isLinkedWithDocutain) {
                setVisible(financial_plan_details_add_attachment_layout, false)

                if(fromLinkingDocutainAttachment) {
                    setVisible(financial_plan_details_docutain_open_in_line_above, false)
                    setVisible(financial_plan_details_docutain_open_in, false)
                } else {
                    setVisible(financial_plan_details_docutain_open_in_line_above, true)
                    setVisible(financial_plan_details_docutain_open_in, true)
                }

                financial_plan_details_docutain_open_in.text = LocalizedStrings.DocutainStrings.instance.transactionFieldOpenInDocutain()
                financial_plan_details_docutain_saved_in.text = LocalizedStrings.DocutainStrings.instance.transactionFieldSavedIn()
                financial_plan_details_docutain_attached_to.text = LocalizedStrings.DocutainStrings.instance.transactionFieldAttachedFile()
                setVisible(financial_plan_details_docutain_layout, true)
                financial_plan_details_docutain_open_in.setOnClickListener(DocutainOpenClickListener(plan, this))
                // A long press opens a popup anchored at the bottom end of the document holder.
                // Choosing its item calls onCreateClicked on the listener. Returning true consumes
                // the long press, so no ordinary click follows.
                financial_plan_details_document_layout_holder.setOnLongClickListener{
                    val popup =
                        PopupMenu(
                            context,
                            financial_plan_details_document_layout_holder,
                            Gravity.BOTTOM or Gravity.END
                        )
                    popup.inflate(R.menu.menu_remove_document_link)
                    val item = popup.getMenu().findItem(R.id.menu_remove_document_link_item)
                    item.title = LocalizedStrings.DocutainStrings.instance.removeLinkFromContractAlertTitle()
                    popup.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener {
                        when(it.itemId){
                            R.id.menu_remove_document_link_item -> {
                                listener?.onCreateClicked()
                                return@OnMenuItemClickListener true
                            }
                            else -> {
                                return@OnMenuItemClickListener false
                            }
                        }
                    })
                    popup.show()
                    true
                }
            } else {
                // For an unlinked plan, the add-attachment prompt appears only if the listener
                // reports the feature enabled and the linking flow is not active.
                if(listener?.isDocutainEnabled()!!){
                    financial_plan_details_add_attachment_button.text = LocalizedStrings.DocutainStrings.instance.linkFromContractActionTitle()
                    financial_plan_details_add_attachment_description.text = LocalizedStrings.DocutainStrings.instance.linkFromContractActionDescription()
                    financial_plan_details_add_attachment_button.setOnClickListener { listener?.onLinkAttachmentClicked() }
                    setVisible(financial_plan_details_add_attachment_layout, !fromLinkingDocutainAttachment)
                    setVisible(financial_plan_details_docutain_layout, false)
                } else {
                    setVisible(financial_plan_details_add_attachment_layout, false)
                    setVisible(financial_plan_details_docutain_layout, false)
                }

            }
            finplan_category_icon.setFinancialCategoryIcon(plan.financialCategory!!.icon)
            title.text = plan.alias
            finplan_amount.setAmountAndColor(plan.toBigDecimal(), plan.currency())
            // The card uses the last element of contractTransactions. When the list is empty, the
            // whole card is hidden.
            if(plan.contractTransactions.isNotEmpty()){
                val lastTransaction =
                    plan.contractTransactions.last()
                // This gives text like "date, account name". When the transaction has no account,
                // the text ends in ", ".
                last_transaction_timestamp.text = "${lastTransaction.date?.shortDateString(context)}, ${(lastTransaction.account?.name) ?: ""}"
                // The bank logo is bound only when the last transaction carries an account.
                lastTransaction.account?.let { last_transaction_bank_logo.bindAccount(it.linkedBank) }
                last_transaction_logo_layout.visibility = VISIBLE
                last_transaction_payee.text = lastTransaction.payeeForUI(context)
                // Left blank when the transaction has no category, so a previous plan's category
                // text does not remain.
                last_transaction_bottom_left.text =
                    if (lastTransaction.hasCategory()) lastTransaction.mainCategory().localization else ""
                last_transaction_amount.setAmountAndColor(lastTransaction.toBigDecimal(),
                    lastTransaction.currency
                )
                last_transaction_item_title.text = resources.getString(R.string.transaction_title_last)
                last_transaction_item_see_more_button.text = resources.getString(R.string.transaction_filter_show_all_menu_item_title)
                last_transaction_item_see_more_button.setOnClickListener { listener?.onShowAllTransactionsClicked() }
                last_transaction_item_layout.visibility = View.VISIBLE
            } else {
                last_transaction_item_layout.visibility = View.GONE
            }
            // A category with a parent is shown through a formatted string resource that takes the
            // parent name and then the category's own name. Without a parent, only the category's
            // own name is shown.
            finplan_category_name.text =
                (plan.financialCategory!!.parentCategory()?.let {
                    context.resources.getString(R.string.FinancialPlan_DetailView_CategoryText,
                        it.name, plan.financialCategory!!.name)
                } ?: run { plan.financialCategory!!.name })
            finplan_recurrence.text = plan.financialRecurrence?.name
            // Falls back to the unknown-account string when there are no transactions or the last
            // one has no account.
            account.text = plan.contractTransactions.lastOrNull()?.account?.name ?: resources.getString(R.string.unknown_account)
            finplan_date.text = plan.creationDate?.financialPlanDate
            // A statusCode of exactly 0 selects the renews-on title. Any other value selects the
            // ends-on title.
            finplan_end_renew_title.setText(if (plan.statusCode == 0L) {
                R.string.FinancialPlan_DetailView_RenewsOnTitle
            } else {
                R.string.FinancialPlan_DetailView_EndsOnTitle
            })
            finplan_identifed_type.setText(if (plan.identifiedAutomatically){
                R.string.FinancialPlan_DetailView_Identified_ValueLabel_Automatically
            } else {
                R.string.FinancialPlan_DetailView_Identified_ValueLabel_Manually
            })
            // Without an affiliate, or when its long action title is null, the button shows the
            // category identifier instead.
            btn_compare.text = plan.financialCategory!!.affiliate?.actionTitleLong ?:
                    plan.financialCategory!!.identifier
        }
    }

    /**
     * This setter and the three below it only store values. They do not re-render anything already
     * shown.
     */
    override fun setFromLinkingDocutainAttachment(value: Boolean) {
        fromLinkingDocutainAttachment = value
    }

    override fun getFromLinkingDocutainAttachment() = fromLinkingDocutainAttachment

    override fun setGooglePlayServicesAvailable(value: Boolean) {
        googlePlayServicesAvailable = value
    }

    override fun isGooglePlayServicesAvailable() = googlePlayServicesAvailable

    override fun setListener(listener: CancelContractListener?) {
        this.listener = listener
    }

    override fun getListener(): CancelContractListener? {
        return this.listener
    }

    /**
     * The dialog is not stored, so two errors in a row show two stacked dialogs.
     */
    override fun showError(err: ModelError) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(err.title)
        builder.setMessage(err.message)
        builder.setPositiveButton(R.string.interaction_ok, ErrorDialogOkListener)
        builder.show()
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws. The action bar is updated only
     * if the activity has one.
     */
    override fun show2() {
        visibility = VISIBLE
        val actionBar = (context as AppCompatActivity).supportActionBar
        actionBar?.apply {
            show()
            setTitle(resources.getString(R.string.FinancialPlan_DetailView_Title))
        }
    }

    override fun showAlreadyLinkedAlert() {
        // Any open alert is closed before a new one is built. The null check that follows
        // therefore always passes.
        if (cancelDialog != null) {
            cancelDialog!!.dismiss()
            cancelDialog = null
        }
        if (cancelDialog == null) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(LocalizedStrings.DocutainStrings.instance.linkRequestContractAlreadyLinkedAlertTitle())
            builder.setMessage(LocalizedStrings.DocutainStrings.instance.linkRequestContractAlreadyLinkedAlertMessage())
            // The same localized title string is used for both the dialog title and this button.
            // The listener is notified before the dialog is dismissed.
            builder.setPositiveButton(LocalizedStrings.DocutainStrings.instance.linkRequestContractAlreadyLinkedAlertTitle()) { dialog: DialogInterface, _: Int ->
                listener?.onInfoClicked()
                dialog.dismiss()
            }
            builder.setNegativeButton(LocalizedStrings.DocutainStrings.instance.linkRequestAlertReturnButtonTitle(), CancelDialogNegativeListener)
            // The field is cleared only when the dismissed dialog is the one currently stored.
            builder.setOnDismissListener(DialogInterface.OnDismissListener { if (cancelDialog === it) cancelDialog = null })
            // Back presses and outside taps do not close this alert, so the user must choose one
            // of its two buttons.
            builder.setCancelable(false)
            cancelDialog = builder.create()
            cancelDialog!!.show()
        }
    }

    /**
     * Shows a dialog asking for a provider ID. isStaging picks the "STAGING" or "PRODUCTION" text
     * that is inserted into the message.
     */
    override fun setLoading(isStaging: Boolean) {
        // The input layout is inflated without attaching it to this view, so the dialog alone
        // holds it.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_contract_provider_id_input, this, false)

        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.resources.getString(R.string.alert_dialog_title_staging_cancel_contract))
        builder.setMessage(context.resources.getString(R.string.alert_dialog_message_staging_cancel_contract, if(isStaging) "STAGING" else "PRODUCTION"))
        builder.setView(contentView)
        builder.setNegativeButton(R.string.button_cancel, StagingDialogCancelListener)
        builder.setPositiveButton(R.string.interaction_ok) { dialog: DialogInterface, _: Int ->
            val input = contentView.findViewById<EditText>(R.id.cancel_contract_provider_id_input_edittext)
            // The entered text is passed as it is, so an empty field gives the listener an empty
            // string.
            listener?.onStagingProviderIdEntered(input.text.toString())
            dialog.dismiss()
        }
        builder.show()
    }

    override fun setSwitchSignupDate(showPdfButton: Boolean, switchSignupDate: SwitchContractSignupDate) {
        // Both hints are made visible here, and nothing in this view hides them again.
        already_switched_hint.visibility = VISIBLE
        switch_state_hint.visibility = VISIBLE
        already_switched_hint_message.text = switchSignupDate.message
        already_switched_hint_title.text = switchSignupDate.title
        setVisible(switch_contract_pdf_button, showPdfButton)
        switch_contract_pdf_button.text = LocalizedStrings.SwitchContractStrings.instance.pdfButtonLabel()
    }

    /**
     * This object and the ones below it hold no state, so one instance is shared by every dialog
     * that uses it. Each only closes its dialog.
     */
    private object StagingDialogCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object DeleteDialogNoListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Runs on a back press or an outside tap and closes the delete dialog. Closing it also fires
     * the dismiss listener that clears deleteDialog.
     */
    private object DeleteDialogCancelListener : DialogInterface.OnCancelListener {

        override fun onCancel(dialog: DialogInterface) {
            dialog.dismiss()
        }
    }

    private object ErrorDialogOkListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object CancelDialogNegativeListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    // Passes the value of the plan's Docutain access key setting to the listener
    private class DocutainOpenClickListener(private val plan: BankAccountRecord, private val detailsView: FinancialPlanDetailsView): View.OnClickListener {
        /**
         * Looks up the listener on each click rather than storing it, so a listener replaced after
         * rendering is the one used. The plan is the one stored when the view was rendered.
         */
        override fun onClick(v: View?) {
            val listener = detailsView.getListener()
            if(listener != null) {
                // The setting is matched by comparing its key text with the given literal, and its
                // string value, possibly null, is passed on.
                listener.onOpenDocumentClicked(plan.settings.first { it.keyRawText.contentEquals("__!!DocutainAccessKey") }.stringValueOrNull)
            }
        }
    }
}
