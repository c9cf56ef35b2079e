/*
 * Declares an app icon selection screen. Through canGoBack the listener answers whether leaving is
 * allowed, and confirmations come back through onConfirm and onWarningConfirmed.
 */
package de.veldadex.ui.view

import de.veldadex.util.configuration.AppIconManager

interface SelectionView : BaseView {
    fun setListener(listener : SelectionListener)

    interface SelectionListener {
        fun onConfirm()
        fun onWarningConfirmed()
        fun canGoBack() : Boolean
        fun onItemSelected(item : AppIconManager.AppIconType)

    }

    fun showSelectedItem(selectedItem : AppIconManager.AppIconType)
    fun showConfirmationDialog()
}
