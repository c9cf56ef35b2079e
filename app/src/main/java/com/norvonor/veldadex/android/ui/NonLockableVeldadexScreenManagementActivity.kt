/*
 * Hosts screens in a shared layout and passes the activity's lifecycle, menu, back and new-intent
 * calls to ScreenContainer methods, which reach a VeldadexScreenManager through router. Unlike
 * VeldadexScreenManagementActivity, it extends BaseVeldadexActivity rather than ProtectedActivity.
 */
package com.norvonor.veldadex.android.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.norvonor.veldadex.android.R

// screen handling comes from the ScreenContainer default methods
open class NonLockableVeldadexScreenManagementActivity : BaseVeldadexActivity(), ScreenContainer {

	/**
	 * Built on the first read of router and reused after that.
	 */
	private val delegate by lazy {
		VeldadexScreenManager(this)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// The layout is already in place when the base onCreate runs.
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

	override fun onPause() {
		super.onPause()
		suppressTransitionAnimation()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		saveState(outState)
		super.onSaveInstanceState(outState)
	}

	override fun onStart() {
		super.onStart()
		selectCurrentTab()
	}

	override val router: ScreenContainer get() = delegate
}
