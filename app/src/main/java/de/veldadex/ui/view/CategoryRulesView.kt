package de.veldadex.ui.view

import app.data.model.Category3
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.SystemRule
import de.veldadex.ui.widget.CategoryRuleView

interface CategoryRulesView : VisibleView {

    /**
     * Also receives per-rule events through CategoryRuleListener.
     */
    interface CategoryRulesListener : CategoryRuleView.CategoryRuleListener {
        fun onSaveClicked()
        fun onRuleAddClicked()
        fun onCategoryAddClicked()
        fun onRuleChanged(ruleId: String, value: String)
        fun onCategoryNameChanged(name: String)
        /**
         * A query, not an event: the view reads the current category name from the listener.
         */
        fun getCategoryName(): String
        fun onBackClicked()
        fun onIncludedInReportingChanged(value: Boolean)
    }

    fun setListener(listener: CategoryRulesListener)
    fun setSitCategory(category: Category3)
    /**
     * Takes a MutableList, unlike the other list setters here.
     */
    fun setSubCategories(subCategories: MutableList<Category3>)
    fun setSystemRuleList(systemRuleList: List<SystemRule>)
    fun setCustomRulesList(customRuleList: List<CustomRule>)
    fun refreshRules()
    fun setIncludedInReporting(boolean: Boolean)
}
