/*
 * Shows the crash-log opt-in screen and hands its logic to a CrashlogsOptInPresenter, which is
 * built in onCreate from the view, a navigator and a SecurePreferences instance. The activity
 * passes pause, resume, destroy and back events to the presenter. The presenter asks to leave the
 * screen through the inner NavigationListener. The only request it acts on is one string, which
 * opens AddAccountFragment in onboarding mode as the root of a fresh task.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.crypto.prefs.SecurePreferences
import app.screens.AddAccountFragment
import app.navigation2.Navigator
import app.veldelix.CrashlogsOptInPresenter
import de.veldadex.ui.view.CrashlogsOptInView

class CrashlogsOptInActivity : BaseVeldadexActivity()  {
    companion object {
        fun createIntent(context: Context) : Intent {
            return Intent(context, CrashlogsOptInActivity::class.java)
        }
    }

    /**
     * Stays null until onCreate builds it, so the lifecycle and back methods reach it with ?. and
     * do nothing if it is missing.
     */
    private var presenter: CrashlogsOptInPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crashlogs_opt_in)
        Application.component.inject(this)

        // Translucent status is cleared and system bar backgrounds are enabled so that the
        // statusBarColor set next is actually drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.cloudy)

        val view: CrashlogsOptInView = findViewById(ViewIds.crashlogs_opt_in_view)
        val navigator: Navigator = NavigationListener()

        val prefs: SecurePreferences = SecurePreferences(this)

        presenter = CrashlogsOptInPresenter(view, navigator, prefs)
    }

    override fun onPause() {
        super.onPause()

        presenter?.onPause()
    }

    override fun onResume() {
        super.onResume()

        presenter?.onResume2()
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter?.onDestroy()
    }

    override fun onBackPressed() {
        // The presenter returns true when it has handled back; false or a missing presenter falls
        // through to the default behaviour.
        if (presenter?.onBackPressed3() != true) {
            super.onBackPressed()
        }
    }

    inner class NavigationListener() : Navigator {
        override fun navigate(viewModel: Any?) {
            when (viewModel) {
                is String -> {
                    // Any other string, and any value that is not a String, is ignored, so the
                    // screen stays open.
                    if (viewModel == "NAVIGATE_INTO_WALLET_SCREEN") {
                        // Opens the wallet in a fresh task
                        AddAccountFragment.open(
                            NavigationFactory().RootNavigationArgs(
                                true,
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            ),
                            AddAccountFragment.AddAccountOrigin.ONBOARDING
                        )
                    }
                }
            }
        }
    }
}
