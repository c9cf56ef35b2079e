package de.veldadex.ui.view

import de.veldadex.billing.BillingService
import de.veldadex.kernel.licensing.PaywallIntro

interface PaywallView : VisibleView {
    var listener: PaywallListener?
    fun showMessage(message: String)
    var paywallIntro: PaywallIntro?

    /**
     * Besides restore and purchase clicks, implementers also receive the
     * BillingService.PurchaseListener callbacks.
     */
    interface PaywallListener : BillingService.PurchaseListener {
        fun onRestoreClicked()
        fun onPurchaseClicked()
    }
}
