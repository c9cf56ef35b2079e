package de.veldadex.ui.view

import app.data.model.BankAccountRecord
import app.data.model.Transaction2
import de.veldadex.ui.model.ExportFormat

/**
 * The transaction details screen as TransactionDetailsPresenter drives it; TransactionDetailsView
 * implements it.
 */
interface TransactionDetailView {

    var listener: TransactionDetailListener
    var fromCategorizationPreview: Boolean
    var fromLinkingDocutainAttachment: Boolean
    var transaction: Transaction2?

    fun showDetails()
    fun show()
    fun hide()
    fun dismiss()
    fun setExpanded(expanded: Boolean)

    interface TransactionDetailListener {
        fun onEditClicked()
        fun onNoteChanged(newNote: String)
        fun onDeleteClicked()
        fun onTagClicked()
        fun onCategoryClicked()
        fun onCategorySelectedRequest()
        fun onOpenDocument()
        fun onOpenAttachment(contract: BankAccountRecord)
        fun isSplitAllowed(): Boolean
        fun isEditable(): Boolean
        fun onTransactionChanged(sitTransaction: Transaction2)
        fun onTransactionSaved(sitTransaction: Transaction2)
        fun onCategorySelected(shareFileFormatType: ExportFormat)
        fun onCancelClicked()
        fun onAttachmentAdded()
        fun onAttachmentRemoved()
        fun onShareClicked()
        fun onDismissed()
        fun onSplitClicked()
    }
}
