/*
 * Checks for an attached debugger when called. If one is present, it schedules a delayed process
 * kill and returns false; otherwise it returns true.
 */
package app.di.core

import android.os.Debug
import de.veldadex.util.DelayedProcessKiller
import java.util.concurrent.Callable

internal class DebuggerCheckTwo private constructor() : Callable<Any> {

    override fun call(): Any {
        var shouldKill : Boolean = true
        if(Debug.isDebuggerConnected()) {
            DelayedProcessKiller().scheduleKill(2125)
            shouldKill = false
        }
        return shouldKill
    }

    companion object {

        val instance = DebuggerCheckTwo()
    }

}
