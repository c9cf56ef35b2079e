/*
 * Bundles the result of a category edit: the category id, edited and removed system rule ids, the
 * custom rules with a changed flag, a from-transaction flag and a list of postponed category
 * actions. It is Serializable, and as a StatusSource it returns those postponed actions.
 */
package app.presenter

import de.veldadex.kernel.banking.CustomRule
import de.veldadex.ui.interactor.BaseStatusInteractor.StatusSource
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryAction
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryActionRequest
import java.io.Serializable

data class CategorizationPreviewNavigationModel(private val postponedOperations: List<Pair<CategoryAction, CategoryActionRequest>>, val editedCategoryId: String, val editedSystemRuleIds: List<String>?, val systemRulesToRemoveFromOtherCategory: List<String>?, val editedCustomRules: List<CustomRule>, val customRulesChanged: Boolean, val categorizeFromTransaction: Boolean) : Serializable, StatusSource {

    override val statuses: MutableList<Pair<CategoryAction, CategoryActionRequest>> get() {
        // The cast does not copy, so statuses is the same list instance given to the constructor.
        return postponedOperations as MutableList
    }
}
