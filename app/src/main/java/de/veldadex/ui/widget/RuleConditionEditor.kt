package de.veldadex.ui.widget

import de.veldadex.kernel.banking.CustomRuleCondition

/**
 * Conditions are addressed by the id of the view that edits them.
 */
interface RuleConditionEditor {

    fun setCondition(viewId: Int, ruleCondition: CustomRuleCondition?)
    fun isValidCondition(viewId: Int): Boolean
    fun addCondition(viewId: Int, ruleCondition: CustomRuleCondition)
    fun removeCondition(viewId: Int)
    fun hasConditions(): Boolean
    fun hasConditionAt(viewId: Int)
}
