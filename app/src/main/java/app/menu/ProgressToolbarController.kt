/*
 * Adds progress bar and action bar control, a progress value, disposal and a Boolean listener type
 * to ToolbarController.
 */
package app.menu

import android.widget.ProgressBar

interface ProgressToolbarController : ToolbarController {

    interface BooleanListener {
        fun onChanged(value: Boolean)
    }

    fun dispose()

    fun setProgressBar(progress: ProgressBar?)

    fun setProgress(progress: Int)

    fun setActionBar(bar: androidx.appcompat.app.ActionBar?)
}
