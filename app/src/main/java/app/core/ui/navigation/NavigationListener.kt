package app.core.ui.navigation

/**
 * Told when a screen that belongs to the bottom navigation has come up.
 */
interface NavigationListener {
    fun onNavigated()
}
