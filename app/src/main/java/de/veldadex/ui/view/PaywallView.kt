package de.veldadex.ui.view

import de.veldadex.billing.BillingManager2
import de.veldadex.kernel.licensing.PaywallIntro

interface PaywallView : VisibleView {
    fun setListener(listener: PaywallListener?)
    fun showMessage(message: String)
    fun setPaywallIntro(paywallIntro: PaywallIntro)

    /**
     * Besides restore and purchase clicks, implementers also receive the
     * BillingManager2.PurchaseListener callbacks.
     */
    interface PaywallListener : BillingManager2.PurchaseListener {
        fun onRestoreClicked()
        fun onPurchaseClicked()
    }
}
