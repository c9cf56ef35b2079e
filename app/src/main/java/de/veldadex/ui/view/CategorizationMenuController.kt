/*
 * Toggles the done and save menu items by category selection mode: budget category selection shows
 * both, and transaction categorization and category search hide them.
 */
package de.veldadex.ui.view

import app.menu.BaseMenuPresenter
import com.norvonor.veldadex.android.R

class CategorizationMenuController : BaseMenuPresenter<CategorySelectionView2.CategorySelectionMode>() {

	/**
	 * Hides both items at construction; the safe calls make this a no-op while menu is null.
	 */
	init {
		menu?.findItem(R.id.action_done)?.isVisible = false
		menu?.findItem(R.id.action_save)?.isVisible = false
	}

	override fun renderState(state: CategorySelectionView2.CategorySelectionMode) {
		// Any mode not listed falls to the empty else branch and leaves the items as they were.
		when (state) {
			CategorySelectionView2.CategorySelectionMode.TransactionCategorization -> {
				menu?.findItem(R.id.action_done)?.isVisible = false
				menu?.findItem(R.id.action_save)?.isVisible = false
			}
			CategorySelectionView2.CategorySelectionMode.BudgetCategorySelection -> {
				menu?.findItem(R.id.action_done)?.isVisible = true
				menu?.findItem(R.id.action_save)?.isVisible = true
			}
			CategorySelectionView2.CategorySelectionMode.CategorySearchSelection -> {
				menu?.findItem(R.id.action_done)?.isVisible = false
				menu?.findItem(R.id.action_save)?.isVisible = false
			}

			else -> {

			}
		}
	}
}
