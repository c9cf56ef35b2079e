/*
 * Downloads a URL on an AsyncTask into a file named fileName in the external cache directory, then
 * notifies the PdfListener. On any exception the file is deleted, and the listener is called
 * whether the download succeeds or fails.
 */
package de.veldadex.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import de.veldadex.ui.view.PdfView
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

@SuppressLint("StaticFieldLeak")
class PdfDownloader(private val url: String,
                    private val fileName: String,
                    private val context: Context) {

    /**
     * It must be set before the download finishes, because onPostExecute dereferences it with !!.
     */
    private var listener: PdfView.PdfListener? = null

    fun setListener(pdfViewerListener: PdfView.PdfListener) {
        this.listener = pdfViewerListener
    }

    fun downloadFile() {
        DownloadTask().execute()
    }

    private inner class DownloadTask() : AsyncTask<String, Int, String>() {

        override fun doInBackground(vararg params: String): String? {
            try {
                val url = URL(url)
                val connection = url.openConnection()
                connection.connect()

                // Copies the 8 KB-buffered input through a 1 KB array until read returns -1.
                BufferedInputStream(url.openStream(), 8192).use { input ->
                FileOutputStream(File(context.externalCacheDir.toString() + "/" + fileName)).use { output ->

                    val data = ByteArray(1024)
                    do {
                        val count = input.read(data)
                        if (count != -1) {
                            output.write(data, 0, count)
                        }
                    } while (count != -1)

                    output.flush()
                }
                }

            } catch (e: Exception) {
                // Removes any partly written file so that a failed download leaves nothing behind.
                File(context.externalCacheDir.toString() + "/" + fileName).delete()
            }

            // The result is always null, and onPostExecute ignores it.
            return null

        }

        override fun onPostExecute(data : String?) {
            // Runs on the main thread after doInBackground, whether the download succeeded or
            // failed.
            listener!!.onDownloadFinished()
        }
    }
}
