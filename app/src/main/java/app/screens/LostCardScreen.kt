/*
 * Shows the lost-card screen, logs an analytics event and builds LostCardPresenter with a
 * listener. The listener turns the string "NAVIGATE_PHONE_CALL" into a dial intent for the
 * localized number. Any other string goes to AccountSettingsFragment.open, and non-strings are
 * ignored.
 */
package app.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsEvent
import app.navigation2.Navigator
import app.presenter.LostCardPresenter
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.LostCardView
import de.veldadex.util.LocalizedStrings.LostCardStrings

class LostCardScreen : BaseScreen<LostCardPresenter>() {

    public companion object LostCardNavigator {

        public fun open(navigationContext: NavigationContext) {
            BaseScreen.navigate(navigationContext, LostCardScreen::class.java)
        }
    }

    override val layoutResId: Int
        get() = R.layout.lost_card_screen

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = LostCardStrings.title()

        // This runs on every onViewCreated, so a recreated view logs the event again.
        analyticsCollector.trackEvent(AnalyticsEvent.LostCard.toString())

        val lostCardView: LostCardView = view.findViewById(ViewIds.lost_card_view)
        val lostCardListener: Navigator = LostCardListener()
        presenter = (
            LostCardPresenter(
                lostCardView,
                lostCardListener,
                injector
            )
        )
    }

    private inner class LostCardListener : Navigator {

        public override fun navigate(`object`: Any?) {
            if (`object` is String) {
                // This variable holds the navigation string itself; the dialed number comes from
                // LostCardStrings below.
                val phoneNumber: String? = `object` as String?
                if (phoneNumber == "NAVIGATE_PHONE_CALL") {
                    val intent = Intent("android.intent.action.VIEW")
                    // The tel URI is built from the localized string, so the dialer receives
                    // whatever number that string supplies.
                    intent.setData(Uri.fromParts("tel", LostCardStrings.phoneNumber(), null))
                    startActivity(intent)
                } else {
                    // The string is passed unchanged as the second argument, with true as the
                    // third, on a replacing navigation.
                    AccountSettingsFragment.open(NavigationContexts().ReplaceNavigation(), `object`, true)
                }
            }
        }
    }
}
