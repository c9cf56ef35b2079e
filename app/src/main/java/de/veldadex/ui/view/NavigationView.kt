package de.veldadex.ui.view

interface NavigationView : VisibleView {
    interface NavigationListener {
        fun onItemSelected(position: Int)
        fun onNavigationClosed()
        fun onFabClicked()
    }

    /**
     * Nullable, so passing null clears the listener.
     */
    fun setListener(listener: NavigationListener?)

    /**
     * Items come as separate lists of strings, additionals and icons. Their count is set
     * separately with setNumberOfItems.
     */
    fun setItemStrings(itemStrings: List<String>)

    fun setItemAdditionals(itemAdditionals: List<String>)

    fun setItemIcons(itemIcons: List<Int>)

    fun setNumberOfItems(numItems: Int)

    fun setFabIcon(enabled: Boolean)

    fun toggleMenu()

    fun setNavigationViewOffsetActive(active: Boolean)
}
