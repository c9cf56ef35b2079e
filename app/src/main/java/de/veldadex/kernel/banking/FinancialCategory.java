/*
 * Holds the description of one financial category: display data, its recurrences, flags for the
 * interface, an affiliate, and its place in a tree of categories. Categories link both ways,
 * upward by the parent identifier string and downward through the subCategories list, and nothing
 * here checks that the two agree. The fields are final, but the two lists are shared references,
 * so their contents can still change after construction. It implements Serializable, so by the
 * language's rules every field's runtime type, including list elements, must be serializable for a
 * whole category tree to be written out.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class FinancialCategory implements Serializable {
    final String identifier;

    final String icon;

    final String name;

    final ArrayList<FinancialRecurrence> recurrences;

    final boolean positiveValue;

    final PlanDateType finalDateType;

    final boolean showsTransactionPicker;

    final FinancialAffiliate affiliate;

    final boolean userShouldProvideCategoryFeedback;

    /**
     * Refers to the parent by identifier rather than by object, so serializing a category never
     * follows a reference upward; nothing here checks that the parent's subCategories actually
     * contains this category.
     */
    final String parentCategoryIdentifier;

    /**
     * Both serialization and toString descend into each child, so their cost grows with the size
     * of the whole subtree below this category.
     */
    final ArrayList<FinancialCategory> subCategories;

    /**
     * Stores every argument as given, with no null checks and no copies; the caller's two lists
     * become this object's state, so later edits to them show through the getters.
     */
    public FinancialCategory(
            String identifier,
            String icon,
            String name,
            ArrayList<FinancialRecurrence> recurrences,
            boolean positiveValue,
            PlanDateType finalDateType,
            boolean showsTransactionPicker,
            FinancialAffiliate affiliate,
            boolean userShouldProvideCategoryFeedback,
            String parentCategoryIdentifier,
            ArrayList<FinancialCategory> subCategories) {
        this.identifier = identifier;
        this.icon = icon;
        this.name = name;
        this.recurrences = recurrences;
        this.positiveValue = positiveValue;
        this.finalDateType = finalDateType;
        this.showsTransactionPicker = showsTransactionPicker;
        this.affiliate = affiliate;
        this.userShouldProvideCategoryFeedback = userShouldProvideCategoryFeedback;
        this.parentCategoryIdentifier = parentCategoryIdentifier;
        this.subCategories = subCategories;
    }

    public FinancialAffiliate getAffiliate() {
        return affiliate;
    }

    public PlanDateType getFinalDateType() {
        return finalDateType;
    }

    public String getIcon() {
        return icon;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getParentCategoryIdentifier() {
        return parentCategoryIdentifier;
    }

    public boolean getPositiveValue() {
        return positiveValue;
    }

    public ArrayList<FinancialRecurrence> getRecurrences() {
        return recurrences;
    }

    public boolean getShowsTransactionPicker() {
        return showsTransactionPicker;
    }

    public ArrayList<FinancialCategory> getSubCategories() {
        return subCategories;
    }

    public boolean getUserShouldProvideCategoryFeedback() {
        return userShouldProvideCategoryFeedback;
    }

    /**
     * Prints every field on one line. Lists print through ArrayList.toString, which calls each
     * element's toString, so recurrences and subcategories appear fully nested, and a null field
     * prints as the word null.
     */
    @Override
    public String toString() {
        return "FinancialCategory{"
                + "identifier=" + identifier
                + ",icon=" + icon
                + ",name=" + name
                + ",recurrences=" + recurrences
                + ",positiveValue=" + positiveValue
                + ",finalDateType=" + finalDateType
                + ",showsTransactionPicker=" + showsTransactionPicker
                + ",affiliate=" + affiliate
                + ",userShouldProvideCategoryFeedback=" + userShouldProvideCategoryFeedback
                + ",parentCategoryIdentifier=" + parentCategoryIdentifier
                + ",subCategories=" + subCategories
                + "}";
    }
}
