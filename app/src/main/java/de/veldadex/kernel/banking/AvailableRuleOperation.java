/*
 * Describes one operation that a custom rule condition can use, together with the texts for its
 * value input. It holds the operation type, the kind of value the operation takes, a list of
 * choice options, a display name, and a title, placeholder and description for the value. All
 * seven fields are set once in the constructor and read back through getters.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

final public class AvailableRuleOperation implements Serializable {
    final CustomRuleConditionOperation type;

    final CustomRuleConditionValueType valueType;

    final ArrayList<CustomRuleConditionOption> choiceOptions;

    final String name;

    final String valueTitle;

    final String valuePlaceholder;

    final String valueDescription;

    /**
     * Nothing here links choiceOptions to valueType: the list is stored by reference whatever the
     * value type is, and it may be empty or null. toString prints the list through its own
     * toString.
     */
    public AvailableRuleOperation(CustomRuleConditionOperation type, CustomRuleConditionValueType valueType, ArrayList<CustomRuleConditionOption> choiceOptions, String name, String valueTitle, String valuePlaceholder, String valueDescription) {
        this.type = type;
        this.valueType = valueType;
        this.choiceOptions = choiceOptions;
        this.name = name;
        this.valueTitle = valueTitle;
        this.valuePlaceholder = valuePlaceholder;
        this.valueDescription = valueDescription;
    }

    public ArrayList<CustomRuleConditionOption> getChoiceOptions() {
        return choiceOptions;
    }

    public String getName() {
        return name;
    }

    public CustomRuleConditionOperation getType() {
        return type;
    }

    public String getValueDescription() {
        return valueDescription;
    }

    public String getValuePlaceholder() {
        return valuePlaceholder;
    }

    public String getValueTitle() {
        return valueTitle;
    }

    public CustomRuleConditionValueType getValueType() {
        return valueType;
    }

    @Override
    public String toString() {
        return "AvailableRuleOperation{" +
                "type=" + this.type +
                ",valueType=" + this.valueType +
                ",choiceOptions=" + this.choiceOptions +
                ",name=" + this.name +
                ",valueTitle=" + this.valueTitle +
                ",valuePlaceholder=" + this.valuePlaceholder +
                ",valueDescription=" + this.valueDescription +
        "}";
    }

}
