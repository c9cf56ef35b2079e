/*
 * Shows the search item and expands its action view when the state is true, and hides and
 * collapses it when false.
 */
package app.menu

import com.norvonor.veldadex.android.R

class SearchMenuPresenter : BaseMenuPresenter<Boolean>() {
    /**
     * Publishing true at construction makes search start shown and expanded.
     */
    init {
        publishState(true)
    }

    protected fun setSearchVisible(visible: Boolean) {
        val searchItem = menu?.findItem(R.id.action_search)
        searchItem?.isVisible = visible

        if (visible) {
            searchItem?.expandActionView()
        } else {
            searchItem?.collapseActionView()
        }
    }

    override fun renderState(state: Boolean) {
        setSearchVisible(state)
    }
}
