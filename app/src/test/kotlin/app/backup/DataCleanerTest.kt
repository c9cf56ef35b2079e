/*
 * Checks that clearing the application data through the interactor removes the app's internal
 * files, its cache files and its shared preferences. It also checks that the internal files go
 * when the external storage folders come back null. Each test seeds data and builds a DataCleaner
 * from the context, a FileUtils, the preferences and the executor that ServicesModule provides. It
 * then blocks on clearApplicationData and asserts what is left.
 */
package app.backup

import android.content.Context
import android.content.ContextWrapper
import app.di.modules.ServicesModule
import de.veldadex.ui.interactor.login.ClearApplicationDataInteractor
import de.veldadex.util.FileUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Delete all data: the files, documents and settings of the app are gone, so the next start is a first start. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DataCleanerTest {
    @Test
    fun deletingAllDataLeavesNoFilesNorSettings() {
        val context = RuntimeEnvironment.getApplication()
        // The same preferences object goes to the cleaner and is read by the final assertion, so
        // isEmpty checks the instance the cleaner was given.
        val preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE)
        // commit writes synchronously, so the flag is stored before the cleaner runs and the final
        // isEmpty check has an entry that must have been removed.
        preferences.edit().putBoolean("onboardingDone", true).commit()
        // The store sits in a subfolder of filesDir, so the deletion has to reach into
        // directories. mkdirs on the parent has to come first, or writeText cannot create the
        // file.
        val store = File(context.filesDir, "kernel/BKStore.sqlite").apply { parentFile!!.mkdirs(); writeText("store") }
        val cached = File(context.cacheDir, "export.csv").apply { writeText("a;b") }
        val cleaner = DataCleaner(context, FileUtils(context), preferences, ServicesModule().provideGlobalSequenceImmediateExecutor())

        // blockingGet holds the test until the clear has finished, so the assertions below see its
        // result.
        ClearApplicationDataInteractor(cleaner).clearApplicationData().blockingGet()

        assertFalse(store.exists())
        assertFalse(cached.exists())
        assertTrue(preferences.all.isEmpty())
    }

    /** Without shared storage (unmounted), whose folders are then null, the app's own files are deleted all the same. */
    @Test
    fun deletingAllDataWithoutSharedStorageLeavesNoFiles() {
        // Every call goes to the real application except the two external folder getters, which
        // return null as they do when shared storage is not mounted.
        val context = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            override fun getExternalFilesDir(type: String?): File? = null
            override fun getExternalCacheDir(): File? = null
        }
        // A preferences file of its own, separate from the one the first test fills.
        val preferences = context.getSharedPreferences("unmounted", Context.MODE_PRIVATE)
        val store = File(context.filesDir, "kernel/Unmounted.sqlite").apply { parentFile!!.mkdirs(); writeText("store") }
        val cleaner = DataCleaner(context, FileUtils(context), preferences, ServicesModule().provideGlobalSequenceImmediateExecutor())

        ClearApplicationDataInteractor(cleaner).clearApplicationData().blockingGet()

        // Only the internal store is checked: with both external folders null, the cleaner still
        // has to delete filesDir content.
        assertFalse(store.exists())
    }
}
