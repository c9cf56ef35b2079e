/*
 * Resolves and creates the app's internal and external storage directories. A null result, or a
 * NullPointerException from the Context, is logged and turned into an IOException. It also offers
 * stream helpers: copying a file, writing a stream to a path, zipping a directory tree and reading
 * a content URI's display name. The directory getters log each step through logCrash unless
 * invokeLog is false.
 */
package de.veldadex.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import app.util.logCrash
import de.veldadex.kernel.log.DebugLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class FileUtils(private val context: Context) {

    /**
     * Throws IOException when the beta_files external directory is unavailable; an NPE from the
     * Context is logged to both logs and treated as unavailable.
     */
    private val externalBetaDir: File
        get() = (try {
            context.getExternalFilesDir("beta_files")
        }
        catch (npe: NullPointerException) {
            logCrash("FileUtils.kt, appFilesBetaDirectory, NullPointerException message: ${npe.message}")
            DebugLog.logException(npe)
            null
        }) ?: kotlin.run {
            logCrash("FileUtils.kt, internalFilesRootDirectory, externalFilesDir is null.")
            throw IOException("External files directory is not reachable.")
        }

    /**
     * Same contract as externalBetaDir for filesDir, except that the NPE is logged only through
     * logCrash.
     */
    private val internalRootDir: File
        get() = (try {
            context.filesDir
        }
        catch (npe: NullPointerException) {
            logCrash("FileUtils.kt, internalFilesRootDirectory, NullPointerException message: ${npe.message}")
            null
        }) ?: kotlin.run {
            logCrash("FileUtils.kt, internalFilesRootDirectory, internalFilesDir is null.")
            throw IOException("Internal files directory is not reachable.")
        }

    // Copies directories and all files except .cv files to the beta directory
    internal fun archiveFiles() {
        if ("release" != "release" && "debug" != "release") {
            val root = internalRootDir
            val targetDir = externalBetaDir
            // Accepts files whose names do not end in .cv; the directory filter is OR-ed in below,
            // so subdirectories are still walked.
            val extraFilters = org.apache.commons.io.filefilter.FileFilterUtils.notFileFilter(org.apache.commons.io.filefilter.FileFilterUtils.suffixFileFilter(".cv"))
            val filter = org.apache.commons.io.filefilter.FileFilterUtils.and(org.apache.commons.io.filefilter.FileFileFilter.INSTANCE, extraFilters)

            org.apache.commons.io.FileUtils.copyDirectory(root, targetDir, org.apache.commons.io.filefilter.FileFilterUtils.or(org.apache.commons.io.filefilter.DirectoryFileFilter.DIRECTORY, filter))
        }
    }

    /**
     * Returns filesDir, or a subdirectory named directoryName that is created with mkdirs when
     * missing, so getInternalFilesDir("x") yields filesDir/x. It throws IOException when filesDir
     * is null or cannot be obtained, or when the directory cannot be made.
     */
    @Throws(IOException::class)
    @JvmName("getInternalFilesDir")
    internal fun getInternalFilesDir(directoryName: String? = null, invokeLog: Boolean = true): File {
        // An NPE from the Context is caught and handled like a null directory.
        val internalFilesDir: File? = try {
            context.filesDir
        } catch (npe: NullPointerException) {
            if (invokeLog) {
                logCrash("FileUtils.kt, getInternalFilesDir(), NullPointerException message: ${npe.message}")
            }
            null
        }

        return if (internalFilesDir == null) {
            if (invokeLog) {
                logCrash("FileUtils.kt, getInternalFilesDir(), internalFilesDir == null. Throwing IOException with message: Internal files directory is not reachable.")
            }
            throw IOException("Internal files directory is not reachable.")
        } else {
            // A directoryName with separators resolves to a nested path, and mkdirs creates every
            // level of it.
            val newFilesDir = directoryName?.let {
                if (invokeLog) {
                    logCrash("FileUtils.kt, getInternalFilesDir(), directoryName is NOT null, we create it by: File(internalFilesDir, directoryName)")
                }
                File(internalFilesDir, it)
            } ?: let {
                if (invokeLog) {
                    logCrash("FileUtils.kt, getInternalFilesDir(), directoryName is null, we set it to be internalFilesDir.")
                }
                internalFilesDir
            }

            // exists() is checked first because mkdirs returns false for a directory that already
            // exists.
            if (newFilesDir.exists() || newFilesDir.mkdirs()) {
                newFilesDir
            } else {
                if (invokeLog) {
                    logCrash("FileUtils.kt, getInternalFilesDir(), Throwing IOException with message: Internal files directory does not exists and cannot be created.")
                }
                throw IOException("Internal files directory does not exists and cannot be created.")
            }
        }
    }

    /**
     * Turns a null result from Context.getExternalFilesDir into a logged IOException.
     */
    @Throws(IOException::class)
    internal fun getExternalFilesDir(dirType: String): File {
        return context.getExternalFilesDir(dirType) ?: run {
            logCrash("FileUtils.kt, getExternalFilesDir(), result == null. Throwing IOException with message: External files directory does not exists and cannot be created")
            throw IOException("External files directory does not exists and cannot be created.")
        }
    }

    companion object FileUtilsHelper {

        /**
         * Queries the URI and reads the DISPLAY_NAME column of the first row, returning null when
         * that column is absent. A null cursor fails at !! with NullPointerException, and the
         * cursor is closed even if reading throws.
         */
        fun getDisplayName(resolver: ContentResolver, uri: Uri): String? {
            val returnCursor = resolver.query(uri, null, null, null, null)!!
            val fileName: String? = try {
                returnCursor.moveToFirst()
                val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)

                if (nameIndex >= 0) {
                     returnCursor.getString(nameIndex)
                }
                else {
                     null
                }
            } finally {
                returnCursor.close()
            }

            return fileName
        }

        /**
         * Copies src to dst in 1 KB chunks. Any exception is logged and not rethrown, and both
         * streams are closed quietly whether the copy succeeds or fails.
         */
        fun copyFile(src: File, dst: File) {
            var inStream: InputStream? = null
            var outStream: OutputStream? = null

            try {
                inStream = FileInputStream(src)
                outStream = FileOutputStream(dst)

                val buffer = ByteArray(1024)
                var length: Int
                do {
                    length = inStream.read(buffer)
                    // read returns -1 at end of stream, which ends the loop.
                    if (length > 0) {
                        outStream.write(buffer, 0, length)
                    }
                } while (length > 0)
            } catch (e: Exception) {
                DebugLog.logException(e)
            } finally {
                org.apache.commons.io.IOUtils.closeQuietly(inStream)
                org.apache.commons.io.IOUtils.closeQuietly(outStream)
            }
        }

        /**
         * Writes the whole stream to filePath and returns the File, or null on any exception. The
         * input stream stays open, so the caller must close it.
         */
        fun writeStreamToFile(inputStream: InputStream, filePath: String): File? {
            val file = File(filePath)

            var outputStream: OutputStream? = null
            try {
                outputStream = FileOutputStream(file)
                var read: Int
                var bytes = ByteArray(1024)

                do {
                    read = inputStream.read(bytes)
                    if (read != -1) {
                        outputStream.write(bytes, 0, read)
                    }
                } while (read != -1)

                // Closing before return means a failed flush or close yields null instead of being
                // swallowed in finally.
                outputStream.close()
                return file
            } catch (e: Exception) {
                return null
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close()
                    } catch (e: IOException) {
                    }

                }
            }
        }
    }

    /**
     * Zips every file and subdirectory under source into target, using paths relative to source.
     * It does nothing when source is not an existing directory. Directory entries end in "/", so
     * empty directories are kept.
     */
    @Throws(IOException::class)
    fun zipDirectory(source: File, target: File) {
        if (source.exists() && source.isDirectory) {
            ZipOutputStream(target.outputStream().buffered()).use { zip ->
                source.walkTopDown().filter { it.absolutePath != source.absolutePath }.forEach {
                    // For source /a, file /a/b/c.txt becomes entry b/c.txt and directory /a/b
                    // becomes b/.
                    val entityName = it.absolutePath.removePrefix(source.absolutePath).removePrefix(File.separator) + if (it.isDirectory) "/" else ""
                    zip.putNextEntry(ZipEntry(entityName))
                    if (it.isFile) {
                        it.inputStream().use { fis -> fis.copyTo(zip) }
                    }
                }
            }
        }
    }
}
