/*
 * Displays the paywall success data and routes the continue and back actions. The constructor
 * makes the presenter the view's listener and copies the license handler's success model into the
 * presenter state. Each resume passes that data to the view when it is present and shows the view,
 * and each pause hides it. Continue navigates to done, and back navigates to close and returns
 * true.
 */
package app.presenter

import app.backup.RealmWriter
import app.navigation2.Navigator
import de.veldadex.kernel.licensing.LicenseHandler
import de.veldadex.kernel.licensing.PaywallSuccess
import de.veldadex.ui.view.PaywallSuccessView2
import java.io.Serializable

class PaywallSuccessPresenter(private val licenseHandler: LicenseHandler,
                              private val paywallSuccessView: PaywallSuccessView2,
                              private val paywallSuccessNavigator: Navigator,
                              presenterState: Serializable?,
                              realmWriter: RealmWriter?,
) : BasePresenter<PaywallSuccessPresenter.PaywallSuccessPresenterState>(realmWriter, presenterState), PaywallSuccessView2.PaywallSuccessListener {

    init {
        paywallSuccessView.listener = this
        getOrCreateState().let { state ->
            val model = licenseHandler.paywallModel()
            // A missing paywall model leaves paywallSuccess null, and this value replaces any
            // restored one.
            updateState(state.copy(paywallSuccess = model?.success()))
        }
    }

    override fun onResume2() {
        // With no success data the view is still shown, only without data.
        getOrCreateState().paywallSuccess?.let {
            paywallSuccessView.setPaywallSuccessData(it)
        }
        paywallSuccessView.show2()
    }

    override fun onPause() {
        paywallSuccessView.hide()
    }

    override fun onContinueClicked() {
        paywallSuccessNavigator.navigate("NAVIGATE_DONE")
    }

    override fun onBackPressed3(): Boolean {
        // Back leads to close rather than done, so it takes a different route from the continue
        // button.
        paywallSuccessNavigator.navigate("NAVIGATE_CLOSE")
        return true
    }

    data class PaywallSuccessPresenterState(val paywallSuccess: PaywallSuccess? = null) : Serializable

    override fun createInitialState(): PaywallSuccessPresenterState = PaywallSuccessPresenterState()
}
