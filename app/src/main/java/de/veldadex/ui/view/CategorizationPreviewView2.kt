/*
 * Categorization preview view contract: setters push the preview, the selected filter, the
 * indicator flag and the edited category name, and the listener receives filter and transaction
 * choices.
 */
package de.veldadex.ui.view

import app.data.model.Category3
import app.data.model.Transaction2
import de.veldadex.kernel.banking.CategorizationPreview
import de.veldadex.kernel.banking.PreviewFilter
import de.veldadex.kernel.banking.PreviewTransaction

interface CategorizationPreviewView2 : VisibleView {

    interface CategorizationListener {
        fun onFilterSelected(filter: PreviewFilter)
        fun onTransactionSelected(previewTransaction: PreviewTransaction)
        /**
         * The view resolves ids back through the listener, and both lookups return nullable
         * results that the view has to check.
         */
        fun getCategoryById(categoryId: String): Category3?
        fun getTransactionById(transactionId: String): Transaction2?
    }

    fun setListener(listener: CategorizationPreviewView2.CategorizationListener)
    fun setPreview(preview: CategorizationPreview)
    fun setSelectedFilter(filter: PreviewFilter)
    fun setShouldShowIndicator(show: Boolean)
    fun setEditedCategoryName(categoryName: String?)
}
