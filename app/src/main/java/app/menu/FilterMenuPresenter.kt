package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R

/**
 * Forwards filter action and search through [BaseMenuPresenter]
 */
class FilterMenuPresenter : BaseMenuPresenter<Void>() {

    /**
     * The Void type means this presenter has no state to render. Filter and search selections are
     * still dispatched by the base.
     */
    override fun renderState(state: Void) {
        // Nothing to do here
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Both branches delegate to the base mapping, so action_filter dispatches
            // ACTION_OPEN_FILTER.
            R.id.action_filter -> super.onMenuItemSelected(item)
            else -> super.onMenuItemSelected(item)
        }
    }

}
