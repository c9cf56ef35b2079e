/*
 * Category detail contract: callers set the detailed category, its transaction count, its
 * subcategories and its system and custom rules, and the nullable listener receives edit,
 * show-transactions, delete, move, rename, add and selection callbacks.
 */
package de.veldadex.ui.view

import app.data.model.Category3
import app.data.model.SystemRuleWrapper
import de.veldadex.kernel.banking.CustomRule

interface RulesView : VisibleView {

    interface RulesListener {
        fun onEditSystemRulesClicked()

        fun onShowTransactionsClicked()
        fun onEditCustomRulesClicked()
        fun onCategoryDeleted(category: Category3)
        fun onCategoryMoved(category: Category3)
        /**
         * A rename reports the category's id and new name. onCategoryAdded carries only the name.
         */
        fun onCategoryRenamed(categoryId: String, name: String)
        fun onCategoryAdded(name: String)
        /**
         * Takes a nullable id, unlike onCategoryDeleted and onCategoryMoved, which pass the whole
         * category.
         */
        fun onCategorySelected(categoryId: String?)
    }

    var listener: RulesView.RulesListener?
    var systemRules: List<SystemRuleWrapper>
    var customRules: List<CustomRule>
    var subCategories: List<Category3>
    var detailedCategory: Category3?
    var detailedCategoryTransactionsCount: Int
}
