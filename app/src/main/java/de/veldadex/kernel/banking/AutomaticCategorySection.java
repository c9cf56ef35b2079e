/*
 * Groups child categories under a string called initial, the middle level between an
 * AutomaticCategory and its AutomaticChildCategory entries.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

final public class AutomaticCategorySection implements Serializable {
    final String initial;

    final ArrayList<AutomaticChildCategory> childCategories;

    /**
     * The child list is kept by reference, so later changes the caller makes to it show up here
     * and in toString.
     */
    public AutomaticCategorySection(String initial, ArrayList<AutomaticChildCategory> childCategories) {
        this.initial = initial;
        this.childCategories = childCategories;
    }

    public ArrayList<AutomaticChildCategory> getChildCategories() {
        return childCategories;
    }

    public String getInitial() {
        return initial;
    }

    @Override
    public String toString() {
        return "AutomaticCategorySection{" +
                "initial=" + this.initial +
                ",childCategories=" + this.childCategories +
        "}";
    }

}
