/*
 * Checks for an attached debugger when called. If one is present, it schedules a delayed process
 * kill and returns true; otherwise it returns false.
 */
package app.di.core

import android.os.Debug
import de.veldadex.util.DelayedProcessKiller
import java.util.concurrent.Callable

internal class DebuggerCheckThree() : Callable<Any> {

    override fun call(): Any {
        var shouldKill : Boolean = false
        if(Debug.isDebuggerConnected()) {
            DelayedProcessKiller().scheduleKill(8200)
            shouldKill = true
        }
        return shouldKill
    }

    companion object {

        val instance = DebuggerCheckThree()
    }

}
