/*
 * Shows or hides the save menu item from a Boolean state; without an attached menu nothing
 * changes.
 */
package app.menu

import com.norvonor.veldadex.android.R

class SaveVisibilityMenuPresenter : BaseMenuPresenter<Boolean>() {

    fun setSaveVisible(visible: Boolean) {
        menu?.apply {
            findItem(R.id.action_save)?.isVisible = visible
        }
    }

    override fun renderState(state: Boolean) {
        setSaveVisible(state)
    }
}
