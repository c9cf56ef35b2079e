package de.veldadex.ui.widget

import app.model.RuleSource
import de.veldadex.ui.view.CategorySelectionView2
import de.veldadex.ui.widget.swipe.RenameMoveDeleteSwipeCallback

interface CategoryRuleView {

    var viewMode: CategorySelectionView2.CategorySelectionMode
    var selectionMode: Boolean
    var selection: List<String>

    fun setCategoriesOrRules(categoriesOrRules: List<RuleSource>)
    fun setListener(listener: CategoryRuleListener)

    fun setContentInfoVisible(visible: Boolean)

    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     */
    interface CategoryRuleListener {
        fun onCategoryOrRuleSelected(categoryOrRule: RuleSource) {}
        fun onCategoryOrRuleLongClicked(categoryOrRule: RuleSource) {}

        fun onRuleAction(action: RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction, categoryOrRule: RuleSource) {}
    }

    /**
     * Unlike CategoryRuleListener, onRuleAction has no default and must be implemented.
     */
    interface RuleActionListener {
        fun onRuleAction(action: RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction, categoryOrRule: RuleSource)
    }

}
