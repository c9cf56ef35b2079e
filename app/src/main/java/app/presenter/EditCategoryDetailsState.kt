/*
 * Holds the editing state of a category-details screen: the category being edited, pending delete,
 * move and create lists, original and edited custom rules, original and edited system rule ids,
 * and operations postponed until later. The two change checks compare each original value with its
 * edited one. Postponed operations are exposed to BaseStatusInteractor through statuses. Being a
 * data class, copy() hands the same MutableList instances to the new copy, so changing a list in
 * one copy shows up in the other.
 */
package app.presenter

import de.veldadex.kernel.banking.CustomRule
import de.veldadex.ui.interactor.BaseStatusInteractor
import de.veldadex.ui.interactor.CategoryActionUseCase
import java.io.Serializable

data class EditCategoryDetailsState(
    val categoryId: String = "",
    val categoryName: String = "",
    val deleteCategoryIds: MutableList<String> = mutableListOf(),
    val moveCategoryIds: MutableList<String> = mutableListOf(),
    val createdCategoriesNames: MutableList<String> = mutableListOf(),
    val originalCustomRules: List<CustomRule> = mutableListOf(),
    val editedCustomRules: MutableList<CustomRule> = mutableListOf(),
    val suggestedCustomRule: CustomRule? = null,
    val shouldLoadSuggestedCustomRule: Boolean = true,
    val navigationGoal: RulesEditAction = RulesEditAction.STAY_IN_EDIT_CATEGORY_DETAILS_SCREEN,
    val originalSystemRuleIds: MutableList<String> = mutableListOf(),
    val isIncludedInReporting: Boolean? = null,
    val editedSystemRuleIds: List<String> = emptyList(),
    val systemRulesToRemoveFromOtherCategory: List<String> = emptyList(),
    val transactionId: String = "",
    // postponed navigation and operations
    val postponedNavigation: Any? = null,
    private var postponedOperations: MutableList<Pair<CategoryActionUseCase.CategoryAction, CategoryActionUseCase.CategoryActionRequest>> = mutableListOf(),
) : Serializable, BaseStatusInteractor.StatusSource {

    /**
     * Returns the postponedOperations list itself rather than a copy, so anything a caller adds to
     * or removes from statuses changes the postponed operations of this state.
     */
    override val statuses: MutableList<Pair<CategoryActionUseCase.CategoryAction, CategoryActionUseCase.CategoryActionRequest>> get() =
        postponedOperations

    /**
     * Compares the string forms of both lists, so the result relies on CustomRule.toString and on
     * order: the same two rules held as [a, b] and [b, a] count as changed.
     */
    fun isCustomRulesUnchanged() = originalCustomRules.toString().contentEquals(editedCustomRules.toString())

    /**
     * List equality checks elements in order, so ["x", "y"] against ["y", "x"] counts as a change;
     * any rule queued for removal from another category also counts, even when the id lists match.
     */
    fun hasNoSystemRuleChanges() =
        originalSystemRuleIds == editedSystemRuleIds && systemRulesToRemoveFromOtherCategory.isEmpty()

    /**
     * Replaces the data-class toString; postponedOperations is read through statuses, which
     * returns the same list.
     */
    override fun toString(): String {
        return "EditCategoryDetailsPresenterState(" +
                "categoryId=$categoryId, " +
                "categoryName=$categoryName, " +
                "deleteCategoryIds=$deleteCategoryIds, " +
                "moveCategoryIds=$moveCategoryIds, " +
                "createdCategoriesNames=$createdCategoriesNames, " +
                "originalCustomRules=$originalCustomRules, " +
                "editedCustomRules=$editedCustomRules, " +
                "suggestedCustomRule=$suggestedCustomRule, " +
                "shouldLoadSuggestedCustomRule=$shouldLoadSuggestedCustomRule, " +
                "navigationGoal=$navigationGoal, " +
                "originalSystemRuleIds=$originalSystemRuleIds, " +
                "isIncludedInReporting=$isIncludedInReporting, " +
                "editedSystemRuleIds=$editedSystemRuleIds, " +
                "systemRulesToRemoveFromOtherCategory=$systemRulesToRemoveFromOtherCategory, " +
                "transactionId=$transactionId, " +
                "postponedNavigation=$postponedNavigation, " +
                "postponedOperations=${statuses}" +
                ")"
    }
}
