/*
 * Describes one category as a tree node. It holds a database ID, a name, a reporting flag, the
 * custom rules and system rule identifiers attached to it, and a list of child Category objects.
 * CategoryInformation holds a list of these, and CategoryEditProcessModel.updateCategory takes
 * one.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public final class Category implements java.io.Serializable {

    final String categoryDatabaseID;

    /**
     * Custom rules are CustomRule objects, while system rules are held only as identifier strings;
     * the two lists are stored separately and unchanged.
     */
    final ArrayList<CustomRule> customRules;

    final ArrayList<String> systemRuleIdentifiers;

    /**
     * Each child is itself a Category, so the structure can nest to any depth. toString prints
     * each child through its own toString, so the output grows with the tree.
     */
    final ArrayList<Category> subCategories;

    final String name;

    final boolean isIncludedInReporting;

    public Category(
            String categoryDatabaseID,
            ArrayList<CustomRule> customRules,
            ArrayList<String> systemRuleIdentifiers,
            ArrayList<Category> subCategories,
            String name,
            boolean isIncludedInReporting) {
        this.categoryDatabaseID = categoryDatabaseID;
        this.customRules = customRules;
        this.systemRuleIdentifiers = systemRuleIdentifiers;
        this.subCategories = subCategories;
        this.name = name;
        this.isIncludedInReporting = isIncludedInReporting;
    }

    public String getCategoryDatabaseID() {
        return categoryDatabaseID;
    }

    public ArrayList<CustomRule> getCustomRules() {
        return customRules;
    }

    public boolean getIsIncludedInReporting() {
        return isIncludedInReporting;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Category> getSubCategories() {
        return subCategories;
    }

    public ArrayList<String> getSystemRuleIdentifiers() {
        return systemRuleIdentifiers;
    }

    @Override
    public String toString() {
        return "Category{" +
                "categoryDatabaseID=" + categoryDatabaseID +
                ",customRules=" + customRules +
                ",systemRuleIdentifiers=" + systemRuleIdentifiers +
                ",subCategories=" + subCategories +
                ",name=" + name +
                ",isIncludedInReporting=" + isIncludedInReporting +
        "}";
    }

}
