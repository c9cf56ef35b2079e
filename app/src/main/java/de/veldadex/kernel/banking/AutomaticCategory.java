/*
 * Describes a category by an identifier, a localization string and an icon name, with its children
 * grouped into AutomaticCategorySection objects. Together they form a two-level tree: category,
 * then sections, then AutomaticChildCategory leaves. The section list is stored and returned by
 * reference.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

final public class AutomaticCategory implements Serializable {
    final String identifier;

    final String localization;

    final String iconName;

    final ArrayList<AutomaticCategorySection> childCategorySections;

    /**
     * An empty or null section list is stored as given; toString then prints [] or null for it.
     */
    public AutomaticCategory(String identifier, String localization, String iconName, ArrayList<AutomaticCategorySection> childCategorySections) {
        this.identifier = identifier;
        this.localization = localization;
        this.iconName = iconName;
        this.childCategorySections = childCategorySections;
    }

    public ArrayList<AutomaticCategorySection> getChildCategorySections() {
        return childCategorySections;
    }

    public String getIconName() {
        return iconName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLocalization() {
        return localization;
    }

    @Override
    public String toString() {
        return "AutomaticCategory{" +
                "identifier=" + this.identifier +
                ",localization=" + this.localization +
                ",iconName=" + this.iconName +
                ",childCategorySections=" + this.childCategorySections +
        "}";
    }

}
