package de.veldadex.kernel.banking;

/**
 * One choice of a custom rule condition: identifier is stored as the condition value, name is shown.
 */
public final class CustomRuleConditionOption implements java.io.Serializable {
    final String identifier;

    final String name;

    public CustomRuleConditionOption(
            String identifier,
            String name) {
        this.identifier = identifier;
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "CustomRuleConditionOption{"
                + "identifier=" + identifier
                + ",name=" + name
                + "}";
    }
}
