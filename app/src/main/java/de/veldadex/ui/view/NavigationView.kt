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
     * Items come as separate nullable lists of strings, additionals and icons. Their count is set
     * separately with setNumberOfItems.
     */
    fun setItemStrings(itemStrings: MutableList<String>?)

    fun setItemAdditionals(itemAdditionals: MutableList<String>?)

    fun setItemIcons(itemIcons: MutableList<Int>?)

    fun setNumberOfItems(numItems: Int)

    fun setFabIcon(icon: Boolean)

    fun refreshItems()

    fun setNavigationViewOffsetActive(boolean: Boolean)
}
