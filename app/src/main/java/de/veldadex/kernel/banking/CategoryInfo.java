/*
 * Pairs an AutomaticCategory as the top level with an AutomaticChildCategory beneath it. Both are
 * stored as given, and nothing checks that the child belongs to that top category.
 */
package de.veldadex.kernel.banking;

public final class CategoryInfo implements java.io.Serializable {

    final AutomaticCategory topCategory;

    final AutomaticChildCategory subCategory;

    public CategoryInfo(
            AutomaticCategory topCategory,
            AutomaticChildCategory subCategory) {
        this.topCategory = topCategory;
        this.subCategory = subCategory;
    }

    public AutomaticChildCategory getSubCategory() {
        return subCategory;
    }

    public AutomaticCategory getTopCategory() {
        return topCategory;
    }

    @Override
    public String toString() {
        return "CategoryInfo{" +
                "topCategory=" + topCategory +
                ",subCategory=" + subCategory +
        "}";
    }

}
