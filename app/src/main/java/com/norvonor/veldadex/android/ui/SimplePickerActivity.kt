/*
 * Lets the user pick one element from a serializable SimplePickerViewModel passed in the launching
 * intent, and returns that element as the activity result. onCreate builds the presenter from the
 * model, the picker view, the shared searchHandler, an inner result navigator and any state read
 * from the saved bundle. The options menu opens a search field right away and passes each query
 * change and submit to searchHandler. The presenter reports its outcome through
 * PickerResultListener, which sets RESULT_OK with the element or RESULT_CANCELED and then
 * finishes; pause and resume are passed on to the presenter.
 */
package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import app.presenter.SimplePickerPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.SimplePickerElement
import de.veldadex.ui.model.SimplePickerViewModel
import de.veldadex.ui.view.SimplePickerView

/**
 * Presents a list of items with one selectable item.
 * The selected item will be taken as return value of the activity.
 */
class SimplePickerActivity : ProtectedActivity() {

    companion object

    /**
     * Created with the activity, so the same instance is available to onCreate, which hands it to
     * the presenter, and to onCreateOptionsMenu, which attaches the menu and feeds it query text.
     */
    private val searchHandler = BaseVoidMenuPresenter()
    /**
     * Set in onCreate; onBackPressed, onPause and onResume all use it, so they rely on onCreate
     * having run first.
     */
    private lateinit var simplePickerPresenter: SimplePickerPresenter

    override fun onBackPressed() {
        // The presenter gets the first chance to handle back, and the default behaviour runs only
        // when it returns false.
        if (!simplePickerPresenter.onBackPressed3()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_simple_picker)

        Application.accessor.component.inject(this)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close)

        // Null on a fresh start; after recreation, whatever the bundle holds under this key is
        // passed to the presenter.
        val presenterState = savedInstanceState
                ?.getSerializable("PRESENTER_STATE_SAVED_INSTANCE_STATE_KEY")

        // The cast throws if the extra is missing or is not a SimplePickerViewModel, so callers
        // must put one under this key.
        val simplePickerViewModel = intent.getSerializableExtra(
                "INTENT_EXTRA_DATA_KEY") as SimplePickerViewModel

        simplePickerPresenter = SimplePickerPresenter(simplePickerViewModel,
                findViewById<SimplePickerView>(ViewIds.simple_picker_view), searchHandler,
                PickerResultListener(),
                presenterState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_simple_picker, menu)

        val searchMenuItem = menu.findItem(R.id.action_search)
        searchHandler.attachMenu(menu)

        // Collapsing the search field is routed through onBackPressed, so it passes the same
        // presenter check as the back key.
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                onBackPressed()
                return true
            }
        })

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = MenuItemCompat.getActionView(searchMenuItem) as SearchView

        // Expanded and set non-iconified at once, so the search field is already open when the
        // screen appears.
        searchMenuItem.expandActionView()

        searchView.isIconified = false
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(searchString: String): Boolean {
                searchHandler.setSearch(searchString)
                return true
            }

            // Each keystroke also updates the search, so filtering follows typing and does not
            // wait for submit.
            override fun onQueryTextChange(searchString: String): Boolean {
                searchHandler.setSearch(searchString)
                return true
            }
        })

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        searchHandler.dispose()
    }

    override fun onPause() {
        super.onPause()

        simplePickerPresenter.onPause()
    }

    override fun onResume() {
        super.onResume()

        simplePickerPresenter.onResume2()
    }

    /**
     * An inner class, so it can call the activity's setResult and finish.
     */
    private inner class PickerResultListener : Navigator {
        override fun navigate(uniqueTargetIdentifier: Any?) {
            // Two separate checks: an element ends the picker with OK, the close string ends it
            // with CANCELED, and any other value is ignored and the activity stays open.
            if (uniqueTargetIdentifier is SimplePickerElement) {
                val intent = Intent()
                intent.putExtra("RESULT_INTENT_EXTRA_DATA_KEY", uniqueTargetIdentifier)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            if ("NAVIGATE_CLOSE" == uniqueTargetIdentifier) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }
}
