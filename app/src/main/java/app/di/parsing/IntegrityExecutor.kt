/*
 * Runs every task through the shared sequential executor, guarded by the integrity monitor so that
 * a task is refused if an earlier guarded run never finished. executeWithFlag skips the guard when
 * flag is false.
 */
package app.di.parsing

import app.di.parsing.IntegrityMonitor.IntegrityViolationException

class IntegrityExecutor(
    private val integrityMonitor: IntegrityMonitor,
    private val globalSequentialExecutor: SequentialExecutor,
) : SequentialExecutor {
    override fun execute(runnable: Runnable) {
        globalSequentialExecutor.execute {
            try {
                integrityMonitor.runGuarded(runnable)
            } catch (e: IntegrityViolationException) {
                // The violation is rethrown as an unchecked IllegalStateException from inside the
                // submitted block.
                throw IllegalStateException(e)
            }
        }
    }

    override fun executeWithFlag(
        runnable: Runnable,
        flag: Boolean,
    ) {
        globalSequentialExecutor.execute {
            if (flag) {
                try {
                    integrityMonitor.runGuarded(runnable)
                } catch (e: IntegrityViolationException) {
                    throw IllegalStateException(e)
                }
            } else {
                runnable.run()
            }
        }
    }
}
