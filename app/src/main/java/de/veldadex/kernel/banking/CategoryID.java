/*
 * Names a category by an identifier string paired with a CategoryIDType, so one string field can
 * hold any of the kinds that enum lists.
 */
package de.veldadex.kernel.banking;

public final class CategoryID implements java.io.Serializable {

    final CategoryIDType type;

    final String identifier;

    public CategoryID(
            CategoryIDType type,
            String identifier) {
        this.type = type;
        // Neither value is checked; a null type or identifier is stored and printed as "null".
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public CategoryIDType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "CategoryID{" +
                "type=" + type +
                ",identifier=" + identifier +
        "}";
    }

}
