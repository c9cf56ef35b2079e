/*
 * Bundles one trends report result: a hasData flag, an identifier, one CategoryReportListData and
 * three lists of CategoryReport named for all, incoming and outgoing categories. All of these are
 * set once, and the class is serializable. TrendsReportModel.reportData returns it, and
 * reportDataFrom takes it back together with a category ID.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * implemented as immutable object (only constructor and getters)
 */
final public class TrendsReport implements Serializable {
    /**
     * hasData is stored as given and not derived from the lists, so a report can hold false beside
     * non-empty lists or true beside empty ones. The three lists are kept as the references passed
     * in.
     */
    public TrendsReport(boolean hasData, String identifier, CategoryReportListData category, ArrayList<CategoryReport> listCategories, ArrayList<CategoryReport> listCategoriesIncoming, ArrayList<CategoryReport> listCategoriesOutgoing) {
        this.hasData = hasData;
        this.identifier = identifier;
        this.category = category;
        this.listCategories = listCategories;
        this.listCategoriesIncoming = listCategoriesIncoming;
        this.listCategoriesOutgoing = listCategoriesOutgoing;
    }
    final boolean hasData;
    final String identifier;
    final CategoryReportListData category;
    final ArrayList<CategoryReport> listCategories;
    final ArrayList<CategoryReport> listCategoriesIncoming;
    final ArrayList<CategoryReport> listCategoriesOutgoing;

    public CategoryReportListData getCategory() {
        return category;
    }

    public boolean getHasData() {
        return hasData;
    }

    public String getIdentifier() {
        return identifier;
    }

    public ArrayList<CategoryReport> getListCategories() {
        return listCategories;
    }

    public ArrayList<CategoryReport> getListCategoriesIncoming() {
        return listCategoriesIncoming;
    }

    public ArrayList<CategoryReport> getListCategoriesOutgoing() {
        return listCategoriesOutgoing;
    }

    @Override
    public String toString() {
        return "TrendsReport{" + "hasData=" + hasData + "," + "identifier=" + identifier + "," + "category=" + category + "," + "listCategories=" + listCategories + "," + "listCategoriesIncoming=" + listCategoriesIncoming + "," + "listCategoriesOutgoing=" + listCategoriesOutgoing + "}";
    }

}
