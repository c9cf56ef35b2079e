package de.veldadex.ui.view

import de.veldadex.billing.sku.SkuDetails2
import de.veldadex.kernel.licensing.PaywallGroupDetails
import de.veldadex.kernel.licensing.PaywallProduct

/**
 * The paywall of one product group: its products to choose from, with their store prices, and the restore
 * and buy actions.
 */
interface PaywallProductsView : VisibleView {
    fun setListener(listener: PaywallProductListener?)

    /** Highlights the selected product; null clears the selection and disables buying. */
    fun showProduct(product: PaywallProduct?)

    fun setPaywallGroupDetailsAndSKUList(value: Pair<PaywallGroupDetails, List<SkuDetails2>>)

    fun showMessage(message: String?)

    interface PaywallProductListener {
        fun onProductSelected(paywallProduct: PaywallProduct)

        fun onRestoreClicked()

        fun onPurchaseClicked()

        fun onTermsClicked()

        fun onPrivacyClicked()
    }
}
