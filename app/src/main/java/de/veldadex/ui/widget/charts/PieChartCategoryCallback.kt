/*
 * ReportsPieChart reports the selected category identifiers here; an empty list means none.
 */
package de.veldadex.ui.widget.charts

interface PieChartCategoryCallback {
    fun onCategoriesSelected(categories:List<String>)
}
