/*
 * Wraps either a TrendsReport or a CategoryReport and gives one view over whichever is present.
 * Each accessor reads from trendsReport when it is non-null and otherwise falls back to
 * categoryReport with a non-null assertion. So at least one of the two must be passed; with both
 * null, every accessor throws. When both are given, trendsReport always wins. allCategories builds
 * a new list on each read, placing incoming categories, then the shared separator entry, then
 * outgoing categories.
 */
package de.veldadex.ui.model

import de.veldadex.kernel.banking.CategoryReport
import de.veldadex.kernel.banking.CategoryReportListData
import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.ReportValue
import de.veldadex.kernel.banking.TrendsReport
import java.io.Serializable

class CategoryReportModel2(
    private val trendsReport: TrendsReport? = null,
    private val categoryReport: CategoryReport? = null
) : Serializable {
    val category: CategoryReportListData
        get() = if (trendsReport != null) trendsReport.category else categoryReport!!.category
    val filterIds: ArrayList<String>
        get() = if (trendsReport != null) trendsReport.category.filterTransactionDatabaseIDs else categoryReport!!.category.filterTransactionDatabaseIDs

    /**
     * Uses trendsReport's flag when it exists and reads categoryReport only when trendsReport is
     * null.
     */
    fun hasData() = trendsReport?.hasData ?: categoryReport!!.hasData

    /**
     * Example: 2 incoming and 3 outgoing give 6 entries with the separator at index 2; one empty
     * side gives no separator, and both empty give an empty list.
     */
    val allCategories: ArrayList<CategoryReport>
        get() {
            val result: ArrayList<CategoryReport> = arrayListOf()
            if (trendsReport != null) {
                if (trendsReport.listCategoriesIncoming.isNotEmpty()) {
                    result.addAll(trendsReport.listCategoriesIncoming)
                }
                // The separator is added only when both sides have entries, so it never starts or
                // ends the list.
                if (trendsReport.listCategoriesIncoming.isNotEmpty() && trendsReport.listCategoriesOutgoing.isNotEmpty()) {
                    result.add(separatorReport)
                }
                if (trendsReport.listCategoriesOutgoing.isNotEmpty()) {
                    result.addAll(trendsReport.listCategoriesOutgoing)
                }
            } else {
                // Same assembly for categoryReport; the assertion throws here if neither report
                // was supplied.
                if (categoryReport!!.listCategoriesIncoming.isNotEmpty()) {
                    result.addAll(categoryReport.listCategoriesIncoming)
                }
                if (categoryReport.listCategoriesIncoming.isNotEmpty() && categoryReport.listCategoriesOutgoing.isNotEmpty()) {
                    result.add(separatorReport)
                }
                if (categoryReport.listCategoriesOutgoing.isNotEmpty()) {
                    result.addAll(categoryReport.listCategoriesOutgoing)
                }
            }
            return result
        }

    /**
     * One separator instance, with empty strings, zero amounts and empty lists, is reused by
     * reference in every list built by allCategories.
     */
    companion object {
        // Placeholder entry inserted between incoming and outgoing categories
        private val separatorReport = CategoryReport(
            false,
            "SEPARATOR_ID",
            false,
            CategoryReportListData(
                "",
                "",
                "",
                ReportValue(
                    "",
                    Decimal(0, 0)
                ),
                ReportValue(
                    "",
                    Decimal(0, 0)
                ),
                ReportValue(
                    "",
                    Decimal(0, 0)
                ),
                "",
                arrayListOf()
            ),
            arrayListOf(),
            arrayListOf(),
            arrayListOf(),
            arrayListOf()
        )
    }

}
