package de.veldadex.kernel.log

import android.content.Context
import android.util.Log
import com.norvonor.veldadex.android.BuildConfig

/**
 * The app's debug log. Writes to the Android log at or above the level set with [setLogLevel];
 * a null level turns the output off.
 */
object DebugLog {

    enum class Level(val priority: Int) {
        Verbose(Log.VERBOSE),
        Debug(Log.DEBUG),
        Info(Log.INFO),
        Warning(Log.WARN),
        Error(Log.ERROR)
    }

    private const val DEFAULT_TAG = "DebugLog"

    @Volatile
    private var logLevel: Level? = if (BuildConfig.DEBUG) Level.Verbose else Level.Info

    @Volatile
    private var appTag: String = DEFAULT_TAG

    /** Takes the application's package name as the tag of lines logged without one. */
    fun prepare(context: Context?) {
        appTag = context?.packageName ?: DEFAULT_TAG
    }

    fun setLogLevel(level: Level?) {
        logLevel = level
    }

    fun isLoggable(level: Level): Boolean = logLevel?.let { level.priority >= it.priority } ?: false

    fun e(message: String) = e(appTag, message)

    fun e(tag: String, message: String) {
        if (isLoggable(Level.Error)) Log.e(tag, message)
    }

    fun i(tag: String, message: String) {
        if (isLoggable(Level.Info)) Log.i(tag, message)
    }

    fun logException(throwable: Throwable, message: String? = null, tag: String? = null) {
        if (isLoggable(Level.Error)) Log.e(tag ?: appTag, message ?: throwable.message ?: throwable.javaClass.name, throwable)
    }

    /** Logs the name of the method that calls this one. */
    fun logMethod(level: Level) {
        if (!isLoggable(level)) return
        val caller = Thread.currentThread().stackTrace.dropWhile { it.className != DebugLog::class.java.name }
            .firstOrNull { it.className != DebugLog::class.java.name }
        Log.println(level.priority, appTag, caller?.let { "${it.className}.${it.methodName}" } ?: "unknown method")
    }
}
