/*
 * Category rules view contract: callers set the category, its subcategories, its system and custom
 * rule lists and its reporting flag, while the listener receives edit, move, delete, rename and
 * add actions.
 */
package de.veldadex.ui.view

import app.data.model.Category3
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.SystemRule
import de.veldadex.ui.widget.CategoryRuleView

interface CategoryRulesView : VisibleView {

    /**
     * Extends the rule widget's listener, so one object handles both the screen-level callbacks
     * and the per-rule callbacks.
     */
    interface CategoryRulesListener : CategoryRuleView.CategoryRuleListener {
        fun onMoveCategoryClicked()
        fun onEditCustomRulesClicked()
        fun onDeleteCategoryClicked()
        fun onCategoryRenamed(categoryId: String, name: String)
        fun onCategoryAdded(name: String)
        fun getCategoryName(): String
        fun onEditSystemRulesClicked()
        fun onIncludedInReportingChanged(value: Boolean)
    }

    var listener: CategoryRulesListener?
    var sitCategory: Category3?
    /**
     * Shows the category's subcategories.
     */
    var subCategories: List<Category3>
    var systemRuleList: List<SystemRule>
    var customRulesList: List<CustomRule>
    fun refreshRules()
    var isIncludedInReporting: Boolean
}
