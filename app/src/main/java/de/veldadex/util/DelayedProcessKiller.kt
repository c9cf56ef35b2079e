/*
 * Ends the current process after a delay, using a timer task that kills its own pid.
 */
package de.veldadex.util

import java.util.Timer
import java.util.TimerTask

class DelayedProcessKiller {

    private val killTask: TimerTask

    init {
        this.killTask = KillProcessTask()
    }

    fun scheduleKill(delay: Long) {
        // A TimerTask can be scheduled only once, so a second call throws.
        Timer().schedule(killTask, delay)
    }

    private class KillProcessTask : TimerTask() {

        override fun run() {
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }
}
