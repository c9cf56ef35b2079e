/*
 * Shows a crash-report consent choice, stores the chosen index in secure preferences under a fixed
 * key, then moves on to the wallet screen. Pressing back counts as choosing DoNotSend.
 */
package app.veldelix

import app.crypto.prefs.SecurePreferences
import app.navigation2.Navigator
import app.presenter.BasePresenter2
import com.norvonor.veldadex.android.crash.CrashReporter
import de.veldadex.ui.view.verification.IndexSelectionView

class CrashlogsOptInPresenter(
    private val crashlogsOptInView: IndexSelectionView,
    private val crashlogsOptInNavigator: Navigator,
    private val securePreferences: SecurePreferences
) : BasePresenter2(), IndexSelectionView.IndexSelectionListener {

    init {
        crashlogsOptInView.listener = this
    }

    override fun onBackPressed3(): Boolean {
        onIndexSelected(CrashReporter.SendChoice.DoNotSend.value)
        return false
    }

    override fun onPause() {
        crashlogsOptInView.hide()
    }

    override fun onResume2() {
        crashlogsOptInView.show()
    }

    override fun onIndexSelected(index: Int) {
        // Stores the raw index from the view without mapping it to a SendChoice.
        securePreferences.edit().putInt("SEND_CRASHES_SENTRY", index).apply()

        crashlogsOptInNavigator.navigate("NAVIGATE_INTO_WALLET_SCREEN")
    }
}
