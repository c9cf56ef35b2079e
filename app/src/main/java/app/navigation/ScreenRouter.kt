/*
 * Ties one ScreenNavigator to one BaseScreen and turns screen-centred calls into navigator calls
 * that use that screen as source or target. As an ActivityHost it forwards activity starts to the
 * screen, while getContext gives null and finish does nothing.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.screens.ActivityHost
import app.screens.BaseScreen

class ScreenRouter(private val handler: ScreenNavigator, val screen: BaseScreen<*>) : ActivityHost {

    override fun getContext(): Context? = null

    override fun startActivity(intent: Intent) {
        screen.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        screen.startActivityForResult(intent, requestCode)
    }

    override fun finish() {}

    fun <T : BaseScreen<*>> openScreen(screenClass: Class<T>, replace: Boolean = false, bundle: Bundle? = null) {
        handler.openFrom(screen, screenClass, bundle ?: Bundle(), replace)
    }

    fun <T: BaseScreen<*>> openScreenForResult(screenClass: Class<T>, requestCode: Int, bundle: Bundle? = null) {
        // The screen records the request code before the navigator is asked to open the target; a
        // null bundle becomes an empty Bundle here and in openScreen, whereas openCurrentForResult
        // passes null through.
        screen.setWaitingRequestCode(requestCode)
        handler.openFromForResult(screen, screenClass, requestCode, bundle ?: Bundle())
    }

    fun replaceCurrent() {
        handler.openReplacing(screen)
    }

    fun openCurrent() {
        handler.open(screen)
    }

    fun openCurrentForResult(requestCode: Int, bundle: Bundle? = null) {
        handler.openForResult(screen, requestCode, bundle)
    }

    fun <T> openClass(screenClass: Class<T>) {
        handler.openClass(screenClass)
    }
}
