/*
 * Shows a paywall teaser and reports to analytics how the user leaves it. Billing is wired only
 * when Google Play services are available and billing is not disabled. In that case onViewCreated
 * adds billingManager as a lifecycle observer, and onStart, which runs after the presenter is
 * built, makes the presenter the billing view. PaywallListener maps the presenter's hints to
 * closing, to opening the paywall overview for a result, or to showing the success screen, and
 * sends a cancel or purchase event along the way. sentStatus is updated from the overview's result
 * and decides whether closing still sends a cancel event.
 */
package app.screens

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsEvent
import app.di.core.FeatureFlags.BillingPreferences
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import app.presenter.PaywallTeaserPresenter
import app.util.argumentOrDefault
import app.util.isGooglePlayServicesAvailable
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.DocumentSendState
import de.veldadex.ui.model.ProductPageType
import de.veldadex.ui.model.PurchaseAction
import de.veldadex.ui.view.PaywallTeaserView
import de.veldadex.util.LocalizedStrings

class PaywallTeaserFragment : BaseScreen<PaywallTeaserPresenter>() {

    private val layoutId = R.layout.paywall_teaser_screen
    private val menuId = R.menu.menu_paywall_teaser
    val featureNameArg by argumentOrDefault<String>("NAVIGATE_TO_PAYWALL_FEATURE_NAME", "")
    /**
     * Starts as NeedsToBeSent; only onActivityResult for request 4222 changes it.
     */
    private var sentStatus: DocumentSendState = DocumentSendState.NeedsToBeSent

    override val layoutResId get() = layoutId

    override val menuResId get() = menuId

    override fun onStart() {
        super.onStart()
        context?.let {
            if (it.isGooglePlayServicesAvailable()
                && !BillingPreferences.isBillingDisabled()
            ) {
                // presenter was assigned in onViewCreated, which runs before onStart, so the
                // billing manager receives the built presenter.
                billingManager.view = presenter
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            if (it.isGooglePlayServicesAvailable()
                && !BillingPreferences.isBillingDisabled()
            ) {
                this.lifecycle.addObserver(billingManager)
            }
        }
        title = LocalizedStrings.GenericStrings.instance.update()
        setHomeAsUpEnabled(true)
        val contentView: PaywallTeaserView = requireView().findViewById(ViewIds.paywall_teaser_view)
        presenter =
            PaywallTeaserPresenter(
                contentView,
                PaywallListener(),
                billingManager,
                context?.let { it.isGooglePlayServicesAvailable() } ?: true,
                licenseHandler,
                BaseVoidMenuPresenter().apply { addChildPresenter(this) },
                getPresenterState(savedInstanceState),
                injector
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 4222 is the request code PaywallListener uses to open the paywall overview, so this
            // reads the analytics sending status that the overview reports back.
            4222 -> {
                sentStatus = data?.getSerializableExtra("RESULTING_ANALYTICS_SENDING_STATUS") as DocumentSendState
            }
        }
    }

    private inner class PaywallListener : Navigator {
        override fun navigate(hint: Any?) {
            // Strings other than the three below, and hints that are not Strings, are ignored.
            when (hint) {
                is String -> when {
                    hint == "NAVIGATE_CLOSE" -> {
                        // The cancel event is sent before this screen is replaced.
                        sendCancelTracking()
                        navigationHost?.replaceCurrent()
                    }
                    hint == "NAVIGATE_TO_PAYWALL_OVERVIEW" -> {
                        // The overview replaces this screen but reports back with request code
                        // 4222, which onActivityResult matches.
                        PaywallOverviewFragment.open(NavigationContexts().ReplaceNavigation(requestCode = 4222), featureNameArg)
                    }
                    hint == "NAVIGATE_TO_PAYWALL_SUCCESS_AFTER_RESTORING" -> {
                        sendPurchaseTracking()
                        PaywallSuccessFragment.open(NavigationContexts().ReplaceNavigation())
                    }
                }
            }
        }
    }

    /**
     * Records a Paywall event with the feature name as source, the Purchase result and the license
     * user group.
     */
    private fun sendPurchaseTracking() {
        val map = mutableMapOf(
            "source" to featureNameArg,
            "result" to PurchaseAction.Purchase.value,
            "usergroup" to licenseHandler.userGroupIdentifier()
        )
        analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.Paywall.toString(), map)
    }

    private fun sendCancelTracking() {
        // Once the overview has reported any other status, closing sends no cancel event.
        if (sentStatus == DocumentSendState.NeedsToBeSent) {
            val map = mutableMapOf(
                "source" to featureNameArg,
                "result" to PurchaseAction.Cancel.value,
                "cancelScreen" to ProductPageType.Teaser.value,
                "usergroup" to licenseHandler.userGroupIdentifier()
            )
            // cancelReason is added only when the presenter state has a billing cancel reason
            // value.
            presenter?.getOrCreateState()
                ?.billingManagerState
                ?.cancelReason
                ?.name
                ?.let {
                    map["cancelReason"] = it
                }
            analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.Paywall.toString(), map)
        }
    }

    companion object {
        fun show(
            navigationContext: NavigationContext,
            featureName: String
        ) {
            val bundle = Bundle().apply {
                putString("NAVIGATE_TO_PAYWALL_FEATURE_NAME", featureName)
            }
            NAVIGATOR.navigate(
                navigationContext,
                PaywallTeaserFragment::class.java,
                bundle
            )
        }
    }
}
