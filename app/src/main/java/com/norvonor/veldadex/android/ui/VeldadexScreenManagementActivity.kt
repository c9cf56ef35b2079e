/*
 * Hosts screens in the shared layout behind ProtectedActivity and reports that bottom navigation
 * is present. It passes lifecycle, menu, back and new-intent calls to ScreenContainer methods,
 * which reach a VeldadexScreenManager through router.
 */
package com.norvonor.veldadex.android.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.norvonor.veldadex.android.R

// screen handling comes from the ScreenContainer default methods
open class VeldadexScreenManagementActivity : ProtectedActivity(), ScreenContainer {

	/**
	 * Created lazily on the first read of router and reused for the life of the activity.
	 */
	private val delegate by lazy {
		VeldadexScreenManager(this)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// The layout is set before the base onCreate runs, and the screen state is restored after
		// it.
		setContentView(R.layout.activity_veldadex_screen_management)
		super.onCreate(savedInstanceState)
		restoreState(savedInstanceState)
	}

	override fun onBackPressed() {
		if (!handleBack()) {
			super.onBackPressed()
		}
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		return prepareMenu(menu)
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		startActivityWithIntent(intent)
	}

	override fun onOptionsItemSelected(item: MenuItem) = handleMenuItem(item)

	/**
	 * Differs from NonLockableVeldadexScreenManagementActivity here and in extending
	 * ProtectedActivity.
	 */
	override fun hasBottomNavigation() = true

	override fun onPause() {
		super.onPause()
		suppressTransitionAnimation()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Screen state is written into the Bundle before the base class saves its own state.
		saveState(outState)
		super.onSaveInstanceState(outState)
	}

	override fun onStart() {
		super.onStart()
		selectCurrentTab()
	}

	override val router: ScreenContainer get() = delegate
}
