package de.veldadex.ui.view

import de.veldadex.billing.BillingManager2
import de.veldadex.kernel.licensing.PaywallIntro

interface PaywallView : VisibleView {
    var listener: PaywallListener?
    fun showMessage(message: String)
    var paywallIntro: PaywallIntro?

    /**
     * Besides restore and purchase clicks, implementers also receive the
     * BillingManager2.PurchaseListener callbacks.
     */
    interface PaywallListener : BillingManager2.PurchaseListener {
        fun onRestoreClicked()
        fun onPurchaseClicked()
    }
}
