/*
 * Maps each custom rule condition operation to a localized title and to the kind of input its
 * value needs: free text for the three word operations, a choice for amount, account selection for
 * accounts and no value for low priority. Neither when has an else branch, so a new operation
 * constant must be handled in both before the code compiles.
 */
package app.util

import de.veldadex.kernel.banking.CustomRuleConditionOperation
import de.veldadex.kernel.banking.CustomRuleConditionValueType
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings

val CustomRuleConditionOperation.operationName : String
    get() {
        // Each title comes from CategoryManagementStrings at call time, so it follows that
        // helper's current localization.
        return when(this){
            CustomRuleConditionOperation.CONTAINSALLWORDS -> CategoryManagementStrings.customRuleOperationContainsAllWordsTitle()
            CustomRuleConditionOperation.CONTAINSANYWORD -> CategoryManagementStrings.customRuleOperationContainsAnyWordTitle()
            CustomRuleConditionOperation.CONTAINSNOTANYWORD -> CategoryManagementStrings.customRuleOperationContainsNoWordTitle()
            CustomRuleConditionOperation.AMOUNT -> CategoryManagementStrings.customRuleOperationAmountTitle()
            CustomRuleConditionOperation.LOWPRIORITY -> CategoryManagementStrings.customRuleOperationLowPriorityTitle()
            CustomRuleConditionOperation.ACCOUNTS -> CategoryManagementStrings.customRuleOperationAccountTitle()
        }
    }

val CustomRuleConditionOperation.valueType : CustomRuleConditionValueType
    get() {
        // The word-matching operations all share TEXTFIELD, and LOWPRIORITY returns NONE, so it
        // carries no value.
        return when(this){
            CustomRuleConditionOperation.CONTAINSALLWORDS -> CustomRuleConditionValueType.TEXTFIELD
            CustomRuleConditionOperation.CONTAINSANYWORD -> CustomRuleConditionValueType.TEXTFIELD
            CustomRuleConditionOperation.CONTAINSNOTANYWORD -> CustomRuleConditionValueType.TEXTFIELD
            CustomRuleConditionOperation.AMOUNT -> CustomRuleConditionValueType.CHOICE
            CustomRuleConditionOperation.LOWPRIORITY -> CustomRuleConditionValueType.NONE
            CustomRuleConditionOperation.ACCOUNTS -> CustomRuleConditionValueType.ACCOUNTS
        }
    }
