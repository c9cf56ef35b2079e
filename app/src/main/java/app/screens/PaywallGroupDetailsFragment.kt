/*
 * Shows the paywall details for one product group and connects them to billing, analytics and
 * follow-up screens. The product group and feature name arrive as arguments from navigateTo.
 * onViewCreated looks up the group's details in the license handler's paywall model, titles the
 * screen and builds PaywallGroupDetailsPresenter. Billing is wired only when a context exists,
 * Google Play services are available and the feature flag does not disable billing; the billing
 * manager then observes the lifecycle and, from onStart, reports to the presenter.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsEvent
import app.di.core.FeatureFlags
import app.navigation2.Navigator
import app.presenter.PaywallGroupDetailsPresenter
import app.util.argument
import app.util.argumentOrDefault
import app.util.isGooglePlayServicesAvailable
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.licensing.PaywallGroupDetails
import de.veldadex.kernel.licensing.ProductGroup
import de.veldadex.ui.model.DocumentSendState
import de.veldadex.ui.model.ProductPageType
import de.veldadex.ui.model.PurchaseAction

class PaywallGroupDetailsFragment : BaseScreen<PaywallGroupDetailsPresenter>() {

    override val layoutResId: Int = R.layout.paywall_group_details_screen

    /**
     * onStart follows onViewCreated in the fragment lifecycle, so the presenter built there is
     * already set when it becomes the billing manager's view.
     */
    override fun onStart() {
        super.onStart()
        val context = context
        if (context != null && context.isGooglePlayServicesAvailable() && !FeatureFlags.BillingPreferences.isBillingDisabled()) {
            billingManager.view = presenter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val group: ProductGroup? = productGroup
        // Without a product group argument or a paywall model, the details stay null and the title
        // falls back to an empty string.
        val groupDetailsModel: PaywallGroupDetails? = if (group == null) null else licenseHandler.paywallModel()?.groupDetails(group)
        title = groupDetailsModel?.title ?: ""
        setHomeAsUpEnabled(true)
        val context = context
        if (context != null && context.isGooglePlayServicesAvailable() && !FeatureFlags.BillingPreferences.isBillingDisabled()) {
            lifecycle.addObserver(billingManager)
        }

        // The Play services flag passed here is true when no context is attached, whereas the
        // checks above skip billing in that case.
        presenter = (PaywallGroupDetailsPresenter(
                contentView.findViewById(ViewIds.paywall_group_details_view),
                NavigationListener(),
                groupDetailsModel,
                billingManager,
                this.context?.isGooglePlayServicesAvailable() ?: true,
                licenseHandler,
                host,
                analyticsCollector,
                contentView.findViewById<View>(ViewIds.paywall_group_details_view).context,
                getPresenterState(savedInstanceState),
                injector))
    }

    private val productGroup: ProductGroup? by argument("PRODUCT_GROUP_TO_SHOW_DETAILS_FOR")

    /**
     * Feature name from navigateTo, empty when missing; it becomes the source field of
     * cancellation events.
     */
    val host: String by argumentOrDefault("PRODUCT_GROUP_TO_FEATURE_NAME", "")

    /**
     * Builds an insertion-ordered map for the Paywall event with the source feature, the cancel
     * result, the product page type and the user group. The billing cancel reason is added only
     * when the presenter state holds one.
     */
    private fun trackPaywallCancellation() {
        val data = LinkedHashMap<String, String>()
        data["source"] = host
        data["result"] = PurchaseAction.Cancel.value
        data["cancelScreen"] = ProductPageType.Product.value

        presenter?.getOrCreateState()?.billingManagerState?.cancelReason?.let {
            data["cancelReason"] = it.name
        }

        data.put("usergroup", licenseHandler.userGroupIdentifier())

        analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.Paywall.toString(), data)
    }

    inner class NavigationListener : Navigator {

        /**
         * Only String commands are handled; other request types are ignored and unknown strings
         * throw.
         */
        override fun navigate(navigationContainer: Any?) {
            if (navigationContainer is String) {
                when (navigationContainer) {

                    "NAVIGATE_CLOSE" -> {
                        // Cancellation is tracked before the screen returns result code 4225 with
                        // IgnoreFurtherSending as the sending status.
                        trackPaywallCancellation()

                        navigationHost?.openCurrentForResult(4225, Bundle().apply {
                            putSerializable("RESULTING_ANALYTICS_SENDING_STATUS", DocumentSendState.IgnoreFurtherSending)
                        })
                    }

                    "NAVIGATE_PRIVACY_POLICY" -> {
                        // Privacy policy and terms of use open the same information screen with
                        // different raw resources.
                        InformationScreen.open(NavigationContexts().ReplaceNavigation(), R.raw.privacy)
                    }

                    "NAVIGATE_TERMS_OF_USE" -> {
                        InformationScreen.open(NavigationContexts().ReplaceNavigation(), R.raw.termsofuse)
                    }

                    "NAVIGATE_TO_PAYWALL_SUCCESS_SCREEN" -> {
                        PaywallSuccessFragment.open(NavigationContexts().ReplaceNavigation())
                    }

                    else -> throw IllegalStateException("Unknown navigation request for Paywall Group Details screen")
                }
            }
        }
    }

    companion object {

        /**
         * Stores the group as a serializable and the feature name under the keys read by
         * productGroup and host.
         */
        fun navigateTo(navigationContext: NavigationContext, productGroup: ProductGroup, featureName: String) {
            NAVIGATOR.navigate(
                    navigationContext,
                    PaywallGroupDetailsFragment::class.java,
                    Bundle().apply {
                        putSerializable("PRODUCT_GROUP_TO_SHOW_DETAILS_FOR", productGroup)
                        putString("PRODUCT_GROUP_TO_FEATURE_NAME", featureName)
                    }
            )
        }
    }

}
