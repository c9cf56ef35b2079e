/*
 * Provides the Android side of the Platform hooks: the processor count from the Java runtime, a
 * thread factory backed by AndroidPlatformThreads, and directory paths under the app's external
 * files storage. Backup exclusion does nothing, and runInAutoreleasepool runs the function on the
 * calling thread.
 */
package de.veldadex.kernel

import android.content.Context
import com.dropbox.djinni.extension_libs.platform_threads.AndroidPlatformThreads
import de.veldadex.kernel.platformthreads.Directory
import de.veldadex.kernel.platformthreads.Platform
import de.veldadex.kernel.platformthreads.PlatformThreads
import de.veldadex.kernel.platformthreads.ThreadFunc

class PlatformProxy(private val context: Context): Platform() {

    override fun activeProcessorCount(): Int {
        return Runtime.getRuntime().availableProcessors()
    }

    override fun threadCreator(): PlatformThreads {
        return AndroidPlatformThreads()
    }

    override fun pathForDirectory(directory: Directory): String {
        // The Directory value's toString() names the subfolder. getExternalFilesDir returns null
        // when external storage is unavailable, and then an empty path is returned.
        return context.getExternalFilesDir(directory.toString())?.path ?: ""
    }

    override fun excludeFromBackup(path: ByteArray, excluded: Boolean) {
        // Intentionally empty
    }

    override fun runInAutoreleasepool(func: ThreadFunc) {
        func.run()
    }
}
