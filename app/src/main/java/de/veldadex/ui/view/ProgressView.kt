package de.veldadex.ui.view

/**
 * Not a VisibleView. Loading and refreshing are separate flags.
 */
interface ProgressView {
    interface ProgressListener {
        fun onFabClicked()
    }

    /**
     * No range for the count is enforced by this interface.
     */
    fun setBadgeCount(count: Int)
    fun setLoading(isLoading: Boolean)
    fun setFabVisible(visible: Boolean)
    fun setListener(listener: ProgressListener)
}
