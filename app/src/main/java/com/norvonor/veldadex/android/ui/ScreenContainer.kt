/*
 * Declares a navigation and toolbar facade whose default methods each forward to the router
 * property, itself another ScreenContainer. An implementation must supply router. Because each
 * default forwards again, the object at the end of the router chain must override the members it
 * actually handles. The two nested data classes are marked Serializable so they can be stored as
 * Serializable state.
 */
package com.norvonor.veldadex.android.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import app.navigation.ScreenNavigator
import app.screens.BaseScreen
import java.io.Serializable

interface ScreenContainer : ScreenNavigator {
    /**
     * Each entry pairs a screen key of any type with an optional Bundle of arguments.
     */
    data class NavigationHistory(var history: List<Pair<Any, Bundle?>>) : Serializable

    /**
     * Each identifier can point to a parent identifier, forming a chain. Data-class equality
     * therefore compares the whole chain, not just identifier.
     */
    data class WaitingForResultIdentifier(
        val parent: WaitingForResultIdentifier? = null,
        val identifier: Int
    ) : Serializable

    val currentScreen: BaseScreen<*>?
        get() = router.currentScreen

    /**
     * Pairs with restoreState, which receives the saved Bundle back through the router.
     */
    fun saveState(outState: Bundle) { router.saveState(outState) }

    override fun <T : BaseScreen<*>> open(screen: T) {
        router.open(screen)
    }

    override  fun <T : BaseScreen<*>> openForResult(screen: T, requestCode: Int, extras: Bundle?) { router.openForResult(screen, requestCode, extras) }

    override fun <T : BaseScreen<*>> openFromForResult(
        sender: BaseScreen<*>,
        screenClass: Class<T>,
        requestCode: Int,
        extras: Bundle
    ) { router.openFromForResult(sender, screenClass, requestCode, extras) }

    override fun <T : BaseScreen<*>> openFrom(
        sender: BaseScreen<*>,
        screenClass: Class<T>,
        extras: Bundle,
        bridgeAnimation: Boolean
    ) { router.openFrom(sender, screenClass, extras, bridgeAnimation) }

    override fun <T> openClass(
        clazz: Class<T>
    ) { router.openClass(clazz) }

    fun prepareMenu(menu: Menu?): Boolean = router.prepareMenu(menu)
    fun handleMenuItem(menuItem: MenuItem): Boolean = router.handleMenuItem(menuItem)
    fun setupScreenToolbar(screen: BaseScreen<*>, toolbar: Toolbar): Boolean = router.setupScreenToolbar(screen, toolbar)
    fun setupToolbar(toolbar: Toolbar): ActionBar? = router.setupToolbar(toolbar)
    fun restoreState(state: Bundle?)      { router.restoreState(state) }
    override  fun <T : BaseScreen<*>> openReplacing(screen: T) { router.openReplacing(screen) }
    fun updateFabBadgeCount() { router.updateFabBadgeCount() }
    fun updateFabInterceptor() { router.updateFabInterceptor() }
    fun canPop(): Boolean = router.twoPane
    fun handleBack(): Boolean = router.handleBack()
    fun startActivityWithIntent(intent: Intent?) { router.reset(intent) }
    /**
     * Target of every default method here; it must not lead back to an object that relies on these
     * same defaults.
     */
    val router : ScreenContainer
    fun suppressTransitionAnimation() { router.suppressTransitionAnimation() }
    fun updateFabMenuItems() { router.updateFabMenuItems() }
    fun selectCurrentTab() { router.selectCurrentTab() }
    val twoPane: Boolean get() = router.twoPane
    fun reset(intent: Intent?) { router.reset(intent) }

    /**
     * True when there is no current screen (null never equals 0) or when its titleResId is nonzero.
     */
    fun currentScreenHasTab(): Boolean = currentScreen?.titleResId != 0
}
