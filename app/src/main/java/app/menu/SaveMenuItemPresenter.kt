/*
 * Dispatches the save action when the save menu item is selected and passes every other item to
 * the base handler.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R

class SaveMenuItemPresenter : BaseVoidMenuPresenter() {
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                dispatchAction(MenuAction.ACTION_SAVE)
                true
            }
            else -> super.onMenuItemSelected(item)
        }
    }
}
