/*
 * Shows the onboarding view and ties it to an OnboardingPresenter, which is then fed this
 * activity's lifecycle calls, back presses and state saving. onCreate builds the presenter with
 * the view, an inner navigator and the analytics collector. The presenter's state is saved in the
 * instance Bundle under one key in onSaveInstanceState and read back when the presenter is built,
 * so a recreated activity picks up where it left off. The presenter sends navigation requests back
 * as strings to the inner navigator, which turns two of them into activity starts.
 */
package com.norvonor.veldadex.android.ui

import android.content.SharedPreferences
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsEvent
import app.navigation2.Navigator
import g.a.p.h.onboarding.OnboardingPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.onboarding.NewOnboardingView
import javax.inject.Inject

class NewOnboardingActivity : BaseVeldadexActivity() {

    companion object {
        private const val onboarding_presenter_state = "NEW_ONBOARDING_PRESENTER_STATE"
    }

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    private lateinit var onboardingPresenter: OnboardingPresenter

    private lateinit var onboardingNavigator: OnboardingNavigator

    private lateinit var onboardingView: NewOnboardingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_onboarding)

        // Injection runs after the layout is set and before any injected field is read.
        Application.accessor.component.inject(this)

        // Clearing the translucent flag and letting the window draw the bar background is what
        // makes the statusBarColor below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.cloudy)

        onboardingView = findViewById(R.id.onboarding_view)
        onboardingNavigator = OnboardingNavigator()
        // On a first launch savedInstanceState is null, so the presenter is given no prior state.
        onboardingPresenter = OnboardingPresenter(
            onboardingView,
            onboardingNavigator,
            analyticsCollector,
            savedInstanceState?.getSerializable(onboarding_presenter_state)
        )

        onboardingNavigator.navigate("QUICK_SETUP")

        analyticsCollector.trackEvent(AnalyticsEvent.ONB_InitialView_GetStarted.toString())
    }

    override fun onPause() {
        super.onPause()
        onboardingPresenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        onboardingPresenter.onResume2()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(onboarding_presenter_state, onboardingPresenter.presenterState)
    }

    override fun onBackPressed() {
        // only allow back navigation when the presenter permits it
        if (onboardingPresenter.onBackPressed3()) {
            super.onBackPressed()
        }
    }

    /**
     * Inner so that it can start activities from this activity; destinations that are not strings,
     * or strings other than the two below, are ignored.
     */
    private inner class OnboardingNavigator : Navigator {

        override fun navigate(destination: Any?) {
            if (destination is String) {
                when (destination) {
                    "NAVIGATE_ALREADY_HAVE_VELDADEX" -> {
                        startActivity(AlreadyUsingVeldadexActivity.createIntent(this@NewOnboardingActivity))
                    }
                    "NAVIGATE_MASTER_PASSWORD_INFORMATION" -> {
                        startActivity(CreateMasterPasswordActivity.createIntent(this@NewOnboardingActivity))
                    }
                }
            }
        }

    }
}
