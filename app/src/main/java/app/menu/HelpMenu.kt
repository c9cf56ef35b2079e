/*
 * Shows or hides the help item from a Boolean state; any non-Boolean state makes the cast in
 * renderState throw.
 */
package app.menu

import com.norvonor.veldadex.android.R

class HelpMenu : BaseMenuPresenter<Any>() {

    protected fun setHelpVisible(mVisible: Boolean) {
        menu
            ?.findItem(R.id.action_help)
            ?.isVisible = mVisible
    }

    public override fun renderState(state: Any) {
        setHelpVisible(state as Boolean)
    }

}
