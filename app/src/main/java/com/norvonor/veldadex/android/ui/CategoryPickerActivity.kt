/*
 * Lets the user pick a category and returns it to the caller as an activity result. createIntent
 * stores the starting DeprecatedCategoryNavigationModel under
 * "CATEGORY_NAVIGATION_MODEL_EXTRA_KEY". onCreate reads that model back, along with any saved
 * presenter state, and builds the presenter, giving it the searchFilter that the options menu
 * writes to. When the presenter hands back a model, the inner listener returns it under the same
 * key and closes the screen.
 */
package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import app.model.DeprecatedCategoryNavigationModel
import app.menu.BaseVoidMenuPresenter
import app.menu.ToolbarPresenter
import app.navigation2.Navigator
import app.presenter.CategoryPickerPresenter
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.CategoryPickerView
import java.io.Serializable

class CategoryPickerActivity : ProtectedActivity() {

    companion object CategoryPickerLauncher {

        fun createIntent(context: Context, navigationModel: DeprecatedCategoryNavigationModel): Intent {
            val intent = Intent(context, CategoryPickerActivity::class.java)
            intent.putExtra("CATEGORY_NAVIGATION_MODEL_EXTRA_KEY", navigationModel as Serializable)
            return intent
        }
    }

    /**
     * Called by the presenter with the chosen model, and other parameter types are ignored. It
     * hides the soft keyboard the search field may have opened, using the content view's window
     * token, and then finishes.
     */
    inner class CategoryPickerResultListener : Navigator {

        override fun navigate(parameter: Any?) {
            if (!(parameter is DeprecatedCategoryNavigationModel)) {
                return
            }
            val data = Intent()
            data.putExtra("CATEGORY_NAVIGATION_MODEL_EXTRA_KEY", parameter as Serializable)

            setResult(Activity.RESULT_OK, data)

            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = findViewById<View>(android.R.id.content)
            imm.hideSoftInputFromWindow(view.windowToken, 0)

            finish()
        }
    }

    /**
     * The search field's listeners write to it, and it is also given to the presenter, so typed
     * text reaches the presenter. It is disposed in onDestroy.
     */
    private var searchFilter: BaseVoidMenuPresenter = BaseVoidMenuPresenter()
    /**
     * Receives the action bar in onCreate before it is passed to the presenter.
     */
    private val navigator: ToolbarPresenter = ToolbarPresenter(this)
    private var presenter: CategoryPickerPresenter? = null

    override fun onBackPressed() {
        if (presenter!!.onBackPressed3()) {
            return
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_category_picker)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        navigator.setActionBar(actionBar)

        val categoryPickerView = findViewById<CategoryPickerView>(ViewIds.category_picker_view)

        // Null on a first launch. After recreation it is the state written by onSaveInstanceState.
        val state = savedInstanceState?.getSerializable("CATEGORY_PICKER_ACTIVITY_PRESENTER_STATE")
        val resultListener = CategoryPickerResultListener()

        val intent = intent
        // Both the extras and the model are required, so the activity must be started with the
        // intent built by createIntent.
        val extras = intent.extras!!
        val extraValue =  extras.getSerializable("CATEGORY_NAVIGATION_MODEL_EXTRA_KEY")
        val initialNavigationModel = extraValue as DeprecatedCategoryNavigationModel

        presenter = CategoryPickerPresenter(
                categoryPickerView,
                searchFilter,
                navigator,
                resultListener,
                initialNavigationModel,
                state,
                kernelSession
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        searchFilter.dispose()
    }

    /**
     * Only the up arrow is handled, through onBackPressed so the presenter can consume it. Every
     * other item returns false without calling super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun onPause() {
        // The presenter is paused before the base class pauses, the reverse of the order in
        // onResume.
        presenter!!.onPause()
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // onPrepareOptionsMenu can run many times. Once the search item exists the menu is already
        // set up, so inflating and attaching listeners happen only on the first pass.
        if (menu.findItem(R.id.action_search) != null) {
            return true
        }
        menuInflater.inflate(R.menu.menu_category_picker_old, menu)
        searchFilter.attachMenu(menu)

        val searchItem = menu.findItem(R.id.action_search)
        // Expanding the search item starts search mode in the presenter, and collapsing it clears
        // the search.
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                presenter?.clearSearch()

                return true
            }
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                presenter?.startSearch()
                return true
            }
        })

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView: SearchView = searchItem.actionView as SearchView
        // Shows the search field as an open text box rather than only an icon.
        searchView.isIconified = false
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        // Both submit and every text change set the filter, so results follow each keystroke.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(searchString: String): Boolean {
                searchFilter.setSearch(searchString)
                return true
            }
            override fun onQueryTextChange(searchString: String): Boolean {
                searchFilter.setSearch(searchString)
                return true
            }
        })

        return true
    }

    override fun onResume() {
        super.onResume()
        presenter!!.onResume2()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("CATEGORY_PICKER_ACTIVITY_PRESENTER_STATE", presenter!!.presenterState)
    }
}
