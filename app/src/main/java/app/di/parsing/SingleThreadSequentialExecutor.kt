/*
 * Runs every task on one worker thread and blocks the caller until the task completes, so tasks
 * never overlap. executeWithFlag ignores its flag.
 */
package app.di.parsing

import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

class SingleThreadSequentialExecutor : SequentialExecutor {

    private val runnerThread: AtomicReference<Thread> = AtomicReference()
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable).also {
            runnerThread.set(it)
        }
    }

    override fun execute(runnable: Runnable) {
        // Without this inline path, a task that submits to this executor would wait forever on its
        // own busy thread.
        if (Thread.currentThread() == runnerThread.get()) {
            runnable.run()
        } else {
            try {
                // A task's exception comes back unwrapped; an interrupt while waiting restores the
                // interrupt flag and returns without waiting further.
                executor.submit(runnable).get()
            } catch (interruptedException: InterruptedException) {
                Thread.currentThread().interrupt()
            } catch (executionException: ExecutionException) {
                throw executionException.cause ?: executionException
            }
        }
    }

    override fun executeWithFlag(
        command: Runnable,
        flag: Boolean,
    ) = execute(command)
}
