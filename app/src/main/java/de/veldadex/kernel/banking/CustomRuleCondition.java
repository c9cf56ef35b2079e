/*
 * Describes one condition of a custom rule: an operation, a string value, and two lists that
 * identify accounts, one by database ID and one by kernel object ID. The constructor stores
 * everything as given, so a condition can carry a value and account lists whatever operation it
 * names.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class CustomRuleCondition implements Serializable {
    final CustomRuleConditionOperation operation;

    /**
     * The field's type is String, so even for the AMOUNT operation a number reaches the rule as
     * text and has to be parsed by whoever evaluates it.
     */
    final String value;

    final ArrayList<String> accountDatabaseIDs;

    final ArrayList<String> accountKernelObjectIDs;

    public CustomRuleCondition(CustomRuleConditionOperation operation,
            String value,
            ArrayList<String> accountDatabaseIDs,
            ArrayList<String> accountKernelObjectIDs) {
        this.operation = operation;
        this.value = value;
        this.accountDatabaseIDs = accountDatabaseIDs;
        this.accountKernelObjectIDs = accountKernelObjectIDs;
    }

    public ArrayList<String> getAccountDatabaseIDs() {
        return accountDatabaseIDs;
    }

    public ArrayList<String> getAccountKernelObjectIDs() {
        return accountKernelObjectIDs;
    }

    public CustomRuleConditionOperation getOperation() {
        return operation;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "CustomRuleCondition{" +
                "operation=" + this.operation + "," +
                "value=" + this.value + "," +
                "accountDatabaseIDs=" + this.accountDatabaseIDs + "," +
                "accountKernelObjectIDs=" + this.accountKernelObjectIDs +
        "}";
    }
}
