package de.veldadex.ui.view

import de.veldadex.kernel.licensing.PaywallOverview
import de.veldadex.kernel.licensing.ProductGroup

/**
 * The paywall's overview (PaywallOverviewView): the product groups with their prices, and errors from the store.
 */
interface PaywallOverviewView2 : VisibleView {

    interface PaywallOverviewListener {
        fun onProductGroupSelected(clickedProductGroup: ProductGroup)
    }

    fun setListener(listener: PaywallOverviewListener?)

    fun showError(message: String?)

    /** The overview, and per product group its title, its products' prices and its price label. */
    fun setPaywallOverviewAndPricesList(value: Pair<PaywallOverview, ArrayList<Triple<String, ArrayList<String>, String>>>)
}
