/*
 * Wipes the app's stored state: cached backups, shared preferences, named internal subfolders, and
 * the whole internal and external files and cache directories. observeState wraps the full wipe in
 * a lazy Single that runs it through the sequential executor. deleteAllData blocks on that Single,
 * while deleteLocalData runs only the cache, data-directory and document steps on the caller's
 * thread. Each directory deletion catches its own IOException and only logs it, so later folders
 * are still deleted.
 */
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
import org.apache.commons.io.FileUtils as CommonsFileUtils
import java.io.IOException
import java.util.concurrent.Callable

class DataCleaner(private val context: Context, private val fileUtils: FileUtils, private val preferences: SharedPreferences, private val atomicExecutor: SequentialExecutor) : PermissionSource {

    override fun observeState(): Single<InstanceFactory> {
        // fromCallable defers the work until subscription, so calling observeState alone deletes
        // nothing; the emitted value is InstanceFactory.DEFAULT.event(), produced after execute
        // returns.
        return Single.fromCallable(Callable<InstanceFactory> {
            atomicExecutor.execute({
                clearCaches()
                clearPreferences()
                clearDataDirectories()
                clearDocuments()
                clearExternalStorage()
                clearInternalStorage()
            })
            InstanceFactory.DEFAULT.event()
        })
    }

    /**
     * Deletes everything the app keeps, as observeState does, before it returns.
     */
    fun deleteAllData() {
        observeState().blockingGet()
    }

    /**
     * Deletes the banking store's documents and data directories and the cached backups.
     */
    fun deleteLocalData() {
        clearCaches()
        clearDataDirectories()
        clearDocuments()
    }

    fun clearDocuments() {
        try {
            CommonsFileUtils.deleteDirectory(fileUtils.getInternalFilesDir("documents"))
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

    }

    fun clearDataDirectories() {
        try {
            CommonsFileUtils.deleteDirectory(fileUtils.getInternalFilesDir(AppConstants.ASSETS_PATH))
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

        try {
            CommonsFileUtils.deleteDirectory(fileUtils.getInternalFilesDir("groundControlDocuments"))
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

    }

    private fun clearCaches() {
        BackupFileStore.clear()
    }

    private fun clearPreferences() {
        // apply clears the in-memory preferences at once and writes the change to disk
        // asynchronously.
        preferences.edit().clear().apply()
    }

    private fun clearExternalStorage() {
        // getExternalFilesDir(null) and externalCacheDir return null when external storage is not
        // available, which is why both deletes check for null first.
        val externalFilesFolder = context.getExternalFilesDir(null)
        try {
            if (externalFilesFolder != null) CommonsFileUtils.deleteDirectory(externalFilesFolder)
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

        val externalCacheFolder = context.externalCacheDir
        try {
            if (externalCacheFolder != null) CommonsFileUtils.deleteDirectory(externalCacheFolder)
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

    }

    private fun clearInternalStorage() {
        val filesFolder = context.filesDir
        try {
            // Commons IO deleteDirectory returns without error when the folder does not exist, so
            // a repeated wipe does not throw here.
            CommonsFileUtils.deleteDirectory(filesFolder)
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

        val cacheFolder = context.cacheDir
        try {
            CommonsFileUtils.deleteDirectory(cacheFolder)
        } catch (e: IOException) {
            DebugLog.logException(e)
        }

    }


}
