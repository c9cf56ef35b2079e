/*
 * Result callback that discards whatever Boolean it receives, exposed as one shared instance.
 */
package app.di.core

import de.veldadex.util.CallableAsyncTask

internal class IgnoreBooleanResultB private constructor() : CallableAsyncTask.ResultCallback {

    override fun onResult(result: Boolean?) {}

    companion object {

        val instance = IgnoreBooleanResultB()
    }
}
