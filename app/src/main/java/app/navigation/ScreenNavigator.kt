/*
 * Contract for showing BaseScreen instances: open one directly, replacing the current one, or for
 * a result with a request code, or open a screen class from a source screen with a bundle.
 */
package app.navigation

import android.os.Bundle
import app.screens.BaseScreen

interface ScreenNavigator {

    fun <T: BaseScreen<*>> open(screen: T)

    fun <T: BaseScreen<*>> openForResult(screen: T, requestCode: Int, bundle: Bundle?)

    fun <T: BaseScreen<*>> openFromForResult(from: BaseScreen<*>, screenClass: Class<T>, requestCode: Int, bundle: Bundle)

    fun <T: BaseScreen<*>> openFrom(from: BaseScreen<*>, screenClass: Class<T>, bundle: Bundle, replace: Boolean)

    fun <T> openClass(screenClass: Class<T>)

    fun <T: BaseScreen<*>> openReplacing(screen: T)
}
