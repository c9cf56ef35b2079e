/*
 * Renders a pair of access origin and Boolean into the action_done item: the origin picks its
 * title and the Boolean its enabled flag. Selecting action_done dispatches ACTION_DONE directly,
 * and any other id falls back to the base id table.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R
import de.veldadex.ui.model.AccessOrigin
import de.veldadex.util.LocalizedStrings

/**
 * Sets done menu action title by access origin and enables / disables it
 */
class DoneStatePresenter : BaseMenuPresenter<Pair<AccessOrigin, Boolean>>() {

    override fun renderState(state: Pair<AccessOrigin, Boolean>) {

        if (menu != null) {

            val item = menu!!.findItem(R.id.action_done)
            item?.let {

                // As an expression this when must cover every AccessOrigin value; opened from the
                // transaction details screen, the item shows the preview title instead of done.
                it.title = when (state.first) {

                    AccessOrigin.ACCESS_ORIGIN_UNDEFINED, AccessOrigin.ACCESS_FROM_EDIT_CATEGORY_DETAILS_SCREEN ->
                        LocalizedStrings.GenericStrings.done()

                    AccessOrigin.ACCESS_FROM_TRANSACTION_DETAILS_SCREEN ->
                        LocalizedStrings.CategorizationStrings.previewTitle()
                }
            }
        }

        menu?.findItem(R.id.action_done)?.isEnabled = state.second
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Handled before the base table, which also maps action_done to ACTION_DONE, so the
            // result is the same action.
            R.id.action_done -> {
                super.dispatchAction(BaseMenuPresenter.MenuAction.ACTION_DONE)
                true
            }
            else -> super.onMenuItemSelected(item)
        }
    }
}
