package de.veldadex.ui.view

import de.veldadex.kernel.licensing.ManagementAPI

/**
 * The changed-terms screen (ChangedTermsView): the owner promotion page, the new terms page with its consents, and
 * the outcome of accepting them.
 */
interface OwnerPromotionView : VisibleView {

    var listener: OwnerPromotionListener?

    interface OwnerPromotionListener {
        fun onPrivacyPolicyLinkClicked()
        fun onContinueClicked()
        fun onTermsLinkClicked()
        fun onEmailLinkClicked(email: String)
        fun onExportDataLinkClicked()
        fun onNewsletterToggled(checked: Boolean)
        fun onDataTransferToggled(checked: Boolean)
        fun onAcceptClicked()
    }

    fun setOwnerPromotionPage(managementAPI: ManagementAPI)
    fun showNewTermsPage()
    fun showError(resultCode: String)
    fun setAcceptedDataTransfer(isAccepting: Boolean)
    fun setNewsLetterSubscriptionChecked(isChecked: Boolean)
    fun setSubscribeToNewsLetterVisibility(isVisible: Boolean)
}
