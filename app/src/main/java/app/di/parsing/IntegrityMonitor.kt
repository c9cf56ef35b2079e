/*
 * Tracks in a key-value store whether a guarded operation is still running, so that one which did
 * not return normally is caught before the next starts. runGuarded checks the flag through
 * ensureIntegrity, stores the caller's stack trace as the cause, sets the flag, runs the
 * operation, and clears the flag only on a normal return.
 */
package app.di.parsing

import app.backup.KeyValueStore
import de.veldadex.kernel.banking.LogLevel
import de.veldadex.kernel.banking.UnifiedLogger

class IntegrityMonitor(private val storage: KeyValueStore) {
    companion object {
        private const val FLAG_KEY = "INTEGRITY_FLAG"
        private var CAUSE_KEY = "INTEGRITY_VIOLATION_CAUSE"
    }

    private fun readViolationCause(): String = storage.getOrStore(CAUSE_KEY, "")

    @Synchronized
    @Throws(IntegrityViolationException::class)
    fun runGuarded(operation: Runnable) {
        ensureIntegrity()
        storage.storeSecret(CAUSE_KEY, Thread.currentThread().stackTrace.contentToString())
        storage.storeSecret(FLAG_KEY, true)
        try {
            // Calling runGuarded or ensureIntegrity from inside the operation finds the flag set
            // and throws.
            operation.run()
        } catch (t: Throwable) {
            // The flag stays set, so the next check reports this catch site's stack trace as the
            // cause.
            storage.storeSecret(CAUSE_KEY, Thread.currentThread().stackTrace.contentToString())
            throw t
        }
        storage.storeSecret(FLAG_KEY, false)
    }

    @Synchronized
    @Throws(IntegrityViolationException::class)
    fun ensureIntegrity() {
        val flag = storage.getOrStore(FLAG_KEY, false)

        if (flag) {
            UnifiedLogger.log(
                LogLevel.ERROR,
                "CRASH",
                "IntegrityMonitor.kt",
                77L,
                "ensureIntegrity",
                "Violation Cause: ${readViolationCause()}",
                "",
            )
            throw IntegrityViolationException(readViolationCause())
        }
    }

    class IntegrityViolationException(violationCause: String) : Exception("Violation cause: $violationCause")
}
