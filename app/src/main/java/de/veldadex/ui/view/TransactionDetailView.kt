/*
 * Declares what the transaction details presenter sets on its screen: the transaction, two flags
 * for where the screen was opened from, the expanded state and visibility. The nested listener is
 * how the screen reports user actions back, and through it the screen can also ask the presenter
 * whether the document feature is shown or available.
 */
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
        fun onLinkAttachmentConfirmed()
        fun onNoteChanged(newNote: String)
        fun onTagClicked()
        fun onRemoveDocumentLinkClicked()
        fun onCategoryClicked()
        fun onEditCategoryClicked()
        fun onRemoveCategoryClicked()
        fun onContractInfoClicked(contract: BankAccountRecord)
        // These two are queries the view makes of the presenter, unlike the other members, which
        // report actions.
        fun isDocutainShown(): Boolean
        fun isDocutainAvailable(): Boolean
        fun onContractDismissed(sitTransaction: Transaction2)
        fun onContractConfirmed(sitTransaction: Transaction2)
        fun onExportFormatSelected(shareFileFormatType: ExportFormat)
        fun onFavoriteClicked()
        fun onAddDocumentClicked()
        fun onCreateRuleClicked()
        fun onEditCategoryRequested()
        fun onSelectCategoryRequested()
        fun onOpenDocument()
    }
}
