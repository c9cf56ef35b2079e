package de.veldadex.kernel.log

import android.content.Context
import android.util.Log

/**
 * The app's debug log, written to the Android log under the tag "Veldadex". Messages below the
 * level set with setLogLevel are dropped; a null level turns the method traces off.
 */
object DebugLog {
    enum class Level(val priority: Int) {
        Verbose(Log.VERBOSE),
        Debug(Log.DEBUG),
    }

    private const val TAG = "Veldadex"

    private var logLevel: Level? = null

    fun prepare(context: Context?) {
        Log.i(TAG, "log prepared" + (context?.let { " for " + it.packageName } ?: ""))
    }

    fun setLogLevel(level: Level?) {
        logLevel = level
    }

    /** Logs the name of the calling method, at the given level. */
    fun logMethod(level: Level) {
        val current = logLevel ?: return
        if (level.priority < current.priority) return
        val caller = Throwable().stackTrace.getOrNull(1)
        Log.println(level.priority, TAG, caller?.let { it.className + "." + it.methodName } ?: "")
    }

    fun e(message: String, detail: String? = null) {
        Log.e(TAG, if (detail == null) message else "$message $detail")
    }

    fun i(tag: String, message: String) {
        Log.i(TAG, "$tag: $message")
    }

    fun logException(throwable: Throwable, message: String? = null, tag: String? = null) {
        Log.e(tag ?: TAG, message ?: throwable.toString(), throwable)
    }
}
