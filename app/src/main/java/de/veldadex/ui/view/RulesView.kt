package de.veldadex.ui.view

import app.data.model.Category3
import app.data.model.SystemRuleWrapper
import de.veldadex.kernel.banking.CustomRule

interface RulesView : VisibleView {

    interface RulesListener {
        fun onBackPressed()

        fun onSaveClicked()
        fun onNewRuleClicked()
        fun onCategorySelected(category: Category3)
        fun onCategoryRemoved(category: Category3)
        /**
         * A created rule reports its id and text. onRuleEdited carries only the text.
         */
        fun onRuleCreated(ruleId: String, ruleText: String)
        fun onRuleDeleted(ruleId: String)
        fun onRuleEdited(categoryId: String?)
    }

    var listener: RulesView.RulesListener?
    var systemRules: List<SystemRuleWrapper>
    var customRules: List<CustomRule>
    var subCategories: List<Category3>
    var detailedCategory: Category3?
    /**
     * The transaction count is set apart from the category itself.
     */
    var detailedCategoryTransactionsCount: Int
}
