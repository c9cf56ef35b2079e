/*
 * Shows a paywall group's products and connects the view's clicks to the billing service and the
 * navigator. The constructor registers itself as the view's listener, attaches itself to billing
 * when asked, and stores the given group details in the serializable state kept by BasePresenter.
 * The selected product lives in the billing state object, which onResume2 hands to the billing
 * service and shows again. Navigation started by billing callbacks is queued in a
 * BehaviorProcessor and reaches the navigator only once onResume2 subscribes to it.
 */
package app.presenter

import android.content.Context
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.di.core.FeatureFlags
import app.navigation2.Navigator
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import de.veldadex.billing.BillingManager
import de.veldadex.billing.BillingService
import de.veldadex.billing.sku.SkuDetails2
import de.veldadex.kernel.licensing.LicenseHandler
import de.veldadex.kernel.licensing.PaywallGroupDetails
import de.veldadex.kernel.licensing.PaywallProduct
import de.veldadex.ui.model.PurchaseAction
import de.veldadex.ui.view.PaywallProductsView
import io.reactivex.functions.Consumer
import io.reactivex.processors.BehaviorProcessor
import java.io.Serializable

class PaywallGroupDetailsPresenter(
    private val paywallGroupDetailsView: PaywallProductsView,
    private val paywallGroupDetailsNavigator: Navigator,
    details: PaywallGroupDetails?,
    private val billingManager: BillingService,
    connectBillingOnInit: Boolean,
    private val licenseHandler: LicenseHandler,
    private val featureName: String,
    private val analyticsCollector: AnalyticsTracker,
    private val context: Context,
    paywallGroupDetailsState: Serializable?,
    disposableRegistry: RealmWriter?,
) :
    BasePresenter<PaywallGroupDetailsPresenter.PaywallGroupDetailsPresenterState>(disposableRegistry, paywallGroupDetailsState),
    BillingService.PurchaseListener, PaywallProductsView.PaywallProductListener {

    data class PaywallGroupDetailsPresenterState(
        val paywallGroupDetails: PaywallGroupDetails? = null,
        val billingManagerState: BillingService.PaywallState = BillingManager.BillingManagerState(),
    ) : Serializable

    // Navigations queued while the presenter is not resumed
    private var pendingNavigations = BehaviorProcessor.create<Any>()

    init {
        paywallGroupDetailsView.setListener(this)
        // Purchase callbacks reach this presenter only if the caller asked for it and the app is
        // not already licensed.
        if (connectBillingOnInit && !FeatureFlags.flagReader.isLicensed) {
            billingManager.view = this
        }
        // copy keeps any restored billing state and replaces only the group details, so a null
        // argument also clears restored details.
        updateState(getOrCreateState().copy(paywallGroupDetails = details))
    }

    override fun createInitialState(): PaywallGroupDetailsPresenterState {
        return PaywallGroupDetailsPresenterState()
    }

    override fun onPurchaseFailed(message: String) {
        paywallGroupDetailsView.showMessage(message)
    }

    /**
     * The success navigation is queued rather than sent straight away, so it waits until the
     * presenter is resumed.
     */
    override fun onSetupFinished() {
        val analyticsData = LinkedHashMap<String, String>().also { data ->
            data["source"] = featureName
            data["result"] = PurchaseAction.Purchase.value
            data["usergroup"] = licenseHandler.userGroupIdentifier()
        }
        analyticsCollector.trackEventWithSegmentation(
            AnalyticsEvent.Paywall.toString(),
            analyticsData,
        )
        // Navigate to the paywall success screen
        pendingNavigations.onNext("NAVIGATE_TO_PAYWALL_SUCCESS_SCREEN")
    }

    override fun onSkuDetailsLoaded(listSkuDetails: List<SkuDetails2>) {
        // Group details must already be set; the !! throws if the presenter was built with null
        // details.
        paywallGroupDetailsView.setPaywallGroupDetailsAndSKUList(Pair(getOrCreateState().paywallGroupDetails!!, listSkuDetails))
    }

    /**
     * Tapping a product toggles it. For example, selecting A gives A, selecting A again gives
     * null, and selecting B then gives B.
     */
    override fun onProductSelected(paywallProduct: PaywallProduct) {
        val localBillingManage = getOrCreateState().billingManagerState
        if (localBillingManage.selectedPaywallProduct == null) {
            localBillingManage.selectedPaywallProduct = paywallProduct
        } else {
            // Products count as the same when their identifiers have equal content.
            if (localBillingManage.selectedPaywallProduct!!.product.identifier.contentEquals(paywallProduct.product.identifier)) {
                // Product was previously selected, remove selection
                localBillingManage.selectedPaywallProduct = null
            } else {
                localBillingManage.selectedPaywallProduct = paywallProduct
            }
        }
        paywallGroupDetailsView.showProduct(localBillingManage.selectedPaywallProduct)
    }

    override fun onTermsClicked() {
        paywallGroupDetailsNavigator.navigate("NAVIGATE_TERMS_OF_USE")
    }

    override fun onRestoreClicked() {
        // Restore only reconnects billing. The subscription lives until the presenter is
        // destroyed.
        disposeOnDestroy(billingManager.connect())
    }

    /**
     * The cast throws ClassCastException unless the context is a VeldadexScreenManagementActivity.
     */
    override fun onPurchaseClicked() {
        disposeOnDestroy(
            billingManager.launchPurchase(
                context as VeldadexScreenManagementActivity,
            ),
        )
    }

    override fun onPrivacyClicked() {
        paywallGroupDetailsNavigator.navigate("NAVIGATE_PRIVACY_POLICY")
    }

    override fun onResume2() {
        // The billing service gets the same state object, so later selection changes made in
        // onProductSelected are visible to it.
        billingManager.state = getOrCreateState().billingManagerState
        // On pause, doOnCancel swaps in a fresh processor. A navigation already delivered is then
        // not replayed at the next resume, and navigations queued while paused wait in the new
        // processor.
        disposeOnPause(
            pendingNavigations.doOnCancel { pendingNavigations = BehaviorProcessor.create() }
                .subscribe(Consumer { paywallGroupDetailsNavigator.navigate(it) }),
        )
        paywallGroupDetailsView.showProduct(getOrCreateState().billingManagerState.selectedPaywallProduct)
    }

    /**
     * Every back press is consumed and turned into a close navigation.
     */
    override fun onBackPressed3(): Boolean {
        paywallGroupDetailsNavigator.navigate("NAVIGATE_CLOSE")
        return true
    }
}
