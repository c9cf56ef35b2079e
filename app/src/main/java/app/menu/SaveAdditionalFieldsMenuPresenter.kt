/*
 * Dispatches the done action when the save-additional-fields item is selected; other items go to
 * the base handler.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R

class SaveAdditionalFieldsMenuPresenter : BaseVoidMenuPresenter() {

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save_additional_fields -> {
                dispatchAction(MenuAction.ACTION_DONE)
                return true
            }
            else -> super.onMenuItemSelected(item)
        }
    }

}
