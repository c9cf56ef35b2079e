/*
 * Drives a two-level category picker with search: the view lists main categories, drills into a
 * main category's children, or shows search hits, and picking a leaf navigates with the main and
 * sub identifiers copied into the navigation model. Which screen shows lives in presenterState as
 * a serializable CategoryPickerPresenterState restored from oldState, and each change is a copy
 * followed by updateViewForState, which syncs view and toolbar. onResume2 resets the view and
 * starts observing tags and the menu's search events; onPause disposes the search subscription, so
 * a resume must come before a pause. allCategories holds the flattened list shared by the tag
 * listener and the search filter.
 */
package app.presenter

import app.backup.RealmWriter
import app.banking.mapping.flattenToSingleSubCategories
import app.banking.mapping.singleChild
import app.menu.ToolbarController
import app.menu.VoidMenuStateView
import app.model.DeprecatedCategoryNavigationModel
import app.navigation2.Navigator
import app.util.onListChange
import app.util.sortedByManualUsage
import app.util.tagRepository
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.AutomaticCategory
import de.veldadex.kernel.banking.AutomaticChildCategory
import de.veldadex.ui.interactor.AutomaticCategorySyncUseCase
import de.veldadex.ui.view.AutomaticCategoryView
import de.veldadex.ui.view.AutomaticCategoryView.Listener
import de.veldadex.ui.view.AutomaticCategoryView.ViewState
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable

class CategoryPickerPresenter(private val categoryPickerView: AutomaticCategoryView, private val categoryPickerMenuController: VoidMenuStateView, private val actionBarController: ToolbarController, private val categoryPickerNavigator: Navigator, private val categoryNavigationModel: DeprecatedCategoryNavigationModel, oldState: Serializable?, realm: RealmWriter?): PresenterBase(realm), Listener {
    /**
     * Defaults describe a fresh picker: main list, nothing selected, empty search, no earlier
     * state; stateBeforeSearch lets clearSearch return to the list the search began from.
     */
    data class CategoryPickerPresenterState(val state: ViewState = ViewState.MAIN_SELECTION, val selectedMainCategoryIdentifier: String? = null, val currentSearchString: String = "", val stateBeforeSearch: ViewState? = null): Serializable

    /**
     * Recreated on every observeCategories call; only the search subscription is added to it.
     */
    private var disposables: CompositeDisposable? = null
	/**
	 * Each entry has a single child after flattening; empty until the tag listener first runs, so
	 * a search before then shows nothing.
	 */
	private var allCategories: List<AutomaticCategory> = listOf()

	init {
		// oldState is used as it is; if it is not a CategoryPickerPresenterState, the as? casts
		// below yield null.
		presenterState = oldState ?: CategoryPickerPresenterState()
		categoryPickerView.listener = this
		categoryPickerView.viewState = ViewState.MAIN_SELECTION
	}

	/**
	 * Resolves the stored identifier against the kernel's current list on every call, so it is
	 * null when nothing is selected or the identifier is no longer offered.
	 */
	private fun findSelectedCategory(): AutomaticCategory? = (presenterState as? CategoryPickerPresenterState)?.let {
		val id = it.selectedMainCategoryIdentifier
		if (id != null) {
			BankingKernelProvider.bankingAPI.availableAutomaticCategories().find { cat -> cat.identifier == id }
		} else {
			null
		}
	}

	private fun observeCategories() {
		disposables = CompositeDisposable()
		AutomaticCategorySyncUseCase().syncAutomaticCategories()
		session?.let {
		    val sortedCategories = tagRepository(it).findAll()
		    // Each change of the tag results re-reads the kernel's categories and rebuilds both
		    // lists on the view.
		    sortedCategories.onListChange(*emptyArray()) { tags ->
			    val allCategoriesInAutomaticCategories = BankingKernelProvider.bankingAPI.availableAutomaticCategories()
			    allCategories = allCategoriesInAutomaticCategories.flattenToSingleSubCategories()

			    // Keeps tags, ordered by manual usage, whose identifier is not a main category
			    // identifier; the top five each map to the flattened category whose single child
			    // has that identifier, and first throws if none matches.
			    val mostUsedCategoriesNotInAutoCategories = tags.sortedByManualUsage().filter { !allCategoriesInAutomaticCategories.map{it.identifier}.contains(it.categoryIdentifier) }
				val mostUsedCategories = mostUsedCategoriesNotInAutoCategories.take(5).map { tag ->
					allCategories.first { automaticCategory ->
						tag.categoryIdentifier == automaticCategory.singleChild().identifier
					}
                } as ArrayList<AutomaticCategory>
			    categoryPickerView.mostUsedCategories = mostUsedCategories
			    categoryPickerView.allCategories = allCategoriesInAutomaticCategories
		    }
        }
		// An empty search shows every flattened category; otherwise a case-insensitive substring
		// match on the category's or its single child's localization, e.g. "ren" matches "Rent".
		disposables?.add(categoryPickerMenuController.searchEvents().subscribe { search ->
			if (search.isEmpty()) {
				categoryPickerView.searchResult = allCategories
			} else {
				//Filter all categories
				categoryPickerView.searchResult = (
						allCategories
								.filter { category -> category.localization.lowercase().contains(search.lowercase()) || category.singleChild().localization.lowercase().contains(search.lowercase())}
				)
			}
		})
	}

	private fun disposeSubscriptions() {
		// The check keeps a second pause from disposing again.
		if (!disposables!!.isDisposed) {
			disposables!!.dispose()
		}
	}

	/**
	 * Main list gets the close style and a fixed title, sub list the normal style with the
	 * selected category's name (empty if unresolved), search the normal style with the title left
	 * as it was.
	 */
	private fun updateViewForState() {
		(presenterState as? CategoryPickerPresenterState)?.let {
		    it.state.let { state ->
                categoryPickerView.viewState = state
                when (state) {
                    ViewState.MAIN_SELECTION -> {
                        actionBarController.setStyle(ToolbarController.ToolbarStyle.close)
                        actionBarController.setFormattedTitle(R.string.category_picker_screen_title)
                    }
                    ViewState.SUB_SELECTION -> {
                        actionBarController.setStyle(ToolbarController.ToolbarStyle.normal)
                        val selectedCategory = findSelectedCategory()
                        val selectedMainCategoryName = selectedCategory?.localization?: ""
                        actionBarController.setTitle(selectedMainCategoryName)
                    }
                    ViewState.SEARCH -> {
                        actionBarController.setStyle(ToolbarController.ToolbarStyle.normal)
                    }
                }
            }
		}
	}

	/**
	 * Consumed only while a main category is selected: it returns to the main list and clears the
	 * selection; false leaves back handling to the caller.
	 */
	override fun onBackPressed3(): Boolean {
		val selectedCategory = findSelectedCategory()
		if (selectedCategory != null) {
			presenterState = (presenterState as? CategoryPickerPresenterState)?.copy(state = ViewState.MAIN_SELECTION, selectedMainCategoryIdentifier = null)
			categoryPickerView.mainCategory = null
			updateViewForState()
            return true
		}
		return false
	}

	override fun onPause() {
		disposeSubscriptions()
	}

	/**
	 * The view is cleared and hints set before the state is applied, and observation starts last.
	 */
	override fun onResume2() {
	    categoryPickerView.clearView()
	    categoryPickerView.showSearchHint(categoryNavigationModel.mainCategoryIdentifier, categoryNavigationModel.subCategoryIdentifier)
        categoryPickerView.uncategorizedCategory = BankingKernelProvider.bankingAPI.uncategorizedCategoryInfo()
		updateViewForState()
		observeCategories()
	}

	/**
	 * Does nothing outside SEARCH; restores the state saved by startSearch, or the main list if
	 * none was saved.
	 */
	fun clearSearch() {
		(presenterState as? CategoryPickerPresenterState)?.let {
            if(it.state != ViewState.SEARCH) {
                return
            }
		    val newState = it.stateBeforeSearch?: ViewState.MAIN_SELECTION
		    presenterState = it.copy(state = newState)
		    updateViewForState()
        }
	}

	/**
	 * Records the current state as stateBeforeSearch so clearSearch can go back to it.
	 */
	fun startSearch() {
        (presenterState as? CategoryPickerPresenterState).let {
            presenterState = it?.copy(state = ViewState.SEARCH, stateBeforeSearch = it.state)
        }
        updateViewForState()
    }

	override fun onUncategorizedClicked() {
		//Navigate with mainCategoryIdentifier and subCategoryIdentifier set to null
		categoryPickerNavigator.navigate(categoryNavigationModel.copy(mainCategoryIdentifier = null, subCategoryIdentifier = null))
	}

	/**
	 * True only for one section with one child, e.g. [[Rent]]; [[Rent],[Gas]] and [[Rent, Gas]]
	 * are false.
	 */
	private fun AutomaticCategory.hasSingleChild(): Boolean {
	    return this.childCategorySections.size == 1 && this.childCategorySections[0].childCategories.size == 1
	}

	override fun onCategoryClicked(category: AutomaticCategory) {
	    // A single-child category skips the sub list and navigates at once.
	    if(category.hasSingleChild()) {
			//Navigate directly
			categoryPickerNavigator.navigate(categoryNavigationModel.copy(mainCategoryIdentifier = category.identifier, subCategoryIdentifier = category.singleChild().identifier))
        } else {
			// Otherwise the selection is stored and the view switches to that category's children.
			presenterState = (presenterState as? CategoryPickerPresenterState)?.copy(state = ViewState.SUB_SELECTION, selectedMainCategoryIdentifier = category.identifier)
			categoryPickerView.mainCategory = category
			updateViewForState()
		}
	}

	override fun onChildCategoryClicked(category: AutomaticChildCategory) {
		(presenterState as? CategoryPickerPresenterState)?.let {
			// Without a stored main category the click is ignored.
			val mainCategoryId = it.selectedMainCategoryIdentifier
			//Navigate with mainCategoryId and category (sub) identifier set
			if(mainCategoryId != null) {
				categoryPickerNavigator.navigate(categoryNavigationModel.copy(mainCategoryIdentifier = mainCategoryId, subCategoryIdentifier = category.identifier))
			}
		}
	}
}
