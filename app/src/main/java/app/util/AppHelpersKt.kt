package app.util

import app.core.persistence.async.AsyncTaskSinglePacker
import de.veldadex.kernel.banking.LogLevel
import de.veldadex.kernel.banking.UnifiedLogger
import java.util.concurrent.Callable

/**
 * Logs logMessage at ERROR level with the CRASH tag.
 */
fun logCrash(logMessage: String) {
    UnifiedLogger.log(LogLevel.ERROR, "CRASH", "", 0L, "", logMessage, "")
}

fun <T, R> T.runAsync(runner: T.() -> R): io.reactivex.Single<R> {
    return AsyncTaskSinglePacker.fromCallable<R>(Callable {
        runner()
    })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
}

/**
 * The same background run for callers that hand in the receiver as the first argument.
 */
@JvmName("runAsyncWith")
fun <T, R> runAsync(receiver: T, runner: (T) -> R): io.reactivex.Single<R> = receiver.runAsync { runner(this) }

fun <T> T?.toListOrEmpty(): List<T> {
    // Null gives an empty list, anything else a one-element list.
    return this?.let { listOf(it) } ?: listOf()
}

fun Any?.doNothing() {
}
