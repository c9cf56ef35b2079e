/*
 * Declares the screen contract for one contract's cancellation. The caller pushes in the plan, the
 * cancel-contract model and status, the formatted dates, loading state and errors. User actions
 * flow back through CancelContractListener. The listener also answers isDocutainEnabled, so the
 * view queries it as well as notifying it.
 */
package de.veldadex.ui.view

import app.data.model.BankAccountRecord
import de.veldadex.kernel.banking.CancelContractModel
import de.veldadex.kernel.banking.CancelContractStatusModel
import de.veldadex.kernel.banking.ModelError
import de.veldadex.kernel.banking.SwitchContractSignupDate

interface CancelContractView2 : VisibleView {

    interface CancelContractListener{
        fun onSwitchContractPdfClicked()
        fun onShowAllTransactionsClicked()
        fun onCancellationStatusClicked()
        fun onDeleteConfirmed()
        fun onStagingProviderIdEntered(providerId: String)
        fun onCreateClicked()
        fun onInfoClicked()
        fun onLinkAttachmentClicked()
        fun onCompareClicked()
        /**
         * The access key is nullable, so handlers must cope with a document that has no key.
         */
        fun onOpenDocumentClicked(docutainAccessKey: String?)
        fun onCancelContractClicked()
        fun isDocutainEnabled(): Boolean
    }

    fun setListener(listener: CancelContractListener?)
    fun getListener(): CancelContractListener?
    fun setFinancialPlan(financialPlan: BankAccountRecord?)
    fun getFinancialPlan(): BankAccountRecord?
    /**
     * The model and its status travel together as one pair; either may be null.
     */
    fun setCancelContractInfo(cancelContractInfo: Pair<out CancelContractModel?, out CancelContractStatusModel?>)
    val cancelContractInfo: Pair<CancelContractModel?, CancelContractStatusModel?>
    fun showDeleteDialog()
    fun setFromLinkingDocutainAttachment(fromLinkingDocutainAttachment: Boolean)
    fun getFromLinkingDocutainAttachment(): Boolean

    /**
     * shouldShow and the date are passed separately.
     */
    fun setSwitchSignupDate(
        shouldShow: Boolean,
        switchSignupDate: SwitchContractSignupDate
    )

    fun setFormattedCancellationSentDate(formattedSentDate: String?)
    /**
     * The getter is non-null although the setter accepts null, so an implementation must map a
     * null date to some string.
     */
    val formattedCancellationSentDate: String
    fun setLoading(isLoading: Boolean)
    fun showError(error: ModelError)
    fun setGooglePlayServicesAvailable(isGooglePlayServicesAvailable: Boolean)
    fun isGooglePlayServicesAvailable(): Boolean
    fun setFormattedCancellationCreatedDate(formattedCreatedDate: String?)
    /**
     * This follows the same rule as the sent date: null can go in, but a non-null string must come
     * out.
     */
    val formattedCancellationCreatedDate: String
    fun showAlreadyLinkedAlert()

}
