/*
 * Backs a screen for editing a category's custom rules, each rule being a list of conditions. Init
 * registers as the view's listener, picks the toolbar style from the access origin and seeds the
 * state with at least one rule. onResume2 starts the category edit, pushes the rules to the view,
 * follows category changes and listens for the Done action. Rule and condition edits change the
 * state's ArrayList in place, then push it to the view and, except when a rule is added, to the
 * edit via applyCustomRules. Condition editing takes two calls: editCondition or addCondition
 * stores the target and navigates away, and addOrUpdateCondition applies the returned condition
 * later.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.Category3
import app.injection.factories.ProgressIndicator
import app.di.presenters.AlertQueue
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.DoneStatePresenter
import app.menu.ToolbarController
import app.navigation2.Navigator
import app.util.categoryRepository
import app.util.onObjectChange
import app.util.toArrayList
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.CustomRuleCondition
import de.veldadex.kernel.banking.CustomRuleConditionOperation
import de.veldadex.ui.interactor.CategoryEditInteractor
import de.veldadex.ui.interactor.TransactionCategoryInteractor
import de.veldadex.ui.interactor.UpdateRulesAndCategorizeInteractor
import de.veldadex.ui.model.AccessOrigin
import de.veldadex.ui.view.CustomRulesView2
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import de.veldadex.util.LocalizedStrings.GenericStrings
import org.apache.commons.lang3.tuple.ImmutablePair
import java.io.Serializable

class CustomRulesPresenter(
    categoryId: String,
    customRules: List<CustomRule>,
    transactionId: String?,
    private val customRulesActivityAccessEnum: AccessOrigin,
    private val customRulesView: CustomRulesView2,
    updateRulesAndCategorizeTransactionsUseCase: UpdateRulesAndCategorizeInteractor,
    categorizeTransactionsUseCase: TransactionCategoryInteractor,
    private val editCategoryProcessUseCase: CategoryEditInteractor,
    blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val customRulesNavigator: Navigator,
    private val customRulesMenuController: DoneStatePresenter,
    private val actionBarController: ToolbarController,
    realmWriter: RealmWriter?,
    private val infoAlertQueue: AlertQueue,
    delayedDisposableDirector: Serializable?
) : BasePresenter<CustomRulesPresenter.CustomRulesPresenterState>(realmWriter, delayedDisposableDirector), CustomRulesView2.CustomRulesListener {

    /**
     * positionOfEditingGroup and currentlyEditingCondition carry the edit target from
     * editCondition/addCondition to addOrUpdateCondition. The default customRules holds one
     * empty rule, so the list is never empty.
     */
    data class CustomRulesPresenterState(
        val categoryId: String = "",
        val positionOfEditingGroup: Int? = null,
        val currentlyEditingCondition: CustomRuleConditionOperation? = null,
        val customRules: ArrayList<CustomRule> = arrayListOf(CustomRule(arrayListOf())),
        val accessedFrom: AccessOrigin = AccessOrigin.ACCESS_ORIGIN_UNDEFINED,
        val transactionId: String? = null
    ) : Serializable

    init {
        // Set first so that view callbacks such as onAddRule and removeRule reach this presenter.
        customRulesView.listener = this

        // Always offer at least one (empty) rule to edit
        val rules = if (customRules.isEmpty()) {
            arrayListOf(CustomRule(arrayListOf()))
        } else {
            customRules
        }

        // Opened from transaction details the toolbar gets the close style, and from any other
        // origin the normal style.
        actionBarController.setStyle(when (customRulesActivityAccessEnum) {
            AccessOrigin.ACCESS_ORIGIN_UNDEFINED,
            AccessOrigin.ACCESS_FROM_EDIT_CATEGORY_DETAILS_SCREEN -> ToolbarController.ToolbarStyle.normal
            AccessOrigin.ACCESS_FROM_TRANSACTION_DETAILS_SCREEN -> ToolbarController.ToolbarStyle.close
        })

        // The rules are stored as an ArrayList because later methods add, remove and replace
        // entries in that list directly instead of copying the state.
        updateState(
            state.copy(
                categoryId = categoryId,
                customRules = rules.toArrayList(),
                accessedFrom = customRulesActivityAccessEnum,
                transactionId = transactionId
            )
        )
    }

    override fun createInitialState(): CustomRulesPresenterState = CustomRulesPresenterState()

    override fun onResume2() {
        super.onResume2()
        // Runs on every resume with the stored category, before any later applyCustomRules or
        // abortEdit call targets that edit.
        editCategoryProcessUseCase.beginEdit(state.categoryId)
        customRulesView.customRules = state.customRules
        // Refresh the view whenever the category changes
        session?.categoryRepository()?.findById(state.categoryId)?.onObjectChange { category: Category3 ->
            customRulesView.categoryForCustomRules = category
            customRulesView.customRulesActivityAccessEnum = state.accessedFrom
        }
        // Disposed on pause and subscribed again on each resume, so only one Done subscription is
        // live at a time.
        customRulesMenuController.actionEvents().subscribe { menuAction ->
            when (menuAction) {
                MenuAction.ACTION_DONE -> onDone()
                else -> Unit
            }
        }.disposeOnPause()
    }

    fun onDismissRequested() {
        customRulesNavigator.navigate("NAVIGATE_DISMISS_CUSTOM_RULES")
    }

    fun onDone() {
        // Done leaves with a plain navigation event unless the screen came from transaction
        // details, which goes to the preview instead.
        when (state.accessedFrom) {
            AccessOrigin.ACCESS_FROM_EDIT_CATEGORY_DETAILS_SCREEN,
            AccessOrigin.ACCESS_ORIGIN_UNDEFINED -> customRulesNavigator.navigate("NAVIGATE_DONE_WITH_CUSTOM_RULES")
            AccessOrigin.ACCESS_FROM_TRANSACTION_DETAILS_SCREEN -> navigateToRulesFromTransaction()
        }
    }

    /**
     * Also called by the save button in onEditRule's alert, so both paths hand the same rules to
     * the edit before the preview opens.
     */
    private fun navigateToRulesFromTransaction() {
        // The rules handed in (the transaction's suggested one among them) are the edit's, for its preview and save.
        editCategoryProcessUseCase.applyCustomRules(state.customRules, null)
        customRulesNavigator.navigate(
            CategorizationPreviewNavigationModel(
                arrayListOf(),
                state.categoryId,
                null,
                null,
                state.customRules,
                true,
                true
            )
        )
    }

    override fun onAddRule() {
        // The new empty rule goes to the view only; the edit sees it with the next remove or
        // condition change.
        state.customRules.add(CustomRule(arrayListOf()))
        customRulesView.customRules = state.customRules
    }

    override fun onEditRule() {
        // Save continues to the preview, discard aborts the edit and closes, and cancel has an
        // empty action, so the screen stays as it is.
        infoAlertQueue.showAlert(
            AlertQueue.InfoAlert(
                positiveButtonAction = { navigateToRulesFromTransaction() },
                negativeButtonAction = {
                    editCategoryProcessUseCase.abortEdit()
                    customRulesNavigator.navigate("NAVIGATE_CLOSE")
                },
                neutralButtonAction = {},
                infoAlertData = AlertQueue.InfoAlertData(
                    infoAlertTitle = CategoryManagementStrings.unsavedChangesAlertTitle(),
                    infoAlertMessage = CategoryManagementStrings.unsavedChangesAlertMessage(),
                    positiveButtonText = GenericStrings.save(),
                    negativeButtonText = GenericStrings.discard(),
                    neutralButtonText = GenericStrings.cancel()
                )
            )
        )
    }

    override fun removeRule(position: Int) {
        // removeAt throws for a position outside the list.
        state.customRules.removeAt(position)
        // Refilling keeps the list from being empty: removing the only rule at position 0 leaves a
        // list holding one empty rule.
        if (state.customRules.isEmpty()) {
            state.customRules.add(CustomRule(arrayListOf()))
        }
        customRulesView.customRules = state.customRules
        editCategoryProcessUseCase.applyCustomRules(state.customRules, null)
    }

    /**
     * True only for a single rule with zero conditions, e.g. right after removeRule took out the
     * last rule.
     */
    override fun isOnlyEmptyRule(): Boolean = state.customRules.size == 1 && state.customRules[0].conditions.isEmpty()

    fun addOrUpdateCondition(customRuleCondition: CustomRuleCondition) {
        // Returns without any change unless editCondition or addCondition has stored a group.
        val groupPosition = state.positionOfEditingGroup ?: return
        // Fetches the rule's own condition list, so the add or replace below changes the rule held
        // in the state.
        val currentConditions = state.customRules[groupPosition].conditions
        // Replace the condition being edited, otherwise append the new one
        if (state.currentlyEditingCondition != null) {
            // Matched by operation, since only that is stored: with conditions [A(op X), B(op Y)]
            // and Y being edited, B at index 1 is replaced. If nothing matches, the new condition
            // is dropped.
            val listCondition = currentConditions.find { it.operation == state.currentlyEditingCondition }
            if (listCondition != null) {
                val conditionIndex = currentConditions.indexOf(listCondition)
                currentConditions[conditionIndex] = customRuleCondition
            }
            // Cleared in every case, so a later call without a new editCondition appends.
            updateState(state.copy(currentlyEditingCondition = null))
        } else {
            currentConditions.add(customRuleCondition)
        }
        customRulesView.customRules = state.customRules
        editCategoryProcessUseCase.applyCustomRules(state.customRules, null)
    }

    override fun removeCondition(groupPosition: Int, customCondition: CustomRuleCondition) {
        // remove compares by equality; an absent condition changes nothing, yet the view and the
        // edit are still refreshed.
        state.customRules[groupPosition].conditions.remove(customCondition)
        customRulesView.customRules = state.customRules
        editCategoryProcessUseCase.applyCustomRules(state.customRules, null)
    }

    override fun isRuleEmpty(position: Int): Boolean {
        val customRule = state.customRules[position]
        return customRule.conditions.isEmpty()
    }

    override fun editCondition(groupPosition: Int, customCondition: CustomRuleCondition?) {

        // Stored before navigating so the group and operation are there when addOrUpdateCondition
        // runs. A null condition stores a null operation, which makes that call append, as after
        // addCondition.
        updateState(
            state.copy(
                positionOfEditingGroup = groupPosition,
                currentlyEditingCondition = customCondition?.operation
            )
        )

        try {
            val customRule = state.customRules[groupPosition]
            // The pair carries the group's current conditions and the one being edited.
            customRulesNavigator.navigate(ImmutablePair.of(customRule.conditions, customCondition))
        } catch (e: IndexOutOfBoundsException) {
            // For a group position outside the list, the editor gets an empty list and no
            // condition.
            customRulesNavigator.navigate(ImmutablePair.of(arrayListOf<CustomRuleCondition>(), null))
        }

    }

    override fun addCondition(groupPosition: Int) {
        // The group is stored and currentlyEditingCondition is cleared, so addOrUpdateCondition will append.
        updateState(state.copy(positionOfEditingGroup = groupPosition, currentlyEditingCondition = null))

        try {
            val customRule = state.customRules[groupPosition]
            // A null second element marks that no existing condition is being edited.
            customRulesNavigator.navigate(ImmutablePair.of(customRule.conditions, null))
        } catch (e: IndexOutOfBoundsException) {
            // Here the out-of-range case navigates with a bare empty list rather than a pair.
            customRulesNavigator.navigate(arrayListOf<CustomRuleCondition>())
        }

    }

    override fun onBackPressed3(): Boolean {
        // From transaction details, back only refreshes the view's rules and stays on the screen;
        // from other origins it dismisses.
        when (state.accessedFrom) {
            AccessOrigin.ACCESS_FROM_EDIT_CATEGORY_DETAILS_SCREEN,
            AccessOrigin.ACCESS_ORIGIN_UNDEFINED -> onDismissRequested()
            AccessOrigin.ACCESS_FROM_TRANSACTION_DETAILS_SCREEN -> customRulesView.refreshRules()
        }

        // Always true, so the back press never goes on to a default handler.
        return true
    }
}
