/*
 * Shows a category tree and a most-used list so the user can pick categories, then sends the pick
 * back as a result. The Launcher puts the preselection, the mode and either a budget id or a
 * navigation model into the argument bundle, and the delegated properties read them back.
 * onViewCreated builds the presenter from views nested under one container, the menu handler and
 * restored presenter state. The search menu callbacks then pass query text to the menu handler,
 * and search start, reset and confirm to the presenter. Search mode is checked both in the launch
 * argument and in the presenter's state, and in that mode the window transition animation is
 * turned off.
 */
package app.screens

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.CategorizationMenuController as CategorySelectionMenuViewController
import de.veldadex.ui.view.CategorySelectionView
import de.veldadex.ui.view.CategorySelectionView2 as CategorySelectionViewContract
import de.veldadex.ui.widget.CategoryOrRuleList
import de.veldadex.ui.widget.TreeItemListView
import de.veldadex.util.LocalizedStrings.BudgetsStrings
import de.veldadex.util.LocalizedStrings.GenericStrings
import de.veldadex.util.LocalizedStrings.TransactionDetailsStrings
import app.util.argument
import app.util.argumentOrDefault
import app.model.CategoryNavigationModel
import app.navigation2.Navigator
import app.presenter.CategorySelectionPresenter
import de.veldadex.ui.interactor.CategoryListInteractor
import de.veldadex.ui.interactor.CreateCategoryInteractor
import java.io.Serializable

class CategorySelectionScreen : BaseScreen<CategorySelectionPresenter>() {

    companion object Launcher {
        /**
         * Opens the screen for a plain list of preselected category ids; the list is cast to
         * Serializable before storing, so its runtime class must be serializable or the cast
         * throws.
         */
        fun launch(
                navigationContext: NavigationContext,
                selection: List<String>,
                viewMode: CategorySelectionViewContract.CategorySelectionMode,
                editedBudgetId: String? = null
        ) {
            NAVIGATOR.navigate(navigationContext, CategorySelectionScreen::class.java, Bundle().apply {
                putSerializable(PRESELECTION_LIST_EXTRA_KEY, selection as Serializable)
                putSerializable(MODE_EXTRA_KEY, viewMode)
                // A null budget id is stored as an empty string, the same value editedBudgetId
                // gets as its default.
                putString(EDITED_BUDGET_ID, editedBudgetId ?: "")
            })
        }

        /**
         * Opens the screen from a navigation model; no budget id is stored here, and the model is
         * kept so the result can come back as an updated copy of it.
         */
        fun launchWithModel(
                navigationContext: NavigationContext,
                navigationModel: CategoryNavigationModel,
                viewMode: CategorySelectionViewContract.CategorySelectionMode
        ) {
            NAVIGATOR.navigate(navigationContext, CategorySelectionScreen::class.java, Bundle().apply {
                // Example: a model with categoryId "c1" preselects listOf("c1"); a null categoryId
                // preselects nothing.
                putSerializable(PRESELECTION_LIST_EXTRA_KEY, (navigationModel.categoryId?.let { listOf(it) } ?: listOf()) as Serializable)
                putSerializable(MODE_EXTRA_KEY, viewMode)
                putSerializable(CATEGORIZATION_NAVIGATION_MODEL, navigationModel)
            })
        }

        private const val MODE_EXTRA_KEY = "MODE_EXTRA_KEY"
        private const val PRESELECTION_LIST_EXTRA_KEY = "PRESELECTION_LIST_EXTRA_KEY"
        private const val CATEGORIZATION_NAVIGATION_MODEL = "CATEGORIZATION_NAVIGATION_MODEL"
        private const val EDITED_BUDGET_ID = "EDITED_BUDGET_ID"
    }

    override val layoutResId = R.layout.category_selection_screen
    override val menuResId = R.menu.menu_category_selection

    /**
     * BudgetCategorySelection is passed as the default when no mode was stored; this is only the
     * launch mode, while the presenter keeps its own viewMode in its state.
     */
    val viewMode: CategorySelectionViewContract.CategorySelectionMode by argumentOrDefault(MODE_EXTRA_KEY, CategorySelectionViewContract.CategorySelectionMode.BudgetCategorySelection)
    /**
     * Non-null only when opened through launchWithModel; it decides the shape of the returned
     * result.
     */
    val navigationModel: CategoryNavigationModel? by argument(CATEGORIZATION_NAVIGATION_MODEL)
    val preselection: List<String> by argumentOrDefault(PRESELECTION_LIST_EXTRA_KEY, listOf())
    val editedBudgetId: String by argumentOrDefault(EDITED_BUDGET_ID, "")


    /* ============================================================================================================== */
    /* Lifecycle                                                                                                      */
    /* ============================================================================================================== */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHomeAsUpEnabled(true)
        // Multi-selection modes get the add-categories title, and every other mode gets the
        // select-category title.
        title = when (viewMode.isMultiSelection) {
            true -> BudgetsStrings.addCategoriesViewTitle()
            else -> TransactionDetailsStrings.selectCategoryButtonTitle()
        }

        // Assigned before the presenter is built because the presenter takes this same handler,
        // cast to the controller type, as its menuController.
        menuHandler = CategorySelectionMenuViewController()

        // Both lists are looked up inside category_selection_view, which is also the presenter's
        // view. refreshHandler must already be set or the !! throws, and savedInstanceState
        // supplies the presenter's restored state.
        presenter = CategorySelectionPresenter(
                view = requireView().findViewById(ViewIds.category_selection_view),
                treeList = requireView().findViewById<CategorySelectionView>(ViewIds.category_selection_view).findViewById<TreeItemListView>(ViewIds.category_tree_list),
                ruleList = requireView().findViewById<CategorySelectionView>(ViewIds.category_selection_view).findViewById<CategoryOrRuleList>(ViewIds.most_used_list),
                createCategoryUseCase = CreateCategoryInteractor(analyticsCollector),
                navigator = CategorySelectionResultListener(),
                menuController = menuHandler as CategorySelectionMenuViewController,
                actionBarController = refreshHandler!!,
                preselection = preselection,
                viewMode = viewMode,
                editedBudgetId = editedBudgetId,
                loadingIndicatorManager = blockingScreenLoadingIndicatorManager,
                mostUsedCategoriesUseCase = CategoryListInteractor(),
                state = getPresenterState(savedInstanceState),
                session = injector

        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the presenter's state is in search mode, leaving runs without a window animation;
        // with no presenter the comparison is simply false.
        if (presenter?.getOrCreateState()?.viewMode == CategorySelectionViewContract.CategorySelectionMode.CategorySearchSelection) {
            activity!!.overridePendingTransition(0, 0)
        }
    }

    override fun onPause() {
        super.onPause()
        // Uses the same check as onDestroy, so pausing in search mode also drops the transition
        // animation.
        if (presenter?.getOrCreateState()?.viewMode == CategorySelectionViewContract.CategorySelectionMode.CategorySearchSelection) {
            activity!!.overridePendingTransition(0, 0)
        }
    }

    override fun onSearchMenuItemReady(searchItem: MenuItem, searchManager: SearchManager, menu: Menu) {
        super.onSearchMenuItemReady(searchItem, searchManager, menu)

        val menuSaveItem = menu.findItem(R.id.action_save)

        // The search item's action view must be the appcompat SearchView, or this cast throws.
        val searchView = MenuItemCompat.getActionView(searchItem) as SearchView

        with(searchView) {
            // Starts the field already opened, and takes its searchable info from this screen's
            // activity component.
            setIconified(false)
            setSearchableInfo(searchManager.getSearchableInfo(activity!!.componentName))
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                // Both submitting and each change pass the text to the menu handler, so the list
                // filters while typing; returning true marks the event as handled.
                override fun onQueryTextSubmit(searchString: String): Boolean {
                    menuHandler?.setSearch(searchString)
                    return true
                }

                override fun onQueryTextChange(searchString: String): Boolean {
                    menuHandler?.setSearch(searchString)
                    return true
                }
            })
        }

        with(searchItem) {
            setOnActionExpandListener(object : MenuItem.OnActionExpandListener {

                // Returning true lets the item expand after the presenter has switched into
                // search.
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    presenter?.startSearch()
                    return true
                }

                // In search mode, whether it comes from the launch argument or from the
                // presenter's state, closing the search leaves the screen through replaceCurrent
                // without animation and returns false, so the item does not collapse. Otherwise
                // the presenter resets the search and the collapse goes ahead.
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean =
                        if (viewMode == CategorySelectionViewContract.CategorySelectionMode.CategorySearchSelection ||
                                presenter?.getOrCreateState()?.viewMode == CategorySelectionViewContract.CategorySelectionMode.CategorySearchSelection) {
                            navigationHost?.replaceCurrent()
                            activity!!.overridePendingTransition(0, 0)
                            false
                        } else {
                            presenter?.resetSearch()
                            true
                        }
            })
        }

        // Expanding here fires the expand listener installed above, so the presenter's startSearch
        // runs; the listener must be set before this call.
        val isSearchMode = viewMode == CategorySelectionViewContract.CategorySelectionMode.CategorySearchSelection || presenter?.getOrCreateState()?.viewMode == CategorySelectionViewContract.CategorySelectionMode.CategorySearchSelection
        if (isSearchMode) {
            searchItem.expandActionView()
        }
        // The save item is relabelled Done and confirms the presenter's current selection.
        with(menuSaveItem) {
            title = GenericStrings.done()
            setOnMenuItemClickListener { presenter?.confirmSelection(); true }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /* ============================================================================================================== */
    /* Screen internals                                                                                               */
    /* ============================================================================================================== */

    private inner class CategorySelectionResultListener : Navigator {
        /**
         * Only List targets produce a result; for any other target this method does nothing.
         */
        override fun navigate(target: Any?) {
            if (target is List<*>) {
                Intent()
                // With a navigation model, the model is returned with the first selected category; otherwise the list itself
                navigationHost?.openCurrentForResult(Activity.RESULT_OK, Bundle().apply {
                    // Example: with a model whose categoryId is "old" and target ["a","b"], a copy
                    // with categoryId "a" is returned; an empty list gives a copy with a null
                    // categoryId. Without a model the list is returned as is, under the same key
                    // and with RESULT_OK.
                    putSerializable("SELECTED_CATEGORIES",
                            navigationModel?.let { it.copy(categoryId = (target as List<String>).firstOrNull()) } ?: target as Serializable)
                })
            }
        }
    }
}
