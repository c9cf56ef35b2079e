/*
 * Collects a user's edits to one category and its rules, and either applies them on close or hands
 * them to a categorization preview. Renames, new or deleted subcategories and the reporting toggle
 * are queued as statuses in a CategoryActionsInteractor. Edited system rule ids and custom rules
 * are kept in EditCategoryDetailsState and mirrored to the edit process through applyCustomRules.
 * Each view callback updates the state or the queue, then pushes lists to the view and recomputes
 * the save menu. On resume the category is loaded and subscriptions are opened; on leaving, the
 * user chooses whether to apply or discard pending edits.
 */
package app.presenter

import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.data.model.Category3
import app.data.model.CustomRuleWrapper
import app.data.model.SystemRuleWrapper
import app.injection.factories.ProgressIndicator
import app.di.presenters.AlertQueue
import app.di.presenters.ToastQueue
import app.menu.BaseMenuPresenter
import app.menu.CategorySaveMenuPresenter
import app.model.RuleSource
import app.navigation2.Navigator
import app.util.categoryRepository
import app.util.doNothing
import app.util.isIncludedInReports
import app.util.isTopLevel
import app.banking.mapping.kernelCustomRule
import app.util.ruleSuggestion
import app.util.systemRules
import app.util.transactionRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.SystemRule
import de.veldadex.ui.interactor.CategoryActionUseCase
import de.veldadex.ui.interactor.CategoryActionsInteractor
import de.veldadex.ui.interactor.CategoryDeleteInteractor
import de.veldadex.ui.interactor.CategoryEditInteractor
import de.veldadex.ui.interactor.CategoryInteractor
import de.veldadex.ui.interactor.CreateCategoryInteractor
import de.veldadex.ui.interactor.RenameCategoryInteractor
import de.veldadex.ui.interactor.UpdateCategoryIsIncludedInReportingInteractor
import de.veldadex.ui.interactor.UpdateRulesAndCategorizeInteractor
import de.veldadex.ui.view.CategoryRulesView
import de.veldadex.util.LocalizedStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * Acts as the view's listener and keeps its working data in the restorable state from
 * BasePresenter. categoryId is the edited category and the parent of every subcategory created
 * here. transactionId seeds the state and decides whether a rule suggestion is loaded.
 */
class EditCategoryDetailsPresenter(
    updateRulesAndCategorizeTransactionsUseCase: UpdateRulesAndCategorizeInteractor,
    private val editCategoryProcessUseCase: CategoryEditInteractor,
    private val categoryId: String,
    private var transactionId: String,
    private val editCategoryDetailsView: CategoryRulesView,
    private val editCategoryDetailsMenuController: CategorySaveMenuPresenter,
    blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val analyticsCollector: AnalyticsTracker,
    private val editCategoryDetailsNavigator: Navigator,
    private val infoAlertQueue: AlertQueue,
    private val infoToastQueue: ToastQueue,
    editCategoryDetailsNavigationGoal: RulesEditAction,
    viewSaver: Serializable?,
    realmWriter: RealmWriter?
) : BasePresenter<EditCategoryDetailsState>(realmWriter, viewSaver), CategoryRulesView.CategoryRulesListener {

    /**
     * Set only by updateSelectedCategory; it stays null until a resume finds a session.
     */
    var selectedCategory: Category3? = null
        private set

    /**
     * Property initializers and init blocks run in declaration order, so this receives the state
     * instance that exists before the init block replaces it with a copy carrying the navigation
     * goal.
     */
    private val editCategoryUseCasesPool = CategoryActionsInteractor(
        getOrCreateState(),
        blockingScreenLoadingIndicatorManager,
        analyticsCollector,
        infoAlertQueue,
        updateRulesAndCategorizeTransactionsUseCase
    )

    /**
     * Each assignment is forwarded straight to the view, so assigning here is how the view's
     * subcategory list gets refreshed.
     */
    var subCategories: List<Category3> = ArrayList()
        set(value) {
            field = value
            editCategoryDetailsView.subCategories = field
        }

    /**
     * Assigned by updateSelectedCategory and updateSystemRuleIds, and forwarded to the view in the
     * same way as subCategories.
     */
    var systemRules: List<SystemRule> = ArrayList()
        set(value) {
            field = value
            editCategoryDetailsView.systemRuleList = field
        }

    init {
        editCategoryDetailsView.listener = this
        // The goal is read and cleared on the first resume that has no suggested rule, which opens
        // the matching rules screen once.
        updateState(getOrCreateState().copy(navigationGoal = editCategoryDetailsNavigationGoal))
    }

    override fun getCategoryName(): String {
        // Reads the state rather than the category, so a pending rename is already reflected here.
        return getOrCreateState().categoryName
    }

    /**
     * canApplyChanges comes from the status subject, or true when it has no value. With no rule
     * changes, true gives Disabled and false gives GeneralChange; any system or custom rule change
     * gives RuleChange whatever that flag is.
     */
    private fun updateMenu(canApplyChanges: Boolean) {
        val shouldDisableSave = !hasPendingChanges() && canApplyChanges
        editCategoryDetailsMenuController.publishState(
            when {
                shouldDisableSave -> CategorySaveMenuPresenter.CategoryEditState.Disabled
                hasPendingChanges() -> CategorySaveMenuPresenter.CategoryEditState.RuleChange
                else -> CategorySaveMenuPresenter.CategoryEditState.GeneralChange
            }
        )
    }

    /**
     * Counts only rule edits; queued statuses such as renames or new subcategories are not seen
     * here.
     */
    private fun hasPendingChanges(): Boolean {
        return !getOrCreateState().hasNoSystemRuleChanges() || !getOrCreateState().isCustomRulesUnchanged()
    }

    private fun navigateToOverview() {
        // The preview receives every queued status with the rule edits, so it can run them
        // together; a non-blank transactionId marks the run as started from a transaction.
        editCategoryDetailsNavigator.navigate(
            to = CategorizationPreviewNavigationModel(
                postponedOperations = getOrCreateState().statuses,
                editedCategoryId = categoryId,
                editedSystemRuleIds = getOrCreateState().editedSystemRuleIds,
                systemRulesToRemoveFromOtherCategory = getOrCreateState().systemRulesToRemoveFromOtherCategory,
                editedCustomRules = getOrCreateState().editedCustomRules,
                customRulesChanged = !getOrCreateState().isCustomRulesUnchanged(),
                categorizeFromTransaction = getOrCreateState().transactionId.isNotBlank()
            )
        )
    }

    private fun refreshSubCategories() {
        // Without a session the current list is left unchanged.
        session?.let { realm ->
            val originalSubCategories = categoryRepository(realm).findActiveChildren(categoryId)
            // Children of categories deleted with MoveUp are listed here, since they will end up
            // under this category once the deletion runs.
            val movedCategories = ArrayList<Category3>()
            getOrCreateState().moveCategoryIds.forEach { movedCategory ->
                movedCategories.addAll(categoryRepository(realm).findActiveChildren(movedCategory).toMutableList())
            }

            // Categories created in this session have no stored record yet, so each is shown as a
            // placeholder whose identifier is its name; removeCategoryOrRule relies on that match.
            val newCreatedCategories = getOrCreateState().createdCategoriesNames.map { name ->
                return@map Category3(identifier = name, name = name)
            }

            // The merge order only settles ties, since sortedWith is stable and runs after the
            // merge.
            val updatedCategories = ArrayList<Category3>()
            updatedCategories.addAll(movedCategories)
            updatedCategories.addAll(originalSubCategories)
            updatedCategories.addAll(newCreatedCategories)

            // Categories marked for deletion are hidden until the changes are applied
            val filteredCategoryList = updatedCategories.filter { category ->
                !getOrCreateState().deleteCategoryIds.contains(category.identifier)
            }

            subCategories = filteredCategoryList.sortedWith(CategorySortComparator()).toMutableList()
        }
    }

    /**
     * Sorts by the description the banking kernel gives for each name; compareValues puts a null
     * description before any non-null one.
     */
    private class CategorySortComparator : Comparator<Category3> {

        override fun compare(a: Category3, b: Category3): Int {
            fun categoryDescription(obj: Category3): String? {
                val categoryName = obj.name

                return BankingKernelProvider.bankingAPI.categorySortDescription(categoryName)
            }

            return compareValues(categoryDescription(a), categoryDescription(b))
        }
    }

    // Asks whether pending changes should be applied or discarded before leaving for the destination
    private fun navigateAfterSave(destination: String) {
        // When no rule changed, the block runs through runWithLoading and its disposable, if any,
        // is released on destroy; the edit is aborted only when the destination is a close. When
        // rules changed, the preview screen is opened instead.
        val applyChanges: () -> Unit = {
            if (getOrCreateState().isCustomRulesUnchanged() && getOrCreateState().hasNoSystemRuleChanges()) {
                editCategoryUseCasesPool.runWithLoading { if (destination == "NAVIGATE_CLOSE") editCategoryProcessUseCase.abortEdit(); editCategoryDetailsNavigator.navigate(to = destination) }
                    ?.let { disposeOnDestroy(it) }
            }
            else {
                // A move can only follow the preview, so it is stored and later carried out by
                // navigateBackOrClose.
                if(destination == "NAVIGATE_MOVE_CATEGORY"){
                    updateState(getOrCreateState().copy(postponedNavigation = destination))
                }
                navigateToOverview()
            }
        }

        // Clears every queued status and ends the edit before leaving, so none of the pending work
        // runs.
        val discardChanges: () -> Unit = {
            editCategoryUseCasesPool.clearStatuses()
            editCategoryProcessUseCase.abortEdit()
            editCategoryDetailsNavigator.navigate(to = destination)
        }

        // Cancel keeps the user on this screen with all pending edits intact.
        val noOpAction: () -> Unit = {}

        val unsavedChangesAlertData = AlertQueue.InfoAlertData(
            infoAlertTitle = LocalizedStrings.CategoryManagementStrings.unsavedChangesAlertTitle(),
            infoAlertMessage = LocalizedStrings.CategoryManagementStrings.unsavedChangesAlertMessage(),
            positiveButtonText = if (hasPendingChanges()) {
                // Rule edits need the preview, so the positive button names it; other edits are
                // labelled as a plain save.
                LocalizedStrings.CategorizationStrings.previewTitle()
            } else {
                LocalizedStrings.GenericStrings.save()
            },
            negativeButtonText = LocalizedStrings.GenericStrings.discard(),
            neutralButtonText = LocalizedStrings.GenericStrings.cancel()
        )

        infoAlertQueue.showAlert(
            infoAlert = AlertQueue.InfoAlert(
                positiveButtonAction = applyChanges,
                negativeButtonAction = discardChanges,
                neutralButtonAction = noOpAction,
                infoAlertData = unsavedChangesAlertData
            )
        )
    }

    /**
     * The stored destination is cleared before navigating, so it is used at most once; without one
     * the screen closes.
     */
    fun navigateBackOrClose() {
        val destination = getOrCreateState().postponedNavigation
        updateState(getOrCreateState().copy(postponedNavigation = null))
        if (destination != null) {
            editCategoryDetailsNavigator.navigate(destination)
        } else {
            editCategoryDetailsNavigator.navigate("NAVIGATE_CLOSE")
        }
    }

    /**
     * Each block below fills its part of the state only while that part is still empty. Edits kept
     * in a restored state survive later resumes, because this method runs on every resume.
     */
    fun updateSelectedCategory(category: Category3?) {
        selectedCategory = category

        // Both fields are read through !!, so the category must be non-null while the stored name
        // is still empty.
        if (getOrCreateState().categoryName.isEmpty()) {
            updateState(
                getOrCreateState().copy(
                    categoryId = selectedCategory!!.identifier,
                    categoryName = selectedCategory!!.name
                )
            )
        }

        // A category with no system rules passes this check on every call, so both lists are
        // filled again from it.
        if (getOrCreateState().editedSystemRuleIds.isEmpty() && getOrCreateState().originalSystemRuleIds.isEmpty()) {

            // Original and edited lists are built as separate lists, so edits to one never reach
            // the other.
            val editedSystemRules = selectedCategory?.systemRuleIdentifiers?.map { it.stringValue }?.toMutableList()

            updateState(
                getOrCreateState().copy(
                    originalSystemRuleIds = editedSystemRules ?: ArrayList(),
                    editedSystemRuleIds = selectedCategory?.systemRuleIdentifiers?.map { it.stringValue }?.toMutableList() ?: ArrayList()
                )
            )

            // The local name shadows the property, so the assignment below uses this. to reach the
            // setter that updates the view.
            val systemRules = selectedCategory?.systemRules ?: ArrayList()
            this.systemRules = systemRules
        }

        // A null category sets the flag to false.
        if (getOrCreateState().isIncludedInReporting == null) {
            updateState(getOrCreateState().copy(isIncludedInReporting = selectedCategory?.isIncludedInReports() ?: false))
        }

        // As with system rules, the original custom rules stay as the baseline that
        // isCustomRulesUnchanged compares against.
        if (getOrCreateState().editedCustomRules.isEmpty() && getOrCreateState().originalCustomRules.isEmpty()) {

            val editedCustomRules = selectedCategory?.tagList?.map { it.kernelCustomRule() }?.toMutableList()

            updateState(
                getOrCreateState().copy(
                    originalCustomRules = selectedCategory?.tagList?.map { it.kernelCustomRule() }?.toMutableList() ?: ArrayList(),
                    editedCustomRules = editedCustomRules ?: ArrayList()
                )
            )
            // The view only gets the custom rule list here when it is first filled; later changes
            // reach it through updateCustomRules.
            editCategoryDetailsView.customRulesList = getOrCreateState().editedCustomRules
        }

        editCategoryDetailsView.sitCategory = selectedCategory
        // The view shows false while the flag is still null.
        editCategoryDetailsView.isIncludedInReporting = getOrCreateState().isIncludedInReporting ?: false
    }

    /**
     * Dispatches on the kind of removed entry; entries of any other kind are ignored.
     */
    private fun removeCategoryOrRule(categoryOrRule: RuleSource) {
        when (categoryOrRule.type) {
            RuleSource.RuleKind.CATEGORY -> {
                val category = categoryOrRule as Category3
                // With shouldDelete false the interactor only produces deletion parameters; the
                // deletion is queued here. A result without parameters ends the callback, and
                // errors are dropped.
                CategoryDeleteInteractor(infoAlertQueue, analyticsCollector)
                    .deleteCategoryById(categoryId = category.identifier, isSubcategory = false, shouldDelete = false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ deletionResult ->
                        val deletionParam = deletionResult.deleteCategoryParam ?: return@subscribe

                        // Stored categories queue a real deletion. A category whose identifier is a
                        // name created in this session only drops its pending creation.
                        if (!getOrCreateState().createdCategoriesNames.contains(category.identifier)) {
                            // The state lists are changed in place, without updateState.
                            getOrCreateState().deleteCategoryIds.add(category.identifier)
                            // For example, deleting a stored child "B" puts "B" in
                            // deleteCategoryIds, so refreshSubCategories hides it, and queues
                            // DELETE_CATEGORY with the returned parameters.
                            editCategoryUseCasesPool.addStatus(
                                deletionParam,
                                CategoryActionUseCase.CategoryAction.DELETE_CATEGORY
                            )

                            (deletionParam.postponeStatusData as? CategoryDeleteInteractor.CategoryDeleteType)?.let {
                                // With MoveUp the child's own children are shown here by
                                // refreshSubCategories until the deletion runs.
                                if (it.subcategoriesType == CategoryDeleteInteractor.SubcategoryAction.MoveUp) {
                                    getOrCreateState().moveCategoryIds.add(category.identifier)
                                }
                            }
                        } else {
                            // A subcategory that was only created in this session: drop its pending creation
                            getOrCreateState().createdCategoriesNames.remove(category.name)
                            // Removal matches the params queued by onCategoryAdded, which
                            // use the same name and this.categoryId as parent. Changing either
                            // field on one side leaves the creation queued.
                            editCategoryUseCasesPool.removeStatus(
                                statusData = CreateCategoryInteractor.CreateCategoryParams(
                                    categoryName = category.name,
                                    parentId = this.categoryId
                                ),
                                type = CategoryActionUseCase.CategoryAction.CREATE_SUBCATEGORY
                            )
                        }
                        // Runs for both branches, so the hidden, moved-up or dropped category is
                        // reflected at once.
                        refreshSubCategories()
                    }, { })
                    .doNothing()
            }
            // The removed id is taken out of both lists: the ids kept in this category and the ids
            // to be taken from other categories.
            RuleSource.RuleKind.SYSTEM_RULE -> {
                // Both lines below read systemRule through !!, so the wrapper must hold a rule.
                val systemRule = categoryOrRule as SystemRuleWrapper
                val filteredRules = getOrCreateState().editedSystemRuleIds.filter { it != systemRule.systemRule!!.identifier }
                val systemRulesToRemove = getOrCreateState().systemRulesToRemoveFromOtherCategory.filter { it != systemRule.systemRule!!.identifier }
                updateSystemRuleIds(Pair(filteredRules, systemRulesToRemove))
            }
            // Removes the rule in place, so the state's list must be mutable; it is built with
            // toMutableList or ArrayList in this class.
            RuleSource.RuleKind.CUSTOM_RULE -> {
                val customRule = categoryOrRule as CustomRuleWrapper
                (getOrCreateState().editedCustomRules as MutableCollection<CustomRule>).remove(customRule.customRule)
                // The edit process gets the new custom rule list and null for system rules, the
                // reverse of updateSystemRuleIds.
                editCategoryProcessUseCase.applyCustomRules(getOrCreateState().editedCustomRules, null)
                updateCustomRules(getOrCreateState().editedCustomRules, shouldModifyOriginalCustomRules = false)
            }
            else -> {}
        }
    }

    /**
     * first holds the system rule ids that stay in this category, second the ids to remove from
     * other categories.
     */
    fun updateSystemRuleIds(listsOfRuleIds: Pair<List<String>, List<String>>) {
        updateState(getOrCreateState().copy(editedSystemRuleIds = listsOfRuleIds.first,
            systemRulesToRemoveFromOtherCategory = listsOfRuleIds.second))
        // Only system rules are passed, custom rules are left as null.
        editCategoryProcessUseCase.applyCustomRules(null, listsOfRuleIds.first)

        // Ids the banking kernel cannot resolve are skipped by mapNotNull, so the shown list can
        // be shorter than the id list.
        systemRules = getOrCreateState().editedSystemRuleIds.mapNotNull { BankingKernelProvider.bankingAPI.getSystemRule(it) }.toMutableList()
        val canApplyChanges = editCategoryUseCasesPool.getStatusSubject().value ?: true
        updateMenu(canApplyChanges)
    }

    /**
     * With shouldModifyOriginalCustomRules true the state is left as is, and only the view and
     * menu are refreshed from the current edited list.
     */
    fun updateCustomRules(listOfCustomRules: List<CustomRule>, shouldModifyOriginalCustomRules: Boolean) {
        if (!shouldModifyOriginalCustomRules) {
            updateState(
                getOrCreateState().copy(
                    editedCustomRules = listOfCustomRules.toMutableList()
                )
            )
        }

        editCategoryDetailsView.customRulesList = getOrCreateState().editedCustomRules
        val canApplyChanges = editCategoryUseCasesPool.getStatusSubject().value ?: true
        updateMenu(canApplyChanges)
    }

    /**
     * The state starts with the constructor's transactionId; every other field takes its default.
     */
    override fun createInitialState(): EditCategoryDetailsState {
        return EditCategoryDetailsState(
            transactionId = transactionId
        )
    }

    /**
     * Always consumes the back press. A status subject holding false opens the unsaved-changes
     * prompt; with no rule edits the edit is aborted and the screen closes; otherwise the prompt
     * is shown.
     */
    override fun onBackPressed3(): Boolean {
        return if (editCategoryUseCasesPool.getStatusSubject().hasValue()
            && !editCategoryUseCasesPool.getStatusSubject().value!!
        ) {
            this.navigateAfterSave("NAVIGATE_CLOSE")
            true
        } else {
            if (!hasPendingChanges()) {
                editCategoryProcessUseCase.abortEdit()
                editCategoryDetailsNavigator.navigate(to = "NAVIGATE_CLOSE")
                return true
            }

            this.navigateAfterSave("NAVIGATE_CLOSE")
            true
        }
    }

    override fun onResume2() {
        super.onResume2()
        // Begins the edit on every resume, before the category is loaded.
        editCategoryProcessUseCase.beginEdit(categoryId = categoryId)

        // Without a session the category, subcategories and suggestion are not loaded, but the
        // subscriptions below are still opened.
        session?.let { realm ->
            val searchResult = categoryRepository(realm).findById(categoryId)
            updateSelectedCategory(category = searchResult)
            refreshSubCategories()

            // The suggestion is loaded once per transaction, because the flag is cleared with it.
            // On later resumes the suggestion is reset to null, so the custom rules jump below
            // happens only on the resume that loaded it.
            val newState = if (transactionId.isNotEmpty() && getOrCreateState().shouldLoadSuggestedCustomRule) {
                val transactionInfo = transactionRepository(realm).findById(transactionId)

                // The transaction must exist, since its result is read through !!.
                val suggestion = transactionInfo!!.ruleSuggestion()
                getOrCreateState().copy(
                    suggestedCustomRule = suggestion,
                    shouldLoadSuggestedCustomRule = false
                )
            }
            else
            {
                getOrCreateState().copy(suggestedCustomRule = null)
            }
            updateState(newState)
        }

        // This subscription and the status one below are disposed on pause and opened again on the
        // next resume, so one of each is active while resumed.
        val actionDisposable = editCategoryDetailsMenuController.actionEvents().subscribe { action ->
            if (action == BaseMenuPresenter.MenuAction.ACTION_SAVE_CATEGORY) {
                // Save with no rule edits ends the edit and closes; rule edits go through the
                // preview.
                if (!hasPendingChanges()) {
                    editCategoryUseCasesPool.runWithLoading { editCategoryProcessUseCase.abortEdit(); editCategoryDetailsNavigator.navigate(to = "NAVIGATE_CLOSE") }?.let {
                        disposable -> disposeOnPause(disposable)
                    }
                } else {
                    navigateToOverview()
                }
            }
        }
        disposeOnPause(actionDisposable)

        // The status subject drives the save menu, whose state depends on whether rules were
        // edited as well.
        val canSubmitChangesDisposable = editCategoryUseCasesPool.getStatusSubject().subscribe(this::updateMenu)
        disposeOnPause(canSubmitChangesDisposable)

        // A suggestion takes precedence over the navigation goal and ends this method. The goal is
        // left unchanged, so it runs on the next resume that has no suggestion.
        if(getOrCreateState().suggestedCustomRule != null) {
            editCategoryDetailsNavigator.navigate(to = "NAVIGATE_CUSTOM_RULES")
            return
        }

        when (getOrCreateState().navigationGoal) {
            // The goal is reset before navigating, so coming back to this screen does not open the
            // rules screen again.
            RulesEditAction.GO_TO_EDIT_CUSTOM_RULES -> {
                updateState(
                    getOrCreateState().copy(navigationGoal =
                    RulesEditAction.STAY_IN_EDIT_CATEGORY_DETAILS_SCREEN)
                )
                onEditCustomRulesClicked()
            }
            RulesEditAction.GO_TO_EDIT_SYSTEM_RULES -> {
                updateState(
                    getOrCreateState().copy(navigationGoal =
                    RulesEditAction.STAY_IN_EDIT_CATEGORY_DETAILS_SCREEN)
                )
                onEditSystemRulesClicked()
            }
            else -> {}
        }
    }

    override fun onEditCustomRulesClicked() {
        editCategoryDetailsNavigator.navigate(to = "NAVIGATE_CUSTOM_RULES")
    }

    /**
     * Deletes at once, unlike subcategory removal, which is only queued. The parent id is read
     * first, so navigation can return to it.
     */
    override fun onDeleteCategoryClicked() {
        val parentId = selectedCategory?.parent?.identifier
        CategoryDeleteInteractor(
            alertQueue = infoAlertQueue,
            analyticsCollector = analyticsCollector
        ).deleteCategoryById(categoryId = categoryId, isSubcategory = false, shouldDelete = true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.categoryDeletionState == CategoryDeleteInteractor.DeletionState.Success) {
                    editCategoryProcessUseCase.abortEdit()
                    // A top-level category with no parent uses the fixed destination instead;
                    // failed deletions and errors leave the screen open.
                    editCategoryDetailsNavigator.navigate(to = parentId ?: "NAVIGATE_BACK_AFTER_CATEGORY_WAS_DELETED")
                }
            }, { })
            .doNothing()
    }

    /**
     * Passes the ids kept in this category together with the ids to take from other categories.
     * toMutableSet keeps insertion order and drops ids found in both lists.
     */
    override fun onEditSystemRulesClicked() {
        editCategoryDetailsNavigator.navigate(
            to = getOrCreateState().editedSystemRuleIds.toMutableSet().apply {
                addAll(getOrCreateState().systemRulesToRemoveFromOtherCategory)
            }.toList()
        )
    }

    /**
     * Works like onBackPressed3, but the path without edits goes to the move screen without
     * aborting the edit.
     */
    override fun onMoveCategoryClicked() {
        if (editCategoryUseCasesPool.getStatusSubject().hasValue()
            && !editCategoryUseCasesPool.getStatusSubject().value!!) {
            this.navigateAfterSave("NAVIGATE_MOVE_CATEGORY")
        } else {
            if (!hasPendingChanges()) {
                editCategoryDetailsNavigator.navigate(to = "NAVIGATE_MOVE_CATEGORY")
                return
            }
            this.navigateAfterSave("NAVIGATE_MOVE_CATEGORY")
        }
    }

    /**
     * Example: with a stored value of true, unchecking queues isChecked false. Checking again
     * passes true, and the removal builds isChecked false, which matches the queued parameters.
     */
    override fun onIncludedInReportingChanged(value: Boolean) {
        // A toggle is queued when none is pending. Toggling again while it is queued returns to
        // the stored value, so the queued action is removed.
        if(getOrCreateState().statuses.none { it.first == CategoryActionUseCase.CategoryAction.CATEGORY_IS_INCLUDED_IN_REPORTS }) {
            editCategoryUseCasesPool.addStatus(
                statusData = UpdateCategoryIsIncludedInReportingInteractor.UpdateCategoryIsIncludedInReportingParams(categoryId = selectedCategory!!.identifier, isChecked = value),
                type = CategoryActionUseCase.CategoryAction.CATEGORY_IS_INCLUDED_IN_REPORTS
            )
        } else {
            editCategoryUseCasesPool.removeStatus(
                statusData = UpdateCategoryIsIncludedInReportingInteractor.UpdateCategoryIsIncludedInReportingParams(categoryId = selectedCategory!!.identifier, isChecked = !value),
                type = CategoryActionUseCase.CategoryAction.CATEGORY_IS_INCLUDED_IN_REPORTS
            )
        }
    }

    /**
     * The state's name updates the title at once, while the rename is queued for when changes are
     * applied.
     */
    override fun onCategoryRenamed(categoryId: String, categoryName: String) {
        updateState(getOrCreateState().copy(categoryName = categoryName))
        editCategoryDetailsView.refreshRules()

        editCategoryUseCasesPool.addStatus(
            statusData = RenameCategoryInteractor.RenameCategoryParams(categoryId = categoryId, categoryName = categoryName),
            type = CategoryActionUseCase.CategoryAction.RENAME_CATEGORY
        )
    }

    /**
     * The name is recorded first, so the refresh below shows the new placeholder.
     * removeCategoryOrRule later relies on this name and categoryId.
     */
    override fun onCategoryAdded(categoryName: String) {
        getOrCreateState().createdCategoriesNames.add(categoryName)
        editCategoryUseCasesPool.addStatus(
            statusData = CreateCategoryInteractor.CreateCategoryParams(categoryName = categoryName, parentId = categoryId),
            type = CategoryActionUseCase.CategoryAction.CREATE_SUBCATEGORY
        )
        refreshSubCategories()
    }

    /**
     * Moves the category at once through CategoryInteractor rather than queuing it, then shows the
     * name it returns in a toast.
     */
    fun moveCategory(movingCategoryId: String, parentIdentifier: String?) {
        val categoryInteractor = CategoryInteractor(
            analyticsCollector = analyticsCollector
        )
        val categoryName = categoryInteractor.moveCategory(movingCategoryId, parentIdentifier)

        infoToastQueue.showToast(
            InfoToast = ToastQueue.InfoToast(
                text = LocalizedStrings.CategoryManagementStrings.didMoveCategoryTitle(
                    categoryName
                )
            )
        )
        // Any pending edits are dropped, since the edit is aborted and the screen closes right
        // after the move.
        editCategoryProcessUseCase.abortEdit()
        editCategoryDetailsNavigator.navigate(to = "NAVIGATE_CLOSE")
    }

    override fun onRuleRemoved(categoryOrRule: RuleSource) {
        // Every rule or category removal from the view goes through removeCategoryOrRule.
        removeCategoryOrRule(categoryOrRule = categoryOrRule)
    }
}
