/*
 * Declares the toolbar calls a screen can make: setting the title from a resource, text or format
 * with arguments, picking a ToolbarStyle, and toggling progress, the close button, the title and
 * edit mode.
 */
package app.menu

import androidx.annotation.StringRes

interface ToolbarController {

    fun setTitleResource(@StringRes resId: Int)

    fun setTitle(title: String?)

    fun setFormattedTitle(@StringRes formatResId: Int, vararg args: Any?)

    fun setStyle(style: ToolbarStyle)

    fun setProgressVisible(visible: Boolean)

    fun setCloseButtonVisible(visible: Boolean)

    fun setTitleVisible(visible: Boolean)

    fun setEditModeActive(active: Boolean)

    enum class ToolbarStyle { normal, normalDark, close, closeDark, done }
}
