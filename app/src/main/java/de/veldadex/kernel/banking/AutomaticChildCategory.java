/*
 * Leaf of the category tree: it has the same identifier, localization and icon name as
 * AutomaticCategory but no sections below it.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

final public class AutomaticChildCategory implements Serializable {
    final String identifier;

    final String localization;

    final String iconName;

    /**
     * All three strings are stored unchecked, and equals is not overridden, so two children with
     * the same identifier are still distinct objects.
     */
    public AutomaticChildCategory(String identifier, String localization, String iconName) {
        this.identifier = identifier;
        this.localization = localization;
        this.iconName = iconName;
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
        return "AutomaticChildCategory{" +
                "identifier=" + this.identifier +
                ",localization=" + this.localization +
                ",iconName=" + this.iconName +
        "}";
    }

}
