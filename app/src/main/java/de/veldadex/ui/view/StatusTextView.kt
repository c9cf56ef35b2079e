package de.veldadex.ui.view

/**
 * Does not extend BaseView; showStatus accepts null.
 */
interface StatusTextView {
    fun showStatus(status: String?)
}
