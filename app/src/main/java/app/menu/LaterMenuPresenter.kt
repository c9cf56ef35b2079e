/*
 * Sets the action_later title to the localized connect-later text and enables or disables that
 * item from each published Boolean; with no menu attached nothing changes.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R
import de.veldadex.util.LocalizedStrings

class LaterMenuPresenter : BaseMenuPresenter<Boolean>() {

    protected fun setLaterEnabled(enabled: Boolean) {
        var item: MenuItem? = null
        if (menu != null) {
            item = menu!!.findItem(R.id.action_later)
        }
        // Reset on every render, so this replaces any title given to ACTION_LATER through
        // setActionTitle.
        item?.title = LocalizedStrings.AddAccountStrings.enterCredentialsConnectLaterButtonTitle()

        var laterItem:MenuItem? = null
        if (menu != null) {
            laterItem = menu!!.findItem(R.id.action_later)
        }
        laterItem?.isEnabled = enabled
    }

    override fun renderState(state: Boolean) = setLaterEnabled(state)

}
