package app.main.ui.controller

import app.menu.BaseMenuPresenter
import com.norvonor.veldadex.android.R

/**
 * The menu of the account settings screen. Its share item dispatches ACTION_SHARE through the
 * action ids of BaseMenuPresenter and shows only while the published state is true.
 */
class AccountSettingsMenuController : BaseMenuPresenter<Boolean>() {

    override fun renderState(state: Boolean) {
        menu?.findItem(R.id.action_share)?.isVisible = state
    }
}
