/*
 * Maps the ordinals of CustomRuleConditionValueType.TEXTFIELD, CHOICE and ACCOUNTS to the case
 * numbers 1, 2 and 3, filled once when the class initializes. Any other constant keeps 0, so a
 * lookup for it returns 0.
 */
package de.veldadex.ui.view;

import de.veldadex.kernel.banking.CustomRuleConditionValueType;

// Ordinal lookup table used by switch statements over CustomRuleConditionValueType.
public final class CustomRuleConditionValueTypeSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$kernel$banking$CustomRuleConditionValueType = new int[CustomRuleConditionValueType.values().length];

    static {
        $SwitchMap$de$veldadex$kernel$banking$CustomRuleConditionValueType[CustomRuleConditionValueType.TEXTFIELD.ordinal()] = 1;
        $SwitchMap$de$veldadex$kernel$banking$CustomRuleConditionValueType[CustomRuleConditionValueType.CHOICE.ordinal()] = 2;
        $SwitchMap$de$veldadex$kernel$banking$CustomRuleConditionValueType[CustomRuleConditionValueType.ACCOUNTS.ordinal()] = 3;
    }
}
