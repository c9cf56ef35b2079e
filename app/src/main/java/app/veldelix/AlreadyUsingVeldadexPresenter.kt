/*
 * Connects an email view to a navigator: it registers itself as the view's listener at
 * construction, turns FAQ clicks into a navigation request, and shows the view on resume and hides
 * it on pause.
 */
package app.veldelix

import app.navigation2.Navigator
import app.presenter.PresenterBase
import de.veldadex.ui.view.verification.EditEmailView

class AlreadyUsingVeldadexPresenter(private val alreadyUsingVeldadexView: EditEmailView,
                                   private val alreadyUsingVeldadexNavigator: Navigator) : PresenterBase(), EditEmailView.EditEmailListener {

    init {
        alreadyUsingVeldadexView.listener = this@AlreadyUsingVeldadexPresenter
    }

    // region EditEmailListener
    override fun onFaqClicked() {
        alreadyUsingVeldadexNavigator.navigate("NAVIGATE_FAQS")
    }
    // endregion

    // region Lifecycle
    override fun onPause() {
        alreadyUsingVeldadexView.hide()
    }

    override fun onResume2() {
        alreadyUsingVeldadexView.show2()
    }
    // endregion

    companion object
}
