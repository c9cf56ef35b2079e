/*
 * Provides a SHA-256 helper and a routine that unpacks a bundled zip asset into app storage once.
 * copyAndUnzipAssetIfMissing checks for a marker folder and compares free space with the entry
 * sizes summed by unzippedFileSize. It then clears the parent directory, unpacks into a temporary
 * directory through unpackZip, and renames that directory into place. unpackZip reports failures
 * on an entry as UnzippingException, which carries the entry and the open stream. The caller
 * passes these to unzippedRestFileSize to choose between a storage error and an unknown error.
 */
package de.veldadex.kernel

import android.content.res.AssetManager
import android.os.Environment
import android.os.StatFs
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.util.logCrash
import de.veldadex.kernel.log.DebugLog
import org.apache.commons.io.IOUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object Util {

    /**
     * Hashes the UTF-8 bytes of text and returns the 32-byte digest. It returns null only when one
     * of the caught exceptions occurs.
     */
    fun SHA256(text: String): ByteArray? {
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(text.toByteArray(Charset.forName("UTF-8")))
            return digest.digest()
        } catch (e: NoSuchAlgorithmException) {
        } catch (e: UnsupportedEncodingException) {
        }

        return null
    }

    /**
     * Extracts the zip asset with the given name into a temporary directory and moves it to the
     * destination directory afterwards.
     * Works only if the destination directory doesn't contain a "ground-control" folder. Otherwise, nothing
     * will be done.
     *
     * @param destinationDir      the unpacking directory
     *
     */
    @Throws(IOException::class)
    fun copyAndUnzipAssetIfMissing(
            analyticsCollector: AnalyticsTracker,
            assetManager: AssetManager,
            destinationDir: File,
            destinationDirTemporal: File,
            fileName: String): UnzippingResult {
        // An existing "ground-control" entry under destinationDir is the only sign of an earlier
        // unpack; if it is present, nothing is touched and NOT_NEEDED is returned.
        if (!File(destinationDir, "ground-control").exists()) {
            val dataDir = Environment.getDataDirectory()
            // Free space is measured on the device data partition, not on the partition of
            // destinationDir.
            val stat = StatFs(dataDir.path)

            // Only 90% of free space counts as usable. With 1,000,000,000 bytes free the limit is
            // 900,000,000, so an asset whose entries sum to 950,000,000 bytes returns
            // ERROR_NOT_ENOUGH_STORAGE before anything is deleted.
            if ((stat.availableBytes * 0.9).toLong() < unzippedFileSize(assetManager, fileName)) {
                return UnzippingResult.ERROR_NOT_ENOUGH_STORAGE
            }

            try {
                // Deletes the whole parent of destinationDir, including any siblings, not just
                // destinationDir. A failure here is only logged, and unpacking goes on.
                destinationDir.parentFile?.deleteRecursively()
            } catch (e: Exception) {
                logCrash("Util.kt, copyAndUnzipAssetIfMissing(), destinationDir.parentFile?.deleteRecursively() throws Exception with message: ${e.message}")
            }

            destinationDirTemporal.mkdirs()

            // unpackZip closes this stream itself when it completes without error.
            val unpackToTarget = assetManager.open(fileName, AssetManager.ACCESS_BUFFER)
            try {
                unpackZip(destinationDirTemporal, unpackToTarget)
            } catch (e: UnzippingException) {
                val trackingEventSegmentation = HashMap<String, String>()
                // Free space is read again because the files already written have used part of it.
                stat.restat(dataDir.path)
                val availableStorage = (stat.availableBytes * 0.9).toLong()

                // Compares usable space with the full declared size of the failed entry plus every
                // entry not yet read. For example, 50,000,000 usable bytes against 80,000,000
                // still to write is reported as a storage error; otherwise the failure is reported
                // as unknown.
                if (availableStorage < unzippedRestFileSize(e.zipInputStream!!, e.currentZipEntry!!)) {
                    trackingEventSegmentation["reason"] = "Not Enough Storage"
                    trackingEventSegmentation["availableStorage"] = availableStorage.toString()
                    analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.UNZIP_ASSETS_EXCEPTION.toString(), trackingEventSegmentation)

                    destinationDirTemporal.deleteRecursively()
                    return UnzippingResult.ERROR_NOT_ENOUGH_STORAGE
                }

                trackingEventSegmentation["reason"] = "Unknown Error"
                analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.UNZIP_ASSETS_EXCEPTION.toString(), trackingEventSegmentation)

                return UnzippingResult.ERROR_UNKNOWN
            } catch (e: Exception) {
                val trackingEventSegmentation = HashMap<String, String>()
                trackingEventSegmentation["reason"] = "Unpack assets failed"
                trackingEventSegmentation["message"] = e.message as String
                analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.UNZIP_ASSETS_EXCEPTION.toString(), trackingEventSegmentation)
                DebugLog.logException(e)

                destinationDirTemporal.deleteRecursively()
                throw e
            }

            unpackToTarget.close()

            // Recreates destinationDir, together with any parents removed earlier, so that the
            // rename target path exists.
            destinationDir.mkdirs()

            // If the move fails, the unpacked files are removed and an error is returned.
            if (!destinationDirTemporal.renameTo(destinationDir)) {
                destinationDirTemporal.deleteRecursively()
                return UnzippingResult.ERROR_UNKNOWN
            }

            return UnzippingResult.SUCCESS
        }

        return UnzippingResult.NOT_NEEDED
    }

    /**
     * Sums the declared uncompressed sizes of all entries by reading their headers through a fresh
     * stream on the asset. ZipInputStream reports -1 for an entry whose size it does not know. On
     * IOException the sum so far is returned after logging.
     */
    fun unzippedFileSize(assetManager: AssetManager, fileName: String): Long {
        val zipInputStream = ZipInputStream(assetManager.open(fileName, AssetManager.ACCESS_BUFFER))
        var result: Long = 0
        try {
            var zipEntry: ZipEntry?
            do {
                zipEntry = zipInputStream.nextEntry
                if (zipEntry != null) {
                    result += zipEntry.size
                }
            } while (zipEntry != null)
        } catch (e: IOException) {
            logCrash("Util.kt, unzippedFileSize(), caught IOException, message: ${e.message}")
        } finally {
            IOUtils.closeQuietly(zipInputStream)
        }
        return result
    }

    /**
     * Starts from the failed entry's full declared size, even if part of it was already written,
     * then adds the sizes of the entries left in the same stream. The stream is closed once its
     * end is reached; on IOException the partial sum is returned.
     */
    private fun unzippedRestFileSize(zipInputStream: ZipInputStream, lastZipEntry: ZipEntry): Long {
        var result = lastZipEntry.size
        try {
            var zipEntry = zipInputStream.nextEntry
            while (zipEntry != null) {
                result += zipEntry.size
                zipEntry = zipInputStream.nextEntry
            }
            zipInputStream.close()
        } catch (e: IOException) {
            logCrash("Util.kt, unzippedRestFileSize(), caught IOException, message: ${e.message}")
        }

        return result
    }

    /**
     * Holds the entry being processed and the stream left inside it, so the catcher can keep
     * reading the entries that follow.
     */
    private class UnzippingException(val currentZipEntry: ZipEntry? = null, val zipInputStream: ZipInputStream? = null) : IOException()

    /**
     * Unpack zip file into a directory.
     *
     * @param inputStream       zip file
     * @param directoryWhereToUnpackFiles unpack directory
     */
    @Throws(IOException::class)
    fun unpackZip(directoryWhereToUnpackFiles: File, inputStream: InputStream) {
        val inStream = BufferedInputStream(inputStream)
        val zipIn = ZipInputStream(inStream)

        /**
         * Entry data is copied in chunks of at most 2048 bytes.
         */
        val buffer = ByteArray(2048)
        var zipEntry = zipIn.nextEntry

        while (zipEntry != null) {

            // Any exception while handling one entry, including an UnzippingException thrown
            // inside, is caught below and wrapped again. The caller therefore always receives an
            // UnzippingException holding this entry and stream.
            try {
                if (zipEntry.isDirectory) {
                    // if its a directory, create a directory
                    val folder = File(directoryWhereToUnpackFiles, zipEntry.name)
                    folder.mkdirs()
                } else { // if File -> put the file into the directory
                    val destinationFile = File(directoryWhereToUnpackFiles, zipEntry.name)
                    // Only entries whose canonical path begins with the canonical path of the
                    // unpack directory are written. An entry such as "../x" resolves outside it
                    // and stops the whole unpack.
                    if (destinationFile.canonicalPath.startsWith(directoryWhereToUnpackFiles.canonicalPath, false)) {
                        val bufferedDestination: BufferedOutputStream
                        try {
                            bufferedDestination = BufferedOutputStream(FileOutputStream(destinationFile))
                        } catch (e: Exception) {
                            logCrash("Util.kt, unpackZip(), at fileOutputStream and bufferedDestination for destinationFile: ${destinationFile.canonicalPath}, Exception message: ${e.message}")

                            // Failing to open the output file ends the unpack, with the cause
                            // attached.
                            val unzippingException = UnzippingException(zipEntry, zipIn)
                            unzippingException.initCause(e)
                            throw unzippingException
                        }

                        try {
                            // read returns bytes of the current entry only and -1 at its end, so
                            // this loop copies exactly one entry.
                            var c = zipIn.read(buffer)
                            while (c != -1) {
                                bufferedDestination.write(buffer, 0, c)
                                c = zipIn.read(buffer)
                            }
                        } catch (e: Exception) {
                            // After a read or write failure the output is closed quietly, and the
                            // error goes to the outer catch.
                            IOUtils.closeQuietly(bufferedDestination)
                            throw e
                        }

                        try {
                            // Closing flushes buffered bytes; a failure here is only logged, and
                            // the entry still counts as done.
                            bufferedDestination.close()
                        } catch (e: Exception) {
                            DebugLog.logException(e)
                        } finally {
                            IOUtils.closeQuietly(bufferedDestination)
                        }
                    } else {
                        val unzippingException = UnzippingException(zipEntry, zipIn)
                        unzippingException.initCause(null)
                        throw unzippingException
                    }
                }
            } catch (e: Exception) {
                logCrash("Util.kt, unpackZip(), Exception message: ${e.message}")
                val unzippingException = UnzippingException(zipEntry, zipIn)
                unzippingException.initCause(e)
                throw unzippingException
            }

            // closeEntry skips any unread data of the current entry before the next header is
            // read.
            zipIn.closeEntry()
            // This call is outside the per-entry try, so its errors reach the caller as a plain
            // IOException, not as UnzippingException.
            zipEntry = zipIn.nextEntry
        }

        /**
         * Close errors are logged, not thrown; the finally block closes both streams again
         * quietly.
         */
        try {
            inputStream.close()
            zipIn.close()
        } catch (e: Exception) {
            DebugLog.logException(e)
        } finally {
            IOUtils.closeQuietly(inputStream)
            IOUtils.closeQuietly(zipIn)
        }
    }
}
