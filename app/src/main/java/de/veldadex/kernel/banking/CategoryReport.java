/*
 * Describes one node of a category report: flags for data and current selection, an identifier,
 * list data for the node itself, three child lists and a list of CategoryReportGraphData entries.
 * Each child list holds further CategoryReport nodes, so a report forms a tree that toString
 * prints by recursing into every child.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public final class CategoryReport implements java.io.Serializable {

    /**
     * Stored apart from the lists; nothing here ties hasData to whether any list or the graph data
     * is empty.
     */
    final boolean hasData;

    final String identifier;

    /**
     * Each node carries its own flag, so nothing here prevents several nodes in one tree from
     * being marked current.
     */
    final boolean isCurrentCategory;

    final CategoryReportListData category;

    /**
     * Three separate child lists: overall, incoming and outgoing. The constructor does not check
     * how they relate, so the same child may appear in several of them.
     */
    final ArrayList<CategoryReport> listCategories;

    final ArrayList<CategoryReport> listCategoriesIncoming;

    final ArrayList<CategoryReport> listCategoriesOutgoing;

    /**
     * Graph entries are CategoryReportGraphData values, each with its own isCurrentCategory flag
     * and a list of identifier strings.
     */
    final ArrayList<CategoryReportGraphData> graphCategories;

    public CategoryReport(
            boolean hasData,
            String identifier,
            boolean isCurrentCategory,
            CategoryReportListData category,
            ArrayList<CategoryReport> listCategories,
            ArrayList<CategoryReport> listCategoriesIncoming,
            ArrayList<CategoryReport> listCategoriesOutgoing,
            ArrayList<CategoryReportGraphData> graphCategories) {
        this.hasData = hasData;
        this.identifier = identifier;
        this.isCurrentCategory = isCurrentCategory;
        this.category = category;
        this.listCategories = listCategories;
        this.listCategoriesIncoming = listCategoriesIncoming;
        this.listCategoriesOutgoing = listCategoriesOutgoing;
        this.graphCategories = graphCategories;
    }

    public CategoryReportListData getCategory() {
        return category;
    }

    public ArrayList<CategoryReportGraphData> getGraphCategories() {
        return graphCategories;
    }

    public boolean getHasData() {
        return hasData;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean getIsCurrentCategory() {
        return isCurrentCategory;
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
        return "CategoryReport{" +
                "hasData=" + hasData +
                ",identifier=" + identifier +
                ",isCurrentCategory=" + isCurrentCategory +
                ",category=" + category +
                ",listCategories=" + listCategories +
                ",listCategoriesIncoming=" + listCategoriesIncoming +
                ",listCategoriesOutgoing=" + listCategoriesOutgoing +
                ",graphCategories=" + graphCategories +
        "}";
    }

}
