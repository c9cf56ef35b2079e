/*
 * Describes a category to create: a string identifier, the CategoryID of its parent, a name,
 * system rule identifiers and a reporting flag. Both migration result types carry lists of these
 * as categoryCreations.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public final class CategoryCreation implements java.io.Serializable {

    /**
     * A plain String, whereas other types point at categories through CategoryID, whose
     * CategoryIDType includes a CREATIONIDENTIFIER constant.
     */
    final String identifier;

    final CategoryID parentCategoryID;

    final String name;

    final ArrayList<String> systemRuleIdentifiers;

    final boolean isIncludedInReporting;

    public CategoryCreation(
            String identifier,
            CategoryID parentCategoryID,
            String name,
            ArrayList<String> systemRuleIdentifiers,
            boolean isIncludedInReporting) {
        this.identifier = identifier;
        // The parent is stored as given; nothing here checks for null or which CategoryIDType it
        // carries.
        this.parentCategoryID = parentCategoryID;
        this.name = name;
        this.systemRuleIdentifiers = systemRuleIdentifiers;
        this.isIncludedInReporting = isIncludedInReporting;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean getIsIncludedInReporting() {
        return isIncludedInReporting;
    }

    public String getName() {
        return name;
    }

    public CategoryID getParentCategoryID() {
        return parentCategoryID;
    }

    public ArrayList<String> getSystemRuleIdentifiers() {
        return systemRuleIdentifiers;
    }

    @Override
    public String toString() {
        return "CategoryCreation{" +
                "identifier=" + identifier +
                ",parentCategoryID=" + parentCategoryID +
                ",name=" + name +
                ",systemRuleIdentifiers=" + systemRuleIdentifiers +
                ",isIncludedInReporting=" + isIncludedInReporting +
        "}";
    }

}
