/*
 * Lets the user choose which tags belong to a financial plan. Each resume subscribes to the menu's
 * actions and loads all tags, and a change listener keeps the view's tag list current. Pause
 * disposes the subscriptions, and the next resume builds a new container. The selection lives in
 * the Serializable state, and the selectedTagIds property writes every change to both the state
 * and the view. The Done action navigates with the current set.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.Category2
import app.menu.AddingTagsDoneMenu
import app.menu.BaseMenuPresenter.MenuAction
import app.navigation2.Navigator
import app.util.financialPlanRepository
import app.util.userCreated as manualTags
import app.util.onListChange
import app.util.tagRepository
import de.veldadex.ui.view.PlanTagsView
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable

class AddTagsIntoBudgetPresenter(addTagsIntoBudgetView : PlanTagsView,
                                 addTagsIntoBudgetNavigator: Navigator,
                                 addTagsIntoBudgetMenuController: AddingTagsDoneMenu,
                                 bundle: Serializable?,
                                 financialPlan2Id: String?,
                                 initialTagIds: List<String>?,
                                 realmWriter: RealmWriter?
                                 )
    : BasePresenter<AddTagsIntoBudgetPresenter.AddTagsIntoBudgetPresenterState>(realmWriter, bundle), PlanTagsView.PlanTagsListener {


    private val view = addTagsIntoBudgetView
    private val navigator = addTagsIntoBudgetNavigator
    private val menuController = addTagsIntoBudgetMenuController
    private val financialPlanId = financialPlan2Id
    private val initialTagIds = initialTagIds
    /**
     * This is a var because a disposed CompositeDisposable at once disposes anything added to it
     * later, so loadTags needs a new container after each pause.
     */
    private var disposables = CompositeDisposable()
    /**
     * This becomes true after the first load. Later resumes then keep the user's selection, even
     * an empty one, and don't seed it again from initialTagIds or the plan.
     */
    private var selectionLoaded = false

    init {
        view.listener = this
        // The view gets the plan id once at construction; it may be null.
        view.currentFinancialPlanId = financialPlanId
    }

    private fun loadTags() {
        disposables = CompositeDisposable()
        disposables.add(
            menuController.actionEvents().subscribe { handleMenuAction(it) }
        )
        session?.let {
            tagRepository(it).findAll(true).let { tags ->
                onListChange(tags){
                    showTags(it)
                }
                showTags(tags)
                // Selection comes first from state, then from initialTagIds, then from the plan's
                // manual tags. After the first load the saved selection is kept, even when empty.
                if (selectionLoaded || getOrCreateState().selectedTagIds.isNotEmpty()) {
                    selectedTagIds = getOrCreateState().selectedTagIds
                } else if (initialTagIds != null) {
                    selectedTagIds = initialTagIds.toSet()
                } else {
                    // When there is no plan id and no initial ids, the selection is left untouched
                    // (empty on a fresh state).
                    if(financialPlanId != null) {
                        val manualTags = financialPlanRepository(it).findById(financialPlanId)?.tags?.manualTags()
                        // A plan with manual tags a and b gives {a, b}. A missing plan or null
                        // tags gives an empty set.
                        selectedTagIds = manualTags?.map { it.id }?.toSet() ?: setOf()
                    }
                }
                selectionLoaded = true
            }
        }

    }

    override fun onPause() {
        disposables.dispose()
    }

    override fun onResume2() {
        view.show2()

        loadTags()
    }

    override fun onBackPressed3(): Boolean {
        return false
    }

    override fun onTagSelected(clickedTag: Category2) {
        // Clicking toggles membership. With {a, b}, clicking b gives {a} and clicking c gives {a,
        // b, c}.
        val newTagIds = if (selectedTagIds.contains(clickedTag.id)) {
            selectedTagIds.filterNot { it == clickedTag.id }.toSet()
        } else {
            selectedTagIds.toMutableSet().apply {
                add(clickedTag.id)
            }
        }

        selectedTagIds = newTagIds
    }

    /**
     * The setter is the only write path. It updates the state and pushes a list copy to the view,
     * so the two can't drift apart.
     */
    var selectedTagIds : Set<String>
        get() = getOrCreateState().selectedTagIds
        set(value) {
            updateState(getOrCreateState().copy(selectedTagIds = value))
            view.selectedTagIds = value.toList()
        }

    fun showTags(value : List<Category2>) {
        view.tags = value
    }

    private fun handleMenuAction(menuAction: MenuAction) {
        when (menuAction) {
            MenuAction.ACTION_DONE -> {
                // The whole Set is passed as the navigation payload, so the next screen receives
                // the ids without their order.
                navigator.navigate(selectedTagIds)
            }
            else -> {}
        }
    }

    override fun createInitialState(): AddTagsIntoBudgetPresenterState {
        return AddTagsIntoBudgetPresenterState()
    }

    data class AddTagsIntoBudgetPresenterState(
        val selectedTagIds: Set<String> = setOf()
    ) : Serializable
}
