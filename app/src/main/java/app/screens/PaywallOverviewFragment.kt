/*
 * Shows the paywall overview and sends an analytics event when the user closes it without buying.
 * open stores a feature name in the arguments. onViewCreated takes the title from the paywall
 * model, attaches the billing manager to the lifecycle when Play Services are present and billing
 * is not disabled, and then builds the presenter. PaywallNavigator turns a product group into a
 * details screen opened for result, and turns the close string into a tracked cancel. sentStatus
 * is the shared flag: both the cancel path and the details screen's returned result set it, so the
 * cancel event is sent at most once between them.
 */
package app.screens

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsEvent
import app.di.core.FeatureFlags.BillingPreferences
import app.navigation2.Navigator
import app.presenter.PaywallOverviewPresenter
import app.util.argumentOrDefault
import app.util.isGooglePlayServicesAvailable
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.licensing.ProductGroup
import de.veldadex.ui.model.DocumentSendState as SentStatus
import de.veldadex.ui.model.ProductPageType
import de.veldadex.ui.model.PurchaseAction
import de.veldadex.ui.view.PaywallOverviewView

class PaywallOverviewFragment : BaseScreen<PaywallOverviewPresenter>() {

    companion object {

        /**
         * The two request codes keep the close-flow result apart from the details-screen result;
         * onActivityResult reacts only to the details code.
         */
        private const val REQUEST_CODE_CLOSE_FEATURE_FLOW = 4222

        private const val REQUEST_CODE_NAVIGATE_DETAILS = 4225

        /**
         * Extra key for a SentStatus, written when this screen closes and read from the details
         * screen's result.
         */
        private const val RESULTING_ANALYTICS_SENDING_STATUS = "RESULTING_ANALYTICS_SENDING_STATUS"

        private const val PAYWALL_OVERVIEW_SCREEN_FEATURE_NAME = "PAYWALL_OVERVIEW_SCREEN_FEATURE_NAME"

        fun open(navigationContext: NavigationContext, featureName: String) {
            val info = Bundle()
            info.putString(PAYWALL_OVERVIEW_SCREEN_FEATURE_NAME, featureName)
            NAVIGATOR.navigate(navigationContext, PaywallOverviewFragment::class.java, info)
        }
    }

    /**
     * Starts at NeedsToBeSent and is written only by trackCancelledPaywall and onActivityResult.
     * Nothing saves it to a bundle, so a recreated fragment starts at NeedsToBeSent again.
     */
    private var sentStatus = SentStatus.NeedsToBeSent

    override val layoutResId = R.layout.paywall_overview_screen

    /**
     * The feature name given to open; it is sent as the analytics source and forwarded to the
     * details screen.
     */
    val featureName by argumentOrDefault(PAYWALL_OVERVIEW_SCREEN_FEATURE_NAME, "")

    inner class PaywallNavigator : Navigator {

        override fun navigate(destination: Any?) {
            when (destination) {
                is ProductGroup -> {
                    // The return context carries the details request code, so the status that
                    // screen reports comes back through onActivityResult.
                    val context = NavigationContexts().ReturnNavigation(requestCode = REQUEST_CODE_NAVIGATE_DETAILS)
                    PaywallGroupDetailsFragment.navigateTo(context, destination, featureName)
                }
                is String -> {
                    if (destination == "NAVIGATE_CLOSE") {
                        trackCancelledPaywall()

                        // Tracking happens first, then the flow closes with the close request code
                        // and an IgnoreFurtherSending status in the result bundle.
                        navigationHost?.openCurrentForResult(REQUEST_CODE_CLOSE_FEATURE_FLOW, Bundle().apply {
                            putSerializable(RESULTING_ANALYTICS_SENDING_STATUS, SentStatus.IgnoreFurtherSending)
                        })
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val licenseSupplier = licenseHandler.paywallModel()
        // This local shadows the featureName property. The title comes from the paywall model's
        // overview and falls back to an empty string when the model or its title is null, while
        // analytics still uses the argument.
        val featureName = licenseSupplier?.overview(true)?.title ?: ""
        title = featureName

        setHomeAsUpEnabled(true)

        // The billing manager observes the lifecycle only when a context exists, Play Services are
        // available and billing is not disabled. onStart checks the same two conditions before
        // making the presenter the manager's view.
        if (context?.let { it.isGooglePlayServicesAvailable() } == true && !BillingPreferences.isBillingDisabled()) {
            lifecycle.addObserver(billingManager)
        }

        val stateFragment = contentView.findViewById<PaywallOverviewView>(ViewIds.paywall_overview_view)
        val navigator = PaywallNavigator()

        presenter = PaywallOverviewPresenter(
                paywallOverviewView = stateFragment,
                paywallOverviewNavigator = navigator,
                billingManager = billingManager,
                listenForPurchases = context?.let { it.isGooglePlayServicesAvailable() } ?: true,
                presenterState = getPresenterState(savedInstanceState),
                realmWriter = injector
        )
    }

    private fun trackCancelledPaywall() {
        // Sends one Paywall event with the source, the cancel result, the overview as cancel
        // screen and the user group, then flips the status so later calls do nothing. For example,
        // after the details screen returns IgnoreFurtherSending, closing sends nothing.
        if (sentStatus == SentStatus.NeedsToBeSent) {
            analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.Paywall.toString(), mapOf(
                    "source" to featureName,
                    "result" to PurchaseAction.Cancel.value,
                    "cancelScreen" to ProductPageType.Overview.value,
                    "usergroup" to licenseHandler.userGroupIdentifier()
            ))
            sentStatus = SentStatus.IgnoreFurtherSending
        }
    }

    /**
     * Updates the [sentStatus] with the status returned
     * by the product group details screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for other request codes leave the status unchanged.
        if (requestCode == REQUEST_CODE_NAVIGATE_DETAILS) {
            sentStatus = data?.getSerializableExtra(RESULTING_ANALYTICS_SENDING_STATUS) as SentStatus
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the presenter is set again as the billing manager's view each
        // time the screen returns to the foreground.
        context?.let {
            if (it.isGooglePlayServicesAvailable() && BillingPreferences.isBillingDisabled().not()) {
                billingManager.view = presenter
            }
        }
    }
}
