/*
 * Presents the category-save menu item: tapping it dispatches the save-category action, and each
 * rendered edit state sets the item's title and enabled flag.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R
import de.veldadex.util.LocalizedStrings

class CategorySaveMenuPresenter : BaseMenuPresenter<CategorySaveMenuPresenter.CategoryEditState>() {
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_save_category_details -> {
                dispatchAction(MenuAction.ACTION_SAVE_CATEGORY)
                true
            }
            else -> super.onMenuItemSelected(item)
        }
    }

    override fun renderState(state: CategoryEditState) {
        val menuItem = menu?.findItem(R.id.menu_save_category_details)
        // RuleChange shows the preview title, while GeneralChange and Disabled both show the plain
        // save title.
        menuItem?.title = if (state == CategoryEditState.RuleChange) {
            LocalizedStrings.CategorizationStrings.previewTitle()
        } else {
            LocalizedStrings.GenericStrings.save()
        }
        // Only Disabled turns the item off; the identity check works because enum constants are
        // single instances.
        menuItem?.isEnabled = state !== CategoryEditState.Disabled
    }

    enum class CategoryEditState {
        Disabled,
        GeneralChange,
        RuleChange
    }

}
