/*
 * Hosts the screen for users who already use the app, with a toolbar whose home button acts as
 * back. onCreate injects dependencies, installs the toolbar, then builds the presenter from the
 * layout's view and an inner navigator. That navigator turns the presenter's string requests into
 * screen changes. Pause, resume and back presses are passed on to the presenter.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.screens.WebPageFragment
import app.navigation2.Navigator
import app.veldelix.AlreadyUsingVeldadexPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.AlreadyUsingVeldadexView

class AlreadyUsingVeldadexActivity : BaseVeldadexActivity() {

    companion object AlreadyUsingVeldadexLauncher {

        fun createIntent(context: Context) = Intent(context, AlreadyUsingVeldadexActivity::class.java)
    }

    /**
     * Receives navigation requests from the presenter. Anything that is not a String is ignored,
     * and of strings only "NAVIGATE_FAQS" does anything, opening a web page at a fixed help path.
     */
    inner class AlreadyUsingVeldadexNavigationListener : Navigator {

        override fun navigate(parameter: Any?) {
            if (parameter !is String) {
                return
            }

            if (parameter == "NAVIGATE_FAQS") {
                WebPageFragment.open(NavigationFactory().ExtendedNavigationArgs(), "/kb/articles/365");
            }
        }
    }

    /**
     * Null until onCreate. The callbacks use safe calls, so a null presenter counts as not having
     * handled a back press.
     */
    private var presenter: AlreadyUsingVeldadexPresenter? = null

    override fun onBackPressed() {
        if (!(presenter?.onBackPressed3() ?: false)) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_already_using_veldadex)
        Application.component.inject(this)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))

        val alreadyUsingVeldadexView = findViewById<AlreadyUsingVeldadexView>(ViewIds.already_using_veldadex_view)
        val alreadyUsingVeldadexNavigationListener = AlreadyUsingVeldadexNavigationListener()
        presenter = AlreadyUsingVeldadexPresenter(
                alreadyUsingVeldadexView,
                alreadyUsingVeldadexNavigationListener
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow goes through onBackPressed, so the presenter can consume it the same
            // way as the system back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume2()
    }

}
