package de.veldadex.ui.view

import app.data.model.Category2

interface PlanTagsView : BaseView {
    interface PlanTagsListener {
        fun onTagSelected(selectedTag: Category2)
    }

    /**
     * The list, its elements and the plan id are all nullable.
     */
    fun setTags(categories: List<Category2?>?)
    fun setSelectedTagIds(selectedTagIds: List<String?>?)
    fun setCurrentFinancialPlanId(currentFinancialPlanId: String?)
    fun setListener(listener: PlanTagsListener?)
}
