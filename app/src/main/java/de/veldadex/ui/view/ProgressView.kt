package de.veldadex.ui.view

/**
 * Not a VisibleView. Loading and refreshing are separate flags.
 */
interface ProgressView {
    interface ProgressListener {
        fun onRetryClicked()
    }

    /**
     * No range for progress is enforced by this interface.
     */
    fun setProgress(progress: Int)
    fun setLoading(isLoading: Boolean)
    fun setRefreshing(isRefreshing: Boolean)
    fun setListener(listener: ProgressListener)
}
