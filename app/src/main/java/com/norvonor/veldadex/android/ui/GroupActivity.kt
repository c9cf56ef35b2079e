/*
 * Hosts the group editing screen. onCreate sets up the toolbar, hides the refresh progress bar and
 * builds a CreateGroupPresenter from the session, the view, a save-menu helper, the toolbar
 * presenter, the alert queue, any saved state and the optional group id passed to createIntent.
 * The SaveMenu helper reaches the presenter before the options menu exists; it gets the menu later
 * in onCreateOptionsMenu, handles non-home menu clicks, and is disposed in onDestroy. The
 * presenter closes the screen by sending NAVIGATE_CLOSE to the navigation listener.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.menu.SaveMenu
import app.menu.ToolbarPresenter
import app.navigation2.Navigator
import app.presenter.CreateGroupPresenter
import app.util.setVisible
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.ui.widget.ProgressBar

class GroupActivity: ProtectedActivity() {

    private val optionsMenuHelper = SaveMenu()
    private val toolbarController = ToolbarPresenter(this)

    private lateinit var groupPresenter: CreateGroupPresenter

    override fun onBackPressed() {
        if (groupPresenter.onBackPressed3()) return

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_group)
        // Injection must come before the presenter is built, because it dereferences kernelSession
        // with !!.
        Application.component.inject(this)

        setSupportActionBar(findViewById(R.id.toolbar))
        setVisible(findViewById<ProgressBar>(R.id.refresh_progress), false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbarController.setActionBar(supportActionBar)

        // Null on first launch; after recreation it holds what onSaveInstanceState stored under
        // this key.
        val state = savedInstanceState?.getSerializable("GROUP_ACTIVITY_PRESENTER_STATE")
        groupPresenter = CreateGroupPresenter(
            kernelSession!!,
            findViewById(R.id.create_group_view),
            GroupNavigationListener(),
            optionsMenuHelper,
            toolbarController,
            infoAlertQueue,
            state,
            intent.getStringExtra("GROUP_ID_EXTRA")
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group, menu)
        optionsMenuHelper.attachMenu(menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        optionsMenuHelper.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == android.R.id.home) {
                onBackPressed()
                true
            } else {
                // The helper's return value tells the framework whether the item was handled.
                optionsMenuHelper.onMenuItemSelected(item)
            }

    override fun onPause() {
        groupPresenter.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        groupPresenter.onResume2()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("GROUP_ACTIVITY_PRESENTER_STATE", groupPresenter.presenterState)
    }

    private inner class GroupNavigationListener : Navigator {

        override fun navigate(requestModel: Any?) {
            // The request is cast to String without a check, so a request of any other type
            // throws; strings other than NAVIGATE_CLOSE are ignored.
            if (requestModel as String == "NAVIGATE_CLOSE") {
                finish()
            }
        }
    }

    companion object {

        /**
         * The extra is written even when groupId is null, so getStringExtra in onCreate then
         * returns null.
         */
        fun createIntent(context: Context, groupId: String? = null): Intent =
                Intent(context, GroupActivity::class.java).apply {
                    putExtra("GROUP_ID_EXTRA", groupId)
                }
    }
}
