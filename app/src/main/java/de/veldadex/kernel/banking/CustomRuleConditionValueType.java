/*
 * Four value types, NONE, TEXTFIELD, CHOICE and ACCOUNTS, with no attached data.
 */
package de.veldadex.kernel.banking;

public enum CustomRuleConditionValueType {
    NONE, TEXTFIELD, CHOICE, ACCOUNTS;
}
