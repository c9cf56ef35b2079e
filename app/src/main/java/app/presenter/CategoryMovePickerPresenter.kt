/*
 * Lets the user choose a new parent for the category whose id is movingCategoryId by browsing the
 * category tree one level at a time. The state holds targetParentCategoryId, the level being
 * shown, where null means the top level. loadCategories reads that id through the session, passes
 * the parent and its sorted active children to the view, and looks up the moving category once.
 * Clicking a child stores its id and reloads; back climbs to the shown parent's own parent or
 * closes at the top. onResume2 subscribes to menu events and loads, and onPause disposes the held
 * categories and the menu controller.
 */
package app.presenter

import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.data.model.Category3
import app.menu.AddBudgetMenu
import app.menu.BaseMenuPresenter
import app.menu.ToolbarPresenter
import app.navigation2.Navigator
import app.util.categoryRepository
import app.util.dispose
import app.util.onListChange
import com.norvonor.veldadex.android.R
import de.veldadex.ui.interactor.CreateCategoryInteractor
import de.veldadex.ui.view.ChildCategoriesView
import java.io.Serializable

class CategoryMovePickerPresenter(
    private val categoryMovePickerView: ChildCategoriesView,
    private val actionBarViewController: ToolbarPresenter,
    private val categoryPickerMovePickerMenuController: AddBudgetMenu,
    private val categoryMovePickerNavigator: Navigator,
    private val analyticsCollector: AnalyticsTracker,
    private val movingCategoryId: String,
    session: RealmWriter?,
    state: Serializable?
) : BasePresenter<CategoryMovePickerPresenter.CategoryMovePickerPresenterState>(session, state), ChildCategoriesView.ChildCategoriesListener {
    /**
     * Found by loadCategories only while still null, so later reloads leave it set.
     */
    private var movingCategory: Category3? = null
    /**
     * The category whose children are listed; null means the top level.
     */
    private var parentCategory: Category3? = null
    private var childCategories: List<Category3> = emptyList()

    init {
        categoryMovePickerView.listener = this
    }

    /**
     * Move is enabled only when the shown level is not the moving category's current parent
     * (Category3 equality). Example: if the category sits under A and A is shown, the button is
     * disabled. Nothing happens until movingCategory has been loaded.
     */
    fun updateMoveButton() {
        movingCategory?.let { moving ->
            state = getOrCreateState().copy(
                enabledMoveButton = moving.parent != parentCategory
            )
            // Reads back the state just written, so the view and the saved state agree.
            categoryMovePickerView.setMoveEnabled(getOrCreateState().enabledMoveButton)
        }
    }

    fun setTitle(title: String) {
        actionBarViewController.setTitle(title)
    }

    fun setMovingCategory(category: Category3?) {
        movingCategory = category
        // The toolbar title is the moving category's name, and category must be non-null here.
        setTitle(category!!.name)
    }

    fun setParentCategory(parent: Category3?) {
        parentCategory = parent
        categoryMovePickerView.parentCategory = parentCategory
        categoryMovePickerView.excludingCategoryId = movingCategoryId
        // A close icon at the top level and a back arrow below it, matching onBackPressed3, which
        // closes at the top level and climbs otherwise.
        actionBarViewController.actionBar?.setHomeAsUpIndicator(
            when {
                parentCategory == null -> R.drawable.ic_close
                else -> R.drawable.ic_back_light
            }
        )
        // The shown level changed, so the move button is checked again.
        updateMoveButton()
    }

    fun setChildCategories(value: List<Category3>) {
        childCategories = value
        categoryMovePickerView.childCategories = childCategories
    }

    override fun onChildCategoryClicked(id: String?) {
        // A null id means the top level, and the reload shows that category's children.
        state = getOrCreateState().copy(targetParentCategoryId = id)
        loadCategories()
    }

    override fun onCancelClicked() {
        categoryMovePickerNavigator.navigate("NAVIGATE_CLOSE")
    }

    override fun onMoveClicked() {
        // Sends a Pair of the moving id and the shown parent's identifier; a null second value
        // means the top level.
        categoryMovePickerNavigator.navigate(movingCategoryId to parentCategory?.identifier)
    }

    override fun onBackPressed3(): Boolean {
        // Back is always consumed. Below the top level it loads the shown parent's parent (null
        // becomes the top level); at the top level it closes.
        parentCategory?.let { onChildCategoryClicked(it.parent?.identifier) } ?: onCancelClicked()
        return true
    }

    override fun onPause() {
        super.onPause()
        parentCategory?.dispose()
        movingCategory?.dispose()
        for (childCategory in childCategories) {
            childCategory.dispose()
        }
        categoryPickerMovePickerMenuController.dispose()
    }

    override fun onResume2() {
        super.onResume2()
        // Of the menu actions, only ACTION_ADD_CATEGORY is acted on; the rest are ignored.
        categoryPickerMovePickerMenuController.actionEvents().subscribe { action ->
            when (action) {
                BaseMenuPresenter.MenuAction.ACTION_ADD_CATEGORY -> {
                    categoryMovePickerView.showAddCategoryDialog()
                }
                else -> {}
            }
        }.disposeOnPause()
        // Loading on each resume shows the level kept in the possibly restored state.
        loadCategories()
    }

    fun loadCategories() {
        // Nothing is loaded without a session.
        session?.let { session ->
            setParentCategory(
                getOrCreateState().targetParentCategoryId?.let {
                    session.categoryRepository().findById(it)
                }
            )
            // Each delivered list of active children of the target level (null means the top
            // level) is sorted by CategoryNameComparator before being shown.
            onListChange(
                session.categoryRepository().findActiveChildren(
                    getOrCreateState().targetParentCategoryId
                )
            ) { list ->
                setChildCategories(list.sortedWith(CategoryNameComparator()))
            }
            if (movingCategory == null) {
                session.categoryRepository().findById(movingCategoryId).run {
                    setMovingCategory(this)
                }
            }
        }
    }

    override fun onCategoryAdded(categoryName: String) {
        // The new category goes under the shown level, or the top level when the id is null.
        CreateCategoryInteractor(analyticsCollector).createCategory(categoryName, getOrCreateState().targetParentCategoryId)
    }

    /**
     * A fresh state starts at the top level with move enabled.
     */
    override fun createInitialState(): CategoryMovePickerPresenterState = CategoryMovePickerPresenterState()

    data class CategoryMovePickerPresenterState(
        val enabledMoveButton: Boolean = true,
        val targetParentCategoryId: String? = null
    ) : Serializable
}
