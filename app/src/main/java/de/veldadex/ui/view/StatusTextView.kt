package de.veldadex.ui.view

/**
 * Does not extend BaseView; setSearchQuery accepts null.
 */
interface StatusTextView {
    fun setSearchQuery(query: String?)
}
