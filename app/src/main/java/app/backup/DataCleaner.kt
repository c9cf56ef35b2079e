package app.backup

import android.content.Context
import android.content.SharedPreferences
import app.injection.AppConstants
import app.account.offline.BackupFileStore
import app.di.parsing.SequentialExecutor
import de.veldadex.kernel.log.DebugLog
import de.veldadex.util.FileUtils
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Single
import n.a.a.b.b
import java.io.IOException
import java.util.concurrent.Callable

/**
 * All clean-up steps run as one task on atomicExecutor; an IOException in any step is logged and
 * later steps still run.
 */
class DataCleaner(private val context: Context, private val fileUtils: FileUtils, private val preferences: SharedPreferences, private val atomicExecutor: SequentialExecutor) : PermissionSource {

    override fun observeState(): Single<InstanceFactory> {
        // Lazy: nothing runs until subscribed, and each subscription repeats the whole sequence.
        return Single.fromCallable(Callable<InstanceFactory> {
            atomicExecutor.execute({
                clearCaches()
                clearPreferences()
                clearDataDirectories()
                clearDocuments()
                clearExternalStorage()
                clearInternalStorage()
            })
            // The result is built only after execute returns.
            InstanceFactory.DEFAULT.event()
        })
    }

    fun clearDocuments() {
        try {
            b.d(fileUtils.getInternalFilesDir2("documents"))
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

    }

    fun clearDataDirectories() {
        try {
            b.d(fileUtils.getInternalFilesDir2(AppConstants.ASSETS_PATH))
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

        try {
            b.d(fileUtils.getInternalFilesDir2("groundControlDocuments"))
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

    }

    private fun clearCaches() {
        BackupFileStore.clear()
    }

    private fun clearPreferences() {
        // apply() clears the in-memory values at once and writes to disk asynchronously.
        preferences.edit().clear().apply()
    }

    private fun clearExternalStorage() {
        // With a null type this is the app's top-level external files folder.
        val externalFilesFolder = context.getExternalFilesDir(null)
        try {
            b.d(externalFilesFolder!!)
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

        val externalCacheFolder = context.externalCacheDir
        try {
            b.d(externalCacheFolder!!)
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

    }

    private fun clearInternalStorage() {
        val filesFolder = context.filesDir
        try {
            b.d(filesFolder)
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

        val cacheFolder = context.cacheDir
        try {
            b.d(cacheFolder)
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

    }


}
