/*
 * Drives a category picker that shows categories as an expandable tree plus a flat list of
 * most-used or matching categories, and hands the chosen identifiers to the navigator. UI state
 * lives in a serializable state object that handlers replace through updateState, after which
 * updateUI2 rebuilds both lists from it. onResume2 sets up the views for the mode, then wires
 * debounced search input, a live query of root categories and, where the mode shows them, a load
 * of most-used categories when none are cached; onPause disposes the root results. In
 * multi-selection mode clicks toggle identifiers in the selection set and confirmSelection
 * navigates with the topmost selected ones, while in single-selection mode a check navigates at
 * once. In budget mode, categories bound to a budget other than the edited one appear selected and
 * have no checkbox.
 */
package app.presenter

import app.menu.MenuStateView
import app.menu.ToolbarController
import app.backup.RealmWriter as Session
import app.data.model.BankAccountRecord
import app.data.model.Category3
import app.util.budget
import app.util.categoryRepository
import app.util.dispose
import app.util.flattened
import app.banking.mapping.kernelCategories
import app.util.max
import app.util.onListChange
import app.util.filterByIds
import app.util.subcategories
import app.util.treePath
import app.injection.factories.ProgressIndicator
import app.model.TextHolder
import app.navigation2.Navigator
import app.presenter.CategorySelectionPresenter.CategorySelectionPresenterState
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.ui.interactor.CategoryListInteractor
import de.veldadex.ui.interactor.CreateCategoryInteractor
import de.veldadex.ui.view.CategorySelectionView2
import de.veldadex.ui.view.CategorySelectionView2.CategorySelectionMode
import de.veldadex.ui.widget.CategoryRuleView
import de.veldadex.ui.widget.TreeItemList
import de.veldadex.ui.widget.swipe.RenameMoveDeleteSwipeCallback
import de.veldadex.util.LocalizedStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.RealmResults
import app.model.RuleSource
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * Extended [BasePresenter] for selecting a category
 */
class CategorySelectionPresenter(
    private val view: CategorySelectionView2,
    private val treeList: TreeItemList,
    private val ruleList: CategoryRuleView,
    private val createCategoryUseCase: CreateCategoryInteractor,
    private val navigator: Navigator,
    private val menuController: MenuStateView<CategorySelectionMode>,
    private val actionBarController: ToolbarController,
    private val preselection: List<String>,
    private val viewMode: CategorySelectionMode,
    private val editedBudgetId: String,
    private val loadingIndicatorManager: ProgressIndicator,
    private val mostUsedCategoriesUseCase: CategoryListInteractor,
    state: Serializable?,
    session: Session?
) : BasePresenter<CategorySelectionPresenterState>(session, state),
    CategorySelectionView2.CategorySelectionListener,
    TreeItemList.TreeItemListener,
    CategoryRuleView.CategoryRuleListener
{

    // Snapshot handed to BasePresenter; the shown methods build new maps and sets and pass a copy
    // to updateState rather than mutating these in place.
    data class CategorySelectionPresenterState(
        val openStateMap: Map<String, Boolean> = mapOf(),
        val selection: Set<String> = setOf(),
        val searchString: String = "",
        val searchActive: Boolean = false,
        val viewMode: CategorySelectionMode = CategorySelectionMode.BudgetCategorySelection
    ) : Serializable

    // Root categories from the live query registered in onResume2; while still null, updateUI2
    // shows an empty tree with depth 0.
    private var allCategories: RealmResults<Category3>? = null
    // Identifiers from the kernel search while search is active, null otherwise; both the tree and
    // the flat list are filtered by it.
    private var matchingNames: List<String>? = null
    // Kept across pause and resume so the load in onResume2 only runs while this is null or empty.
    private var mostUsedCategories: List<Category3>? = null

    init {
        view.listener = this
        treeList.listener = this
        ruleList.listener = this
        // The mode passed to the constructor overrides any mode restored from saved state.
        updateState(getOrCreateState().copy(viewMode = viewMode))
    }

    override fun onUncategorizedClicked() {
        navigator.navigate(emptyList<String>())
    }

    override fun onResume2() {
        super.onResume2()
        menuController.publishState(viewMode)

        view.mode = viewMode
        treeList.singleSelection = !viewMode.isMultiSelection
        ruleList.viewMode = viewMode

        // Search-selection mode always starts with search active, even if the saved state said
        // otherwise.
        if (getOrCreateState().viewMode == CategorySelectionMode.CategorySearchSelection) {
            updateState(getOrCreateState().copy(searchActive = true))
        }
        val isMultiSelect = getOrCreateState().searchActive || viewMode.isMultiSelection
        // Same toolbar rule as at the end of updateUI2, applied here so the style is right before
        // the first category callback arrives.
        actionBarController.setStyle(if (isMultiSelect) ToolbarController.ToolbarStyle.normal else ToolbarController.ToolbarStyle.close)

        // Typed text must pause for 300 ms on the io scheduler before the state takes the new
        // search string, so the kernel search and the redraw run once per pause instead of per
        // keystroke; delivery moves to the main thread because updateUI2 touches views.
        disposeOnPause(
            menuController.searchEvents()
                .debounce(300L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateState(getOrCreateState().copy(searchString = it))
                    updateUI2()
                }
        )

        session?.let {
            // Every change to the root categories stores the new results and rebuilds the whole
            // tree.
            it.categoryRepository().findRootCategories(true).onListChange { categories ->
                setAllCategories(categories)
                updateUI2()
            }
        }
        if (getOrCreateState().viewMode.mostUsedVisible) {
            if (mostUsedCategories.isNullOrEmpty()) {
                session?.let { currentSession ->
                    loadingIndicatorManager.showDefault()
                    disposeOnPause(
                        mostUsedCategoriesUseCase.loadCategories(currentSession)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.computation())
                            .subscribe {
                                setMostUsedCategories(it)
                                loadingIndicatorManager.close()
                            })
                }
            }
        }
        // The uncategorized marker is shown exactly when nothing is selected.
        view.uncategorized = getOrCreateState().selection.isEmpty()
    }

    override fun onPause() {
        super.onPause()
        // Closes the live root results; the registration in onResume2 sets them again on the next
        // resume.
        allCategories?.dispose()
    }

    override fun createInitialState(): CategorySelectionPresenterState {
        // Example: preselection ["c"], where collectPreselectedNames yields "a" and "b", gives
        // selection {c} and openStateMap {a: true, b: true}; repeated ancestor ids collapse into
        // one key in toMap.
        return CategorySelectionPresenterState(selection = preselection.toSet(), openStateMap = collectPreselectedNames().map { it to true }.toMap())
    }

    override fun onBackPressed3() = false

    fun confirmSelection() {
        // In single-selection mode the click handlers navigate immediately, so confirming does
        // nothing.
        if (viewMode.isMultiSelection) {
            // Only the topmost selected categories are returned; without a session an empty list
            // is still navigated.
            val selectedIds: List<String> = session?.categoryRepository()?.findAll()?.filterTopSelected()?.map { it.identifier } ?: emptyList()
            navigator.navigate(selectedIds)
        }
    }

    fun resetSearch() {
        // Only the active flag is dropped; the search string stays in state.
        updateState(getOrCreateState().copy(searchActive = false))
        matchingNames = null
        updateUI2()
    }

    fun startSearch() {
        updateState(getOrCreateState().copy(searchActive = true))
        updateUI2()
    }

    override fun onItemClicked(item: TreeItemList.ListItem) {
        // Rows that are not CategoryItem instances are ignored.
        val treeItem = item as? CategoryItem ?: return
        val category = treeItem.category
        if (category != null) {
            // A click on a category row flips its stored expansion; the selection set is not
            // touched.
            setCategorySelection(category, !category.isExpanded())
            updateUI2()
        }
        if (treeItem.isAddItem) {
            // Add rows carry no category and open the dialog for their parent, which is null at
            // root level.
            view.showAddCategoryDialog(treeItem.parent)
        }
    }

    override fun onItemCheckedChanged(item: TreeItemList.ListItem, checked: Boolean) {
        val category = (item as? CategoryItem)?.category ?: return
        if (viewMode.isMultiSelection) {
            // A category implied by a selected ancestor keeps its own entry unchanged, but the
            // redraw still runs so the row shows the derived state again.
            if (!category.isSelectedWithinParent) {
                setSelected(category, checked)
            }
            updateUI2()
        } else {
            // Single selection returns the checked category at once.
            navigator.navigate(listOf(category.identifier))
        }
    }

    private fun Category3.isSelected(): Boolean {
        return getOrCreateState().selection.contains(identifier)
    }

    private fun Category3.isExpanded(): Boolean {
        // Any non-empty search string expands every category, whatever the stored open state says.
        return getOrCreateState().openStateMap[identifier] == true || getOrCreateState().searchString.isNotEmpty()
    }

    private fun setOpenState(identifier: String, expanded: Boolean) {
        val state = getOrCreateState()
        val newMap = state.openStateMap.toMutableMap()
        newMap[identifier] = expanded
        updateState(state.copy(openStateMap = newMap))
    }

    private fun setSelected(category: Category3, selected: Boolean) {
        val state = getOrCreateState()
        val newSelection = state.selection.toMutableSet()
        // Adding an id already present or removing an absent one leaves the set as it was.
        if (selected) newSelection.add(category.identifier) else newSelection.remove(category.identifier)
        updateState(state.copy(selection = newSelection))
    }

    override fun onCategoryAdded(category: Category3?, name: String, closeAfterSave: Boolean) {
        // A null category creates the new one at root level.
        val newCategoryId = createCategoryUseCase.createCategory(name, category?.identifier)
        if (closeAfterSave) {
            navigator.navigate(listOf(newCategoryId))
        } else {
            // The new category is marked expanded so it shows open when the tree is next built.
            setOpenState(newCategoryId, true)
        }
    }

    fun setMostUsedCategories(mostUsedCategories: List<Category3>) {
        this.mostUsedCategories = mostUsedCategories
        updateUI2()
    }

    fun setAllCategories(allCategories: RealmResults<Category3>) {
        // Does not redraw; the caller in onResume2 calls updateUI2 right after.
        this.allCategories = allCategories
    }

    // ids of all ancestors of the preselected categories, so that they start expanded
    private fun collectPreselectedNames(): List<String> {
        val result = arrayListOf<String>()
        // Ids not found in the repository contribute nothing; ancestors shared by several
        // preselected ids are added once per id.
        preselection.forEach { id ->
            result.addAll(
                session?.categoryRepository()?.findById(id)?.treePath()?.toMutableList()?.drop(1)?.map { it.identifier }
                    ?: emptyList()
            )
        }
        return result
    }

    override fun onRuleAction(action: RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction, categoryOrRule: RuleSource) {
        //no op
    }

    // a category whose selection is implied by a selected ancestor, unless it is bound to another budget
    private val Category3.isSelectedWithinParent: Boolean
        get() {
            // Example: A selected, with child B and grandchild C, neither bound to another budget:
            // B is true because A is selected, and C is true because B is. If C is bound to
            // another budget, C is false although B is true. Root categories are always false.
            return parent?.let {
                (it.isSelected() || it.isSelectedWithinParent) && budgetCategoryFor(this) == null
            } ?: false
        }

    // Keeps the highest selected category of each selected chain: with A and its child B both
    // selected, only A remains, because B's parent is selected; a selected category under an
    // implicitly selected parent is dropped too.
    private fun List<Category3>.filterTopSelected(): List<Category3> {
        return flattened().filter { category ->
            category.isSelected() &&
                (category.parent?.isSelected() != true) &&
                (category.parent?.isSelectedWithinParent != true)
        }
    }

    private fun setCategorySelection(category: Category3, selectionState: Boolean) {
        // Stores expansion state only; the selection set is untouched.
        setOpenState(category.identifier, selectionState)
    }

    override fun onCategoryOrRuleSelected(categoryOrRule: RuleSource) {
        val category = categoryOrRule as Category3
        if (viewMode.isMultiSelection) {
            // Toggles the current state, unlike onItemCheckedChanged, which takes the widget's
            // checked value.
            val selected = !category.isSelected()
            if (!category.isSelectedWithinParent) {
                setSelected(category, selected)
            }
            updateUI2()
        } else {
            navigator.navigate(listOf(category.identifier))
        }
    }

    private fun buildTree(
        categories: List<Category3>,
        level: Int,
        parent: Category3? = null,
        previousMaximumLevel: Int = 0
    ): Pair<List<CategoryItem>, Int> {
        // Deepest level seen so far, passed into the recursion so the returned number is the
        // maximum over the whole subtree.
        var resultLevel = max(level, previousMaximumLevel)

        val sorted = categories.sortedWith(CategorySortDescriptionComparator<Category3>())
        val list = arrayListOf<CategoryItem>()

        sorted.forEach { category ->
            val newRows = arrayListOf(CategoryItem(level, category))
            if (category.isExpanded()) {
                val result = category.subcategories?.let {
                    // During a search, children are limited to matching ids; otherwise all
                    // children are used, and null subcategories add no rows.
                    val sortedCategories = matchingNames?.let { ids -> it.filterByIds(ids) }
                        ?.sortedWith(CategorySortComparator<Category3>())
                        ?: it.sortedWith(CategorySortFallbackComparator<Category3>())
                    buildTree(sortedCategories, level + 1, category, resultLevel)
                }
                // Example: root A expanded with child B collapsed gives rows A(0), B(1), an
                // add-subcategory row (1, parent A) and an add-category row (0), with depth 1.
                resultLevel = max(resultLevel, result?.second ?: 0)
                newRows.addAll(result?.first ?: emptyList())
            }
            list.addAll(newRows)
        }
        val finalList = list.toMutableList()
        // Each level ends with an add row for its parent, so an expanded category with an empty
        // subcategory list still gets an add-subcategory row one level deeper.
        val button = CategoryItem(level, null, parent, if (level == 0) LocalizedStrings.CategoryManagementStrings.addCategoryAlertTitle() else LocalizedStrings.CategoryManagementStrings.addSubcategoryTitle())
        finalList.add(button)

        return Pair(finalList, resultLevel)
    }

    private fun updateUI2() {
        view.searchActive = getOrCreateState().searchActive
        matchingNames = if (getOrCreateState().searchActive) {
            // The kernel search runs again on every redraw while search is active, over kernel
            // forms of all root categories.
            BankingKernelProvider.bankingAPI.categoriesFor(getOrCreateState().searchString, ArrayList(allCategories?.kernelCategories(true) ?: emptyList()))
        } else {
            null
        }

        // The flat list is always in selection mode and mirrors the current selection set.
        ruleList.contentInfoVisible = false
        ruleList.isSelectionMode = true
        ruleList.selection = getOrCreateState().selection.toList()

        // During a search the flat list shows all repository categories whose ids matched, sorted
        // by name; otherwise the most-used list.
        val data = matchingNames?.let { ids ->
            session?.categoryRepository()?.findAll()?.filter { it.identifier in ids }?.sortedWith(CategoryNameComparator<Category3>())
        } ?: mostUsedCategories

        ruleList.categoriesOrRules = data ?: emptyList()

        val result = allCategories?.let { categories ->
            buildTree(matchingNames?.let { categories.filterByIds(it) } ?: categories, 0)
        }

        treeList.listItems = result?.first ?: emptyList()
        treeList.currentMaximumLevel = result?.second ?: 0

        val isMultiSelect = getOrCreateState().searchActive || viewMode.isMultiSelection
        actionBarController.setStyle(if (isMultiSelect) ToolbarController.ToolbarStyle.normal else ToolbarController.ToolbarStyle.close)

    }

    // One tree row: either a category row, or an add row with a null category and a prefix used as
    // its title. As an inner class it reads presenter state when the widget asks, so checkState
    // reflects the state at read time.
    inner class CategoryItem(
        private val index: Int,
        val category: Category3?,
        private val parentCategory: Category3? = null,
        private val prefix: String? = null,
        onClick: (() -> Unit)? = null
    ) : TreeItemList.ListItem {

        /**
         * Computed once per row object; rows are rebuilt on every updateUI2, so the cached value
         * lasts one redraw.
         */
        private val lazyRule: BankAccountRecord? by lazy {
            category?.let { budgetCategoryFor(it)}
        }

        private val childCategories by lazy {
            category?.subcategories
        }

        val parent: Category3?
            get() = parentCategory
        val rule: BankAccountRecord?
            get() = lazyRule

        // rows without a category are the "add category" entries
        val isAddItem: Boolean
            get() = prefix != null

        override val isCheckable: Boolean = isAddItem

        override val key: String
            get() = category?.identifier ?: "${prefix}${parentCategory?.identifier}"
        override val name: String
            get() = category?.name ?: prefix ?: ""

        override val checkState: TreeItemList.CheckState
            get() = when {
                // Order matters: implied selection wins over explicit selection, and a category
                // bound to another budget shows as selected without being in the selection set.
                category?.isSelectedWithinParent ?: false -> TreeItemList.CheckState.IndeterminateSelected
                category?.isSelected() ?: false -> TreeItemList.CheckState.Selected
                rule != null -> TreeItemList.CheckState.Selected
                else -> TreeItemList.CheckState.NotSelected
            }

        override val hasCheckbox: Boolean
            get() = rule == null

        override val additionalInfo: TreeItemList.AdditionalInfo?
            get() {
                return rule?.let { rule ->
                    TreeItemList.AdditionalInfo(LocalizedStrings.BudgetsStrings.categoryTagInBudgetTitle(rule.categoryIdentifier))
                }
            }

        override val isExpanded: Boolean
            get() = category?.isExpanded() ?: false

        override val hasChildren: Boolean
            get() = childCategories?.isNotEmpty() ?: false

        override val level: Int
            get() = index
    }

    private fun budgetCategoryFor(category: Category3): BankAccountRecord? {
        // Only budget mode binds categories; the budget being edited is excluded, so its own
        // categories keep their checkbox.
        return if (viewMode == CategorySelectionMode.BudgetCategorySelection) {
            category.budget?.takeIf { it.identifier != editedBudgetId }
        } else {
            null
        }
    }
}
