/*
 * Shows or hides the action_next item from each published Boolean; while no menu is attached
 * nothing changes.
 */
package app.menu

import com.norvonor.veldadex.android.R

/**
 * Shows / hides next menu action
 */
class NextMenuPresenter : BaseMenuPresenter<Boolean>() {

    protected fun setNextVisible(visible: Boolean) {
        menu?.findItem(R.id.action_next)?.isVisible = visible
    }

    override fun renderState(state: Boolean) =
            setNextVisible(state)
}
