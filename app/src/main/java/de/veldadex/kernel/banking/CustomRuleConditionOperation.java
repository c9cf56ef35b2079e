/*
 * Six condition operations, selected through CustomRuleCondition.operation.
 */
package de.veldadex.kernel.banking;

public enum CustomRuleConditionOperation {
    CONTAINSALLWORDS,
    CONTAINSANYWORD,
    CONTAINSNOTANYWORD,
    AMOUNT,
    LOWPRIORITY,
    ACCOUNTS;
}
