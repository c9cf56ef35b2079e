/*
 * Runs tasks on a fixed pool of maxThreads threads and blocks the caller of execute once
 * maxThreads tasks are queued or running. withExecutor creates an executor, runs the block, then
 * shuts it down and waits for every submitted task.
 */
package de.veldadex.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

class BoundedExecutor(private val maxThreads : Int) {
    private val executor : ExecutorService = Executors.newFixedThreadPool(maxThreads)
    private val permits : Semaphore = Semaphore(maxThreads)

    fun execute(todo: () -> Unit) {
        permits.acquire()
        executor.execute {
            try {
                todo()
            } finally {
                // The permit is released in finally, so a task that throws still frees its slot.
                permits.release()
            }
        }
    }

    fun shutdownAndAwait() {
        executor.shutdown()
        executor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS)
    }

    companion object BoundedExecutorScope {
        fun <T> withExecutor(maxThreads: Int, todo: (BoundedExecutor) -> T): T {
            val executor = BoundedExecutor(maxThreads)
            val result = todo(executor)
            executor.shutdownAndAwait()
            return result
        }
    }
}
