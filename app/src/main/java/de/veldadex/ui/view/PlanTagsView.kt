/*
 * Declares a tag picker for a financial plan: all tags and the selected tag ids are set as
 * properties, and picks reach the listener.
 */
package de.veldadex.ui.view

import app.data.model.Category2

interface PlanTagsView : BaseView {
    interface PlanTagsListener {
        fun onTagSelected(selectedTag: Category2)
    }

    /**
     * The plan id may be null.
     */
    var tags: List<Category2>
    var selectedTagIds: List<String>
    var currentFinancialPlanId: String?
    var listener: PlanTagsListener?
}
