package de.veldadex.ui.view

import de.veldadex.kernel.licensing.PaywallSuccess

/**
 * The page shown after a purchase (PaywallSuccessView): the licence handler's success texts and a button to go on.
 */
interface PaywallSuccessView2 : VisibleView {

    var listener: PaywallSuccessListener?

    interface PaywallSuccessListener {
        fun onContinueClicked()
    }

    fun setPaywallSuccessData(paywallSuccess: PaywallSuccess)
}
