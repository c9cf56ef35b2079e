/*
 * Wraps a FabMenuController and hands out its enabledSubject, untyped, on request.
 */
package app.screens

import app.menu.FabMenuController

internal class NavigationBarOffsetReference(private val controller: FabMenuController)  {

    fun get(): Any? {
        return controller.enabledSubject
    }
}
