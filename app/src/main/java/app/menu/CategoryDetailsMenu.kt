/*
 * Shows the category details edit item only while details are being viewed, hides it in edit mode,
 * and turns a tap on it into ACTION_OPEN_EDIT_MODE. STATE_SHOW_CATEGORY_DETAILS is published at
 * construction as the starting state.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R
import app.presenter.CategoryDetailsPresenter

class CategoryDetailsMenu : BaseMenuPresenter<CategoryDetailsPresenter.ViewState>() {

    init {
        publishState(CategoryDetailsPresenter.ViewState.STATE_SHOW_CATEGORY_DETAILS)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_category_details_screen_edit_mode -> {
                super.dispatchAction(MenuAction.ACTION_OPEN_EDIT_MODE)
                return true
            }
            else -> return super.onMenuItemSelected(item)
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun renderState(state: CategoryDetailsPresenter.ViewState) {
        // The edit item is the only item touched here. It is visible for
        // STATE_SHOW_CATEGORY_DETAILS and hidden for STATE_EDIT_CATEGORY_DETAILS, so the edit
        // action is not on offer while already editing.
        when (state) {
            CategoryDetailsPresenter.ViewState.STATE_SHOW_CATEGORY_DETAILS ->
                menu?.findItem(R.id.menu_category_details_screen_edit_mode)?.isVisible = true
            CategoryDetailsPresenter.ViewState.STATE_EDIT_CATEGORY_DETAILS ->
                menu?.findItem(R.id.menu_category_details_screen_edit_mode)?.isVisible = false
        }
    }
}
