/*
 * An Executor that also accepts a boolean for each task in executeWithFlag.
 */
package app.di.parsing

import java.util.concurrent.Executor

interface SequentialExecutor : Executor {

    fun executeWithFlag(
        runnable: Runnable,
        flag: Boolean,
    )

    companion object
}
