/*
 * Groups a list of CustomRuleCondition entries into one rule. The list is stored and returned by
 * reference, and this class does not decide how the conditions combine.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class CustomRule implements Serializable {
    final ArrayList<CustomRuleCondition> conditions;

    public CustomRule(ArrayList<CustomRuleCondition> conditions) {
        this.conditions = conditions;
    }

    public ArrayList<CustomRuleCondition> getConditions() {
        return conditions;
    }

    @Override
    public String toString() {
        return "CustomRule{" +
                "conditions=" + this.conditions +
        "}";
    }
}
