/*
 * Describes one purchasable group: an identifier, display texts, icon and color names, a select
 * caption, a recommended tag, and the Product entries it contains. Groups arrive inside
 * PaywallOverview's available groups, and a caller passes one back to PaywallModel.groupDetails
 * and priceTag.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;
import java.util.ArrayList;

public final class ProductGroup implements Serializable {
    /**
     * equals and hashCode are not overridden, so two groups with the same identifier are still
     * unequal as objects and as hash keys; match groups by this identifier.
     */
    final String identifier;
    final String title;
    final String subtitle;
    final String text;
    final String iconName;
    final String colorName;
    final String select;
    final String recommendedTag;
    /**
     * getProducts returns this list itself, so changes made through it are visible to every holder
     * of this group.
     */
    final ArrayList<Product> products;

    public ProductGroup(
        String identifier,
        String title,
        String subtitle,
        String text,
        String iconName,
        String colorName,
        String select,
        String recommendedTag,
        ArrayList<Product> products) {
        this.identifier = identifier;
        this.title = title;
        this.subtitle = subtitle;
        this.text = text;
        this.iconName = iconName;
        this.colorName = colorName;
        this.select = select;
        this.recommendedTag = recommendedTag;
        this.products = products;
    }
    public String getIdentifier() {
        return identifier;
    }
    public String getTitle() {
        return title;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public String getText() {
        return text;
    }
    public String getIconName() {
        return iconName;
    }
    public String getColorName() {
        return colorName;
    }
    public String getSelect() {
        return select;
    }
    public String getRecommendedTag() {
        return recommendedTag;
    }
    public ArrayList<Product> getProducts() {
        return products;
    }

    @Override
    public String toString() {
        return "ProductGroup{" +
                "identifier=" + identifier + "," +
                "title=" + title + "," +
                "subtitle=" + subtitle + "," +
                "text=" + text + "," +
                "iconName=" + iconName + "," +
                "colorName=" + colorName + "," +
                "select=" + select + "," +
                "recommendedTag=" + recommendedTag + "," +
                "products=" + products +
        "}";
    }
}
