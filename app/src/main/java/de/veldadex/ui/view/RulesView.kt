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
        fun onRuleEdited(ruleText: String)
    }

    fun setListener(listener: RulesView.RulesListener)
    fun setSystemRules(systemRulesData: List<SystemRuleWrapper>)
    fun setCustomRules(customRulesData: List<CustomRule>)
    fun setSubCategories(subCategoriesData: List<Category3>)
    fun setDetailedCategory(detailedCategory: Category3)
    /**
     * The transaction count is set apart from the category itself.
     */
    fun setDetailedCategoryTransactionsCount(detailedCategoryTransactionsCount: Int)
}
