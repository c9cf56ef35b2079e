/*
 * Shows the paywall success screen, which is opened without arguments. onViewCreated wires a
 * PaywallSuccessPresenter to the view, the license handler, restored state and an inner navigator.
 * The presenter's done and close requests both lead to navigationHost.openCurrent.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.navigation2.Navigator
import app.presenter.PaywallSuccessPresenter
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.PaywallSuccessView

class PaywallSuccessFragment : BaseScreen<PaywallSuccessPresenter>() {

    companion object {
        fun open(
                navigationContext: NavigationContext
        ) {
            NAVIGATOR.navigate(navigationContext, PaywallSuccessFragment::class.java)
        }
    }

    override val layoutResId = R.layout.paywall_success_screen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val stateFragment = contentView.findViewById<PaywallSuccessView>(ViewIds.paywall_success_view)
        val navigator = PaywallSuccessNavigator()

        presenter = PaywallSuccessPresenter(
                licenseHandler = licenseHandler,
                paywallSuccessView = stateFragment,
                paywallSuccessNavigator = navigator,
                presenterState = getPresenterState(savedInstanceState),
                realmWriter = injector
        )
    }


    /**
     * Destinations that are not strings are ignored, while an unknown string throws with the
     * destination in its message. The done and close requests do nothing when navigationHost is
     * null.
     */
    inner class PaywallSuccessNavigator : Navigator {

        override fun navigate(destination: Any?) {
            when (destination) {
                is String -> {
                    when (destination) {
                        "NAVIGATE_DONE", "NAVIGATE_CLOSE" ->
                            navigationHost?.openCurrent()
                        else ->
                            throw IllegalStateException("Unknown PaywallSuccessNavigator transition: $destination")
                    }
                }
            }
        }
    }
}
