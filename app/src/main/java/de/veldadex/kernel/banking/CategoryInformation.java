/*
 * Wraps a list of Category objects in one serializable holder. The list is stored by reference,
 * and each Category in it may carry its own subCategories.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public final class CategoryInformation implements java.io.Serializable {

    final ArrayList<Category> allCategories;

    public CategoryInformation(ArrayList<Category> allCategories) {
        this.allCategories = allCategories;
    }

    public ArrayList<Category> getAllCategories() {
        return allCategories;
    }

    @Override
    public String toString() {
        return "CategoryInformation{" +
                "allCategories=" + allCategories +
        "}";
    }

}
