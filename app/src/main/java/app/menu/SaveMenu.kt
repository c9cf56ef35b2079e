/*
 * Turns a tap on the save item into ACTION_DONE. It renders a Boolean state as the save item's
 * title: the edit title when true, the create-group button title when false. A non-Boolean state
 * makes the cast throw.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R

class SaveMenu : BaseMenuPresenter<Any>() {

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                super.dispatchAction(MenuAction.ACTION_DONE)
                return true
            }
            else -> return super.onMenuItemSelected(item)
        }
    }

    public override fun renderState(state: Any) {
        setSaveTitle(state as Boolean)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    protected fun setSaveTitle(editMode: Boolean) {
        menu
            ?.findItem(R.id.action_save)
            ?.setTitle(if (editMode) R.string.menu_edit else R.string.CreateNewGroup_CreateButton_Title)
    }
}
