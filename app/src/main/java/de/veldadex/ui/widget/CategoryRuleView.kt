/*
 * Declares the contract for a view that lists RuleSource entries as categories or rules, with a
 * display mode, a selection mode holding selected strings, and a toggle for content info. User
 * actions go back through an optional listener.
 */
package de.veldadex.ui.widget

import app.model.RuleSource
import de.veldadex.ui.view.CategorySelectionView2
import de.veldadex.ui.widget.swipe.RenameMoveDeleteSwipeCallback

interface CategoryRuleView {

    var viewMode: CategorySelectionView2.CategorySelectionMode
    var isSelectionMode: Boolean
    var selection: List<String>

    var categoriesOrRules: List<RuleSource>
    var listener: CategoryRuleListener?

    var contentInfoVisible: Boolean

    /**
     * All four callbacks have empty default bodies, so an implementer overrides only the events it
     * cares about.
     */
    interface CategoryRuleListener {
        fun onCategoryOrRuleSelected(categoryOrRule: RuleSource) {}
        fun onCategoryOrRuleLongClicked(categoryOrRule: RuleSource) {}
        fun onRuleRemoved(categoryOrRule: RuleSource) {}

        fun onRuleAction(action: RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction, categoryOrRule: RuleSource) {}
    }

    /**
     * Unlike CategoryRuleListener, this has no default body, so every implementer must handle each
     * swipe action.
     */
    interface RuleActionListener {
        fun onRuleAction(action: RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction, categoryOrRule: RuleSource)
    }

}
