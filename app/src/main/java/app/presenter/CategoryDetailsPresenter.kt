/*
 * Shows one category's details, rules, subcategories and transaction count, and reacts to the
 * user's actions from a rules view and a menu. The category id lives in the serializable presenter
 * state: init writes the constructor id into it, and every reload reads it back from there.
 * onResume2 subscribes to menu actions, attaches Realm change listeners through loadCategory and
 * shows the view; onPause disposes that subscription and removes the listeners. Selecting a
 * subcategory or pressing back swaps the id in state, drops the old listeners and loads again, so
 * only one category's listeners are live at a time.
 */
package app.presenter

import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.banking.mapping.kernelCustomRule
import app.data.model.Category3
import app.data.model.SystemRuleWrapper
import app.di.presenters.AlertQueue
import app.di.presenters.ToastQueue
import app.injection.factories.ProgressIndicator
import app.menu.CategoryDetailsMenu
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.ToolbarController
import app.navigation2.Navigator
import app.transaction.filter.CategoryTransactionFilter
import app.util.categoryRepository
import app.util.disposeObject
import app.util.onListChange
import app.util.onObjectChange
import app.util.transactionRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.SystemRule
import de.veldadex.ui.interactor.CategoryDeleteInteractor
import de.veldadex.ui.interactor.CategoryInteractor
import de.veldadex.ui.interactor.CreateCategoryInteractor
import de.veldadex.ui.model.ActionItem
import de.veldadex.ui.view.RulesView
import de.veldadex.ui.view.RulesView.RulesListener
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.RealmResults
import java.io.Serializable
import java.util.Comparator

class CategoryDetailsPresenter constructor(
    categoryId: String,
    private val createCategoryUseCase: CreateCategoryInteractor,
    categoryDetailsView: RulesView,
    categoryDetailsNavigator: Navigator,
    private val categoryDetailsMenuController: CategoryDetailsMenu,
    private val headerController: ToolbarController?,
    private val analyticsCollector: AnalyticsTracker,
    private val infoAlertQueue: AlertQueue,
    private val infoToastQueue: ToastQueue,
    blockingScreenLoadingIndicatorManager: ProgressIndicator,
    realmWriter: RealmWriter?,
    presenterState: Serializable?
) : StatePresenter<CategoryDetailsPresenter.CategoryDetailsPresenterState>(
    realmWriter,
    presenterState
), RulesListener {

    enum class ViewState {
        STATE_SHOW_CATEGORY_DETAILS,
        STATE_EDIT_CATEGORY_DETAILS
    }

    /**
     * Holds the id of the category on screen. It is null in the form createInitialState returns,
     * until init copies in the constructor id. It is Serializable so it can travel as
     * presenterState.
     */
    data class CategoryDetailsPresenterState constructor(
        val categoryId: String? = null
    ) : Serializable

    private val view: RulesView = categoryDetailsView
    private val navigator: Navigator = categoryDetailsNavigator
    /**
     * Created in subscribeToCategoryEvents, so onResume2 must have run before onPause calls
     * releaseSubscriptions; otherwise reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * These three live Realm handles are kept only so releaseCategoryListeners can detach and
     * dispose them. They stay null until loadCategory finds both a session and an id.
     */
    private var subCategories: RealmResults<Category3>? = null
    private var categoryTransactions: RealmResults<*>? = null
    private var selectedCategory: Category3? = null

    /**
     * Orders subcategories by the banking kernel's sort description of each name rather than by
     * the raw name. compareValues places a null description first. Both arguments must be
     * non-null, because the casts fail otherwise.
     */
    private class SubCategoryComparator : Comparator<Category3?> {
        override fun compare(first: Category3?, second: Category3?): Int {
            val secondCategory = second as Category3
            val firstCategory = first as Category3
            val param1 = BankingKernelProvider.bankingAPI.categorySortDescription(firstCategory.name)
            val param2 = BankingKernelProvider.bankingAPI.categorySortDescription(secondCategory.name)
             return compareValues(param1, param2)
        }
    }

    init {
        view.listener = this
        // Replaces only the id and keeps the rest of a restored or fresh state. loadCategory reads
        // the id from this state, not from the constructor parameter.
        val kernelState = getOrCreateState().copy(categoryId = categoryId)
        updateState(kernelState)
    }

    /**
     * Does nothing when there is no session or the state id is null. Otherwise it opens three live
     * queries (transactions, the category itself and its active children) whose listeners keep
     * pushing fresh data into the view.
     */
    private fun loadCategory() {
        session?.let { session ->
            val id = getOrCreateState().categoryId
            id?.let { id ->
                categoryTransactions = transactionRepository(session)
                    .queryByFilter(
                        CategoryTransactionFilter(
                            listOf(
                                id
                            )
                        )
                    )
                    .apply {
                        // Runs on each change of the query result, so the count shown follows
                        // inserts and deletes without a reload.
                        onListChange {
                            view.detailedCategoryTransactionsCount = it.size
                        }
                    }

                selectedCategory = categoryRepository(session).findById(id)?.apply {
                    this.onObjectChange {
                        // Skips updates once the object has been deleted, because reading fields
                        // of an invalid Realm object throws.
                        if (it.isValid) {
                        headerController?.setTitle(it.name)
                        view.detailedCategory = it

                        // Update custom rules in layout
                        it.tagList?.map {
                            it.kernelCustomRule()
                        }?.let {
                            // A null tag list falls to the empty-list branch, so rules left over
                            // from a previously shown category are cleared instead of kept.
                            view.customRules = ArrayList(it)
                        } ?: run { view.customRules = arrayListOf<CustomRule>() }

                        // Update system rules in layout
                        val systemRules: MutableList<SystemRule> = mutableListOf()
                        for (systemRuleId in it.systemRuleIdentifiers) {
                            // Identifiers that the kernel cannot resolve to a rule are skipped
                            // silently.
                            val currSystemRule: SystemRule? = BankingKernelProvider.bankingAPI.getSystemRule(systemRuleId.stringValue)
                            currSystemRule?.let {
                                systemRules.add(it)
                            }
                        }
                        // Two identifiers that resolve to equal rules appear only once in the
                        // view.
                        val systemRuleWrappers = systemRules.distinct().map { SystemRuleWrapper(it) }

                        view.systemRules = systemRuleWrappers
                        }
                    }
                }

                categoryRepository(session).findActiveChildren(id).apply {
                    onListChange {
                        // The children are re-sorted on every change, because the query result
                        // itself carries no ordering.
                        val sortedChildren = it.sortedWith(SubCategoryComparator())
                        view.subCategories = sortedChildren
                    }
                    // The query result is stored so its listener and its objects can be released
                    // before the next load.
                    subCategories = this
                }
            }
        }
    }

    private fun subscribeToCategoryEvents() {
        compositeDisposable = CompositeDisposable()

        compositeDisposable.add(categoryDetailsMenuController.actionEvents().subscribe {
            handleAction(it)
        })

        // The listeners are attached before show, so the view is filled from the first change
        // callback after it becomes visible.
        loadCategory()

        view.show()
    }

    private fun releaseSubscriptions() {
        compositeDisposable.dispose()
        releaseCategoryListeners()
    }

    /**
     * Must run before loadCategory overwrites these fields. If it does not, the previous
     * category's listeners would keep writing its data into the view.
     */
    private fun releaseCategoryListeners() {
        categoryTransactions?.removeAllChangeListeners()
        subCategories?.removeAllChangeListeners()
        subCategories?.forEach { it.disposeObject() }
        selectedCategory?.disposeObject()
    }

    override fun onEditSystemRulesClicked() {
        navigator.navigate("NAVIGATE_TO_CATEGORY_EDIT_SYSTEM_RULES")
    }

    override fun onBackPressed3(): Boolean {
        // A top-level category (one with no parent) closes the screen. Otherwise the screen moves
        // up one level: when viewing child B of A, the state id becomes A's identifier and A is
        // loaded.
        if (selectedCategory?.parent == null) {
            navigator.navigate("NAVIGATE_CLOSE")
        } else {
            updateState(getOrCreateState().copy(categoryId = selectedCategory?.parent?.identifier))
            releaseCategoryListeners()
            loadCategory()
        }
        // Always returns true, so the back press never falls through to the caller.
        return true
    }

    override fun onPause() {
        super.onPause()

        releaseSubscriptions()

    }

    override fun onResume2() {
        super.onResume2()

        subscribeToCategoryEvents()
    }

    override fun onEditCustomRulesClicked() {
        navigator.navigate("NAVIGATE_TO_CATEGORY_EDIT_CUSTOM_RULES")
    }

    override fun onCategoryAdded(name: String) {
        // The new category is created under the id currently in state, so it becomes a child of
        // the category on screen.
        createCategoryUseCase.createCategory(name, getOrCreateState().categoryId)
    }

    fun moveCategory(movingCategoryId: String, targetCategoryId: String?) {
        // The interactor returns the category's name, which is then used in the confirmation
        // toast.
        val categoryName =
            CategoryInteractor(analyticsCollector).moveCategory(movingCategoryId, targetCategoryId)

        infoToastQueue.showToast(
            ToastQueue.InfoToast(
            text = CategoryManagementStrings.didMoveCategoryTitle(categoryName)
        ))
    }

    override fun onCategorySelected(categoryId: String?) {
        // A null id closes the screen instead of loading anything.
        categoryId?.let { id ->
            updateState(getOrCreateState().copy(categoryId = id))
            releaseCategoryListeners()
            loadCategory()
        } ?: navigator.navigate("NAVIGATE_CLOSE")
    }

    override fun onShowTransactionsClicked() {
        // selectedCategory may still be null here if no category has loaded yet.
        navigator.navigate(ActionItem(selectedCategory, ActionItem.ActionType.CATEGORY))
    }

    override fun createInitialState(): CategoryDetailsPresenterState {
        return CategoryDetailsPresenterState()
    }

    override fun onCategoryMoved(sitCategory: Category3) {
        navigator.navigate(sitCategory)
    }

    override fun onCategoryRenamed(categoryId: String, categoryName: String) {
        CategoryInteractor(analyticsCollector).renameCategory(categoryId, categoryName)
    }

    override fun onCategoryDeleted(sitCategory: Category3) {
        // The deletion runs on the io scheduler and its result is observed on the main thread. It
        // is flagged as a subcategory deletion with shouldDelete set to true.
        CategoryDeleteInteractor(
            alertQueue = infoAlertQueue,
            analyticsCollector = analyticsCollector
        ).deleteCategoryById(
            sitCategory.identifier,
            shouldDelete = true,
            isSubcategory = true
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })
    }

    /**
     *  Opens the category edit mode when the edit mode action is selected and a category is loaded.
     */
    private fun handleAction(menuActionItem: MenuAction) {
        selectedCategory?.apply {
            when (menuActionItem) {
                MenuAction.ACTION_OPEN_EDIT_MODE -> navigator.navigate("NAVIGATE_TO_CATEGORY_EDIT_MODE")
                else -> Unit
            }
        }
    }
}
