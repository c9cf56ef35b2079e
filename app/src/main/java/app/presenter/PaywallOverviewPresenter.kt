/*
 * Shows the paywall's product groups together with their store prices. The constructor makes the
 * presenter the view's listener, can register it with the billing manager, and stores the license
 * handler's paywall overview in the presenter state. When SKU details arrive, buildProductPrices
 * matches each group's products to those details by identifier, and the view receives the overview
 * together with the prices and price tag for each group. A back press navigates to close,
 * selecting a group navigates with that group, and a failed purchase shows an error message.
 */
package app.presenter

import app.backup.RealmWriter
import app.di.core.FeatureFlags
import app.licensing.LicenseHolder
import app.navigation2.Navigator
import de.veldadex.billing.BillingManager
import de.veldadex.billing.BillingService.PurchaseListener
import de.veldadex.billing.sku.SkuDetails2
import de.veldadex.kernel.licensing.PaywallOverview
import de.veldadex.kernel.licensing.ProductGroup
import de.veldadex.ui.view.PaywallOverviewView2
import java.io.Serializable

class PaywallOverviewPresenter(
    private val paywallOverviewView: PaywallOverviewView2,
    private val paywallOverviewNavigator: Navigator,
    billingManager: BillingManager,
    listenForPurchases: Boolean,
    presenterState: Serializable?,
    realmWriter: RealmWriter?,
) : BasePresenter<PaywallOverviewPresenter.PaywallOverviewPresenterState>(realmWriter, presenterState), PaywallOverviewView2.PaywallOverviewListener, PurchaseListener {

    init {
        paywallOverviewView.setListener(this)
        // The presenter becomes the billing manager's view only when purchases should be listened
        // for and billing is not turned off by the feature flag.
        if (listenForPurchases && !FeatureFlags.isBillingDisabled()) {
            billingManager.view = this
        }

        getOrCreateState().let { state ->
            val model = LicenseHolder.licenseHandler.paywallModel()
            // The overview is read again on every construction, which replaces any value in a
            // restored state; a missing paywall model stores null.
            updateState(state.copy(paywallOverview = model?.overview(false)))
        }
    }

    private fun buildProductPrices(skuDetails: List<SkuDetails2>): ArrayList<Triple<String, ArrayList<String>, String>> {
        val result = ArrayList<Triple<String, ArrayList<String>, String>>()

        // The !! depends on the caller: onSkuDetailsLoaded calls this method only after checking
        // that the overview is not null.
        getOrCreateState().paywallOverview!!.availableGroups.forEach { group ->
            val prices: ArrayList<String> = arrayListOf()

            group.products.forEach { product ->
                val skuDetails2 = skuDetails.firstOrNull { it.identifier == product.identifier }

                skuDetails2?.let {
                    val price = it.price
                    prices.add(price)
                }
            }

            // Example: a group whose two products match one SKU detail gets one price and a tag
            // from the model, while a group with no matches gets an empty list and an empty tag.
            val priceTag = if (prices.isEmpty()) {
                ""
            } else {
                LicenseHolder.licenseHandler.paywallModel()?.priceTag(group, prices) ?: ""
            }

            // One triple per group, in the overview's group order: the group identifier, its
            // prices and its price tag.
            result.add(Triple(group.identifier, prices, priceTag))
        }

        return result
    }

    override fun onResume2() {
    }

    override fun onBackPressed3(): Boolean {
        paywallOverviewNavigator.navigate("NAVIGATE_CLOSE")
        return true
    }

    override fun onProductGroupSelected(clickedProductGroup: ProductGroup) {
        paywallOverviewNavigator.navigate(clickedProductGroup)
    }

    override fun onPurchaseFailed(message: String) {
        paywallOverviewView.showError(message)
    }

    override fun onSkuDetailsLoaded(listSkuDetails: List<SkuDetails2>) {
        // When there is no overview, the loaded SKU details are ignored and the view is not
        // updated.
        if (getOrCreateState().paywallOverview != null) {
            val overview = getOrCreateState().paywallOverview!!
            val productsToPricesList = buildProductPrices(listSkuDetails)
            paywallOverviewView.setPaywallOverviewAndPricesList(Pair(overview, productsToPricesList))
        }
    }

    override fun createInitialState(): PaywallOverviewPresenterState = PaywallOverviewPresenterState()

    data class PaywallOverviewPresenterState(val paywallOverview: PaywallOverview? = null) : Serializable
}
