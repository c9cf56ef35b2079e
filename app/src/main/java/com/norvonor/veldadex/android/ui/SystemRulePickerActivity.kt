/*
 * Lets the user pick system rules for a category being edited and hands the choice back to the
 * caller as an activity result. createIntent packs the preselected rules and the category id, and
 * onCreate unpacks them to build a SystemRulePickerPresenter around the tree view, a
 * ResultListener and the shared menu helper. Search text from the menu goes to the helper, and the
 * done item goes to the presenter. When the presenter navigates with a Pair, ResultListener
 * returns it to the caller. Presenter state survives recreation through the saved-instance bundle.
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
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import app.presenter.SystemRulePickerPresenter
import de.veldadex.ui.widget.TreeItemListView
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import de.veldadex.util.LocalizedStrings.GenericStrings
import java.io.Serializable

class SystemRulePickerActivity : ProtectedActivity() {
    /**
     * Listener/dispatcher for navigation events from the presenter.
     */
    private inner class ResultListener : Navigator {
        /**
         * Only a Pair target ends the picker, with RESULT_OK and the pair stored under
         * "SELECTED_SYSTEM_RULES". Any other target, null included, is ignored and the screen
         * stays open.
         */
        override fun navigate(target: Any?) {
            if (target is Pair<*, *>) {
                // Return the data
                val result = Intent()
                result.putExtra("SELECTED_SYSTEM_RULES", target as Serializable)
                this@SystemRulePickerActivity.setResult(Activity.RESULT_OK, result)
                this@SystemRulePickerActivity.finish()
            }
        }
    }

    /**
     * Assigned in onCreate, and every other callback here dereferences it, so they rely on
     * onCreate having run first.
     */
    private lateinit var systemRulePickerPresenter: SystemRulePickerPresenter
    // Get the picker helper
    private val pickerHelper = BaseVoidMenuPresenter()

    override fun onBackPressed() {
        // The presenter gets the first chance at Back, and only when it returns false does the
        // default handling close the screen.
        if (!systemRulePickerPresenter.onBackPressed3()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_system_rule_picker)
        super.onCreate(savedInstanceState)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        // Reads the state that onSaveInstanceState wrote under the same key; it is null on a fresh
        // start.
        val presenterState = if (savedInstanceState != null) savedInstanceState.getSerializable("PRESENTER_STATE_SAVED_INSTANCE_STATE_KEY") else null
        setTitle(CategoryManagementStrings.systemRulesViewTitle())

        val treeItemListView = findViewById<TreeItemListView>(ViewIds.system_rule_picker_view)
        val result: Navigator = ResultListener()
        val preselectionList = intent.getSerializableExtra("PRESELECTION_LIST_EXTRA_KEY")
        // A missing extra, or one that is not a list, gives an empty list. The cast is unchecked,
        // so the elements are not verified to be strings.
        @Suppress("UNCHECKED_CAST") val castedPreselections = if (preselectionList is List<*>) preselectionList as List<String> else emptyList<String>()
        val modifiedCategoryId = intent.getStringExtra("CURRENT_EDITED_CATEGORY_ID")
        // A missing category id is passed as an empty string. For example, createIntent(ctx,
        // listOf("a", "b"), "c1") hands the presenter ["a", "b"] and "c1".
        systemRulePickerPresenter = SystemRulePickerPresenter(treeItemListView, result, pickerHelper, castedPreselections, modifiedCategoryId ?: "", infoAlertQueue, presenterState, kernelSession)

    }

    override fun onDestroy() {
        super.onDestroy()
        systemRulePickerPresenter.onDestroy()
        // The menu helper is disposed after the presenter it was handed to in onCreate has been
        // torn down.
        pickerHelper.dispose()
    }

    override fun onPause() {
        super.onPause()
        systemRulePickerPresenter.onPause()
    }

    /**
     * Runs each time the menu is about to show. The early return, taken once the search item
     * exists, stops the resource from being inflated again and the listeners from being set twice.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (menu.findItem(R.id.action_search) != null) {
            return true
        }
        menuInflater.inflate(R.menu.menu_system_rule_picker, menu)

        // Let the helper know that the menu was inflated
        pickerHelper.attachMenu(menu)

        // Get references to the possible menu items. Actual instantiation is determined by the inflated
        // menu resource above.
        val searchMenu = menu.findItem(R.id.action_search)
        val saveMenu = menu.findItem(R.id.action_save)

        // Let's configure the search view
        // Associate searchable configuration with the SearchView
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchWidget = MenuItemCompat.getActionView(searchMenu) as SearchView
        searchWidget.isIconified = false
        searchWidget.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // Both submitted and changing text go to the helper, so filtering follows every keystroke;
        // returning true marks each event as handled.
        searchWidget.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(searchString: String): Boolean {
                pickerHelper.setSearch(searchString)
                return true
            }

            override fun onQueryTextChange(searchString: String): Boolean {
                pickerHelper.setSearch(searchString)
                return true
            }
        })

        // Also, let's customize the "proceed"/"done" menu item ("save" category selection)
        // Set the item title
        saveMenu.title = GenericStrings.done()
        // Tapping done only asks the presenter to confirm. The caller gets a result only if the
        // presenter then navigates with a Pair.
        saveMenu.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                systemRulePickerPresenter.onConfirmSelection()
                return true
            }
        })

        return true
    }

    override fun onResume() {
        super.onResume()
        systemRulePickerPresenter.onResume2()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the key that onCreate reads back.
        outState.putSerializable("PRESENTER_STATE_SAVED_INSTANCE_STATE_KEY", systemRulePickerPresenter.presenterState)
    }

    companion object {

        fun createIntent(
                context: Context,
                selection: List<String>,
                currentEditedCategoryId: String): Intent {
            val intent = Intent(context, SystemRulePickerActivity::class.java)
            // These keys must match the ones onCreate reads. The cast throws if the given list
            // type is not Serializable.
            intent.putExtra("PRESELECTION_LIST_EXTRA_KEY", selection as Serializable)
            intent.putExtra("CURRENT_EDITED_CATEGORY_ID", currentEditedCategoryId)
            return intent
        }

    }
}
