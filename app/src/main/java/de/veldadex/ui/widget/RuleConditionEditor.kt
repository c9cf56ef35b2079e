package de.veldadex.ui.widget

import de.veldadex.kernel.banking.CustomRuleCondition

/**
 * Conditions are addressed by the position of their rule in the list.
 */
interface RuleConditionEditor {

    fun editCondition(position: Int, ruleCondition: CustomRuleCondition?)
    fun isRuleEmpty(position: Int): Boolean
    fun removeCondition(position: Int, ruleCondition: CustomRuleCondition)
    fun addCondition(position: Int)
    fun isOnlyEmptyRule(): Boolean
    fun removeRule(position: Int)
}
