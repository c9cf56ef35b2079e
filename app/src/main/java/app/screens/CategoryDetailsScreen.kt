/*
 * Shows the details of one category, identified by the id that launch puts into the argument
 * bundle. onViewCreated requires that id and builds CategoryDetailsPresenter with its view, menu
 * controller, shared screen services and a navigator. The navigator maps each transition by type:
 * string commands close the screen or open the edit screen, a Category opens the move picker, and
 * a CATEGORY action item opens its transaction list. Screens opened with request codes report back
 * through onActivityResult, which hands move and edit results to the presenter.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.data.model.Category3 as Category
import app.menu.CategoryDetailsMenu
import app.navigation2.Navigator
import app.presenter.CategoryDetailsPresenter
import app.presenter.RulesEditAction
import app.transaction.filter.CategoryTransactionFilter
import app.util.argument
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.CreateCategoryInteractor
import de.veldadex.ui.model.ActionItem
import de.veldadex.ui.view.CategoryDetailsView
import de.veldadex.ui.view.TransactionListView2

class CategoryDetailsScreen : BaseScreen<CategoryDetailsPresenter>() {
    /**
     * Lateinit. onViewCreated reads it for both menuHandler and the presenter, so reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var categoryDetailsMenuController: CategoryDetailsMenu

    override val layoutResId = R.layout.category_details_screen
    override val menuResId = R.menu.menu_category_details_screen
    /**
     * Nullable for the delegate, but launch always stores it. onViewCreated unwraps it with !!, so
     * a screen opened without the key fails there.
     */
    private val categoryIdArg: String? by argument(EXTRA_CATEGORY_ID)

    companion object {
        private const val EXTRA_CATEGORY_ID = "CATEGORY_DETAILS_CATEGORY_ID"

        fun launch(
            navigationContext: NavigationContext,
            categoryId: String,
        ) {
            BaseScreen.NAVIGATOR.navigate(
                navigationContext, CategoryDetailsScreen::class.java, Bundle().apply {
                    putString(EXTRA_CATEGORY_ID, categoryId)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        menuHandler = categoryDetailsMenuController

        val categoryId = categoryIdArg!!
        // A new interactor is built on each onViewCreated, unlike the injected menu controller.
        val createCategoryUseCase =
            CreateCategoryInteractor(
                analyticsCollector = analyticsCollector,
            )

        val categoryDetailsView = requireView().findViewById<CategoryDetailsView>(ViewIds.category_details_view)
        val transitionHandler = CategoryDetailsTransitionHandler()

        // The presenter takes its earlier state from getPresenterState(savedInstanceState), so a
        // recreated screen can continue. refreshHandler serves as its header controller and
        // injector as its realmWriter.
        presenter =
            CategoryDetailsPresenter(
                categoryId = categoryId,
                createCategoryUseCase = createCategoryUseCase,
                categoryDetailsView = categoryDetailsView,
                categoryDetailsNavigator = transitionHandler,
                categoryDetailsMenuController = this.categoryDetailsMenuController,
                headerController = refreshHandler,
                analyticsCollector = analyticsCollector,
                infoAlertQueue = infoAlertQueue,
                infoToastQueue = infoToastQueue,
                blockingScreenLoadingIndicatorManager = this.blockingScreenLoadingIndicatorManager,
                realmWriter = this.injector,
                presenterState = getPresenterState(savedInstanceState),
            )
    }

    private inner class CategoryDetailsTransitionHandler : Navigator {
        /**
         * A null transition, or one of an unlisted type, reaches the last branch and throws. An
         * unknown string is ignored, since the inner when has no else branch.
         */
        override fun navigate(transition: Any?) {
            when {
                transition is String -> {
                    when (transition) {
                        "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
                        "NAVIGATE_TO_CATEGORY_EDIT_MODE" -> {
                            (presenter?.getOrCreateState() as CategoryDetailsPresenter.CategoryDetailsPresenterState?)?.let { state ->
                                state.categoryId?.let {
                                    // The three edit commands differ only in the RulesEditAction
                                    // passed. Each takes the category id from the presenter's
                                    // state and does nothing when the presenter or that id is
                                    // null. Request code 5678 routes the result to
                                    // onActivityResult.
                                    EditCategoryDetailsScreen.navigate(
                                        NavigationContexts().ReplaceNavigation(requestCode = 5678),
                                        it,
                                        action = RulesEditAction.STAY_IN_EDIT_CATEGORY_DETAILS_SCREEN
                                    )
                                }
                            }
                        }
                        "NAVIGATE_TO_CATEGORY_EDIT_CUSTOM_RULES" -> {
                            (presenter?.getOrCreateState() as CategoryDetailsPresenter.CategoryDetailsPresenterState?)?.let { state ->
                                state.categoryId?.let {
                                    EditCategoryDetailsScreen.navigate(
                                        NavigationContexts().ReplaceNavigation(requestCode = 5678),
                                        it,
                                        action = RulesEditAction.GO_TO_EDIT_CUSTOM_RULES
                                    )
                                }
                            }
                        }
                        "NAVIGATE_TO_CATEGORY_EDIT_SYSTEM_RULES" -> {
                            (presenter?.getOrCreateState() as CategoryDetailsPresenter.CategoryDetailsPresenterState?)?.let { state ->
                                state.categoryId?.let {
                                    EditCategoryDetailsScreen.navigate(
                                        NavigationContexts().ReplaceNavigation(requestCode = 5678),
                                        it,
                                        action = RulesEditAction.GO_TO_EDIT_SYSTEM_RULES
                                    )
                                }
                            }
                        }
                    }
                }
                transition is Category -> {
                    // Opens the picker for this category's identifier. Request code 1234 brings
                    // the chosen parent back through onActivityResult.
                    CategoryMovePickerFragment.open(
                        NavigationContexts().ReplaceNavigation(requestCode = 1234),
                        transition.identifier
                    )
                }
                transition is ActionItem<*> -> {
                    // Only CATEGORY actions navigate; other action types fall into the empty
                    // branch. For CATEGORY, value must be a Category, otherwise the cast throws
                    // ClassCastException. Example: an action whose value is a category named
                    // "Food" opens a list filtered to that single identifier and titled "Food".
                    when (transition.actionEnum) {
                        ActionItem.ActionType.CATEGORY -> TransactionListFragment.start(
                            navigationContext = NavigationContexts().ReplaceNavigation(),
                            filter = CategoryTransactionFilter(listOf((transition.value as Category).identifier), false),
                            title = (transition.value as Category).name,
                            screen = TransactionListView2.ScreenType.CATEGORY_TRANSACTIONS,
                        )
                        else -> {}
                    }
                }
                else -> {
                    throw IllegalStateException("Unknown CategoryDetailsActivityNavigator transition: $transition")
                }
            }
        }
    }

    // request codes: 1234 = category move picker, 5678 = category editing
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes, and any result that is not RESULT_OK, such as a
        // cancelled picker, change nothing here.
        super.onActivityResult(requestCode, resultCode, data)

        when {
            requestCode == 1234 && resultCode == Activity.RESULT_OK -> {
                // The picker returns a serialized Pair. Its first element is the moved category id
                // and its second the new parent id, destructured in that order for moveCategory.
                val (categoryId, newParentCategoryId) =
                    data?.getSerializableExtra("CATEGORY_MOVE_PICKER_DATA")
                        as Pair<String, String>

                presenter?.moveCategory(categoryId, newParentCategoryId)
            }
            requestCode == 5678 && resultCode == Activity.RESULT_OK -> {
                // The extra may be absent, so onCategorySelected can receive null.
                presenter?.onCategorySelected(data?.getStringExtra("DELETED_CATEGORY_PARENT_RESULT_KEY"))
            }
        }
    }
}
