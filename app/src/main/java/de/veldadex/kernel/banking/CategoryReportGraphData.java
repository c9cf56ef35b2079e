/*
 * Holds one entry of a category graph: a current-category flag, strings for name, value and
 * initials, a percentage and a list of identifier strings. All six values are stored as given and
 * returned unchanged by the getters.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public final class CategoryReportGraphData implements java.io.Serializable {

    final boolean isCurrentCategory;

    final String name;

    /**
     * Held as a String, not a number, so any formatting of the amount is already done when the
     * object is built.
     */
    final String value;

    final String initials;

    /**
     * A long with no range check, so nothing here keeps it within 0 to 100.
     */
    final long percentage;

    /**
     * Stored by reference; CategoryReport has a single identifier string, while this list can hold
     * several.
     */
    final ArrayList<String> listIdentifiers;

    public CategoryReportGraphData(
            boolean isCurrentCategory,
            String name,
            String value,
            String initials,
            long percentage,
            ArrayList<String> listIdentifiers) {
        this.isCurrentCategory = isCurrentCategory;
        this.name = name;
        this.value = value;
        this.initials = initials;
        this.percentage = percentage;
        this.listIdentifiers = listIdentifiers;
    }

    public String getInitials() {
        return initials;
    }

    public boolean getIsCurrentCategory() {
        return isCurrentCategory;
    }

    public ArrayList<String> getListIdentifiers() {
        return listIdentifiers;
    }

    public String getName() {
        return name;
    }

    public long getPercentage() {
        return percentage;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "CategoryReportGraphData{" +
                "isCurrentCategory=" + isCurrentCategory +
                ",name=" + name +
                ",value=" + value +
                ",initials=" + initials +
                ",percentage=" + percentage +
                ",listIdentifiers=" + listIdentifiers +
        "}";
    }

}
