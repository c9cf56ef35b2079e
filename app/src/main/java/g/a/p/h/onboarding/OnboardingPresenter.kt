/*
 * Tracks which onboarding page is shown and routes the user's choices to navigation. The presenter
 * registers itself as the view's listener when it is built. Page changes are stored in a
 * serializable state, and onResume2 reapplies that page to the view. Each of the two user choices
 * logs an analytics event before it navigates.
 */
package g.a.p.h.onboarding

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.navigation2.Navigator
import app.presenter.StatePresenter
import de.veldadex.ui.view.onboarding.OnboardingView
import java.io.Serializable

class OnboardingPresenter(
    private val newOnboardingView: OnboardingView,
    private val onboardingNavigator: Navigator,
    private val analyticsCollector: AnalyticsTracker,
    state: Serializable?
) : StatePresenter<OnboardingPresenter.State>(state = state), OnboardingView.OnboardingListener {

    /**
     * currentStep starts at 0 and holds the page position reported by the view.
     */
    data class State(val currentStep: Int = 0) : Serializable {
        override fun toString() = "NewOnboardingPresenterState(currentStep=$currentStep)"
    }

    init {
        newOnboardingView.setListener(this)
    }

    override fun createInitialState(): State = State()

    override fun onResume2() {
        super.onResume2()
        // Example: a state restored with currentStep = 2 puts the view back on page 2.
        newOnboardingView.setPage(getOrCreateState().currentStep)
    }

    override fun onPageSelected(position: Int) {
        updateState(getOrCreateState().copy(currentStep = position))
    }

    override fun onAlreadyUsingVeldadex() {
        analyticsCollector.trackEvent(AnalyticsEvent.ONB_QuickSetup_OldUser.toString())
        onboardingNavigator.navigate("NAVIGATE_ALREADY_HAVE_VELDADEX")
    }

    override fun onNewUser() {
        analyticsCollector.trackEvent(AnalyticsEvent.ONB_QuickSetup_NewUser.toString())
        onboardingNavigator.navigate("NAVIGATE_MASTER_PASSWORD_INFORMATION")
    }

    /**
     * Every back press navigates to the sync start screen and returns true to report that it was
     * handled.
     */
    override fun onBackPressed3(): Boolean {
        onboardingNavigator.navigate("SHOW_START_SYNC")
        return true
    }
}
