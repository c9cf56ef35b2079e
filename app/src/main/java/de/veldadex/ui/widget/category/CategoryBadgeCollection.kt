/*
 * Shows a list of categories as badges. A single FlowLayout child is created once in init and set
 * up as a presentation-style holder. setCategories refills it with one CategoryBadgeView per
 * category.
 */
package de.veldadex.ui.widget.category

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import app.data.model.Category3
import de.veldadex.ui.widget.edittag.EditTagHolderType
import de.veldadex.ui.widget.edittag.FlowLayout
import de.veldadex.ui.widget.edittag.FlowLayoutStyle
import de.veldadex.ui.widget.edittag.TagItemType

class CategoryBadgeCollection(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private val flowLayout: FlowLayout

    /**
     * The flow layout spans the parent's full width and takes only the height its content needs.
     */
    init {
        flowLayout = FlowLayout(context)
        flowLayout.setFlowLayoutIdentification(EditTagHolderType.ALL_TAGS_HOLDER)
        flowLayout.setFlowLayoutStyleEnum(FlowLayoutStyle.STYLE_PRESENT)
        val flowsFlowLayoutParam = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        flowLayout.layoutParams = flowsFlowLayoutParam
        addView(flowLayout)
    }

    /**
     * Earlier badges are cleared first, so each call replaces the shown set, and an empty list
     * leaves no badges. Badges keep the list's order and are each tagged ITEM_CATEGORY_BADGE.
     */
    fun setCategories(categoryList: List<Category3>) {
        flowLayout.removeAllViews()
        for (category3 in categoryList) {
            val badgeView = CategoryBadgeView(context, category3)
            badgeView.layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            badgeView.tag = TagItemType.ITEM_CATEGORY_BADGE
            flowLayout.addView(badgeView)
        }
    }

}
