package de.veldadex.util

import android.os.Looper
import de.veldadex.ui.view.PdfView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File

/** The PDF viewer downloads a statement into the cache and shows the file it then finds there. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class PdfDownloaderTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aFailedDownloadLeavesNoFileBehind() {
        // An earlier download of this name left its file in the cache.
        val file = File(context.externalCacheDir.toString() + "/statement.pdf")
        file.writeText("%PDF-1.4 earlier")
        val found = ArrayList<Boolean>()
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        PdfDownloader("file:///no/such/statement.pdf", "statement.pdf", context).apply {
            setListener(object : PdfView.PdfListener {
                override fun onDownloadFinished() { found.add(file.exists()) }
                override fun onPdfLoaded() {}
            })
            downloadFile()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), found)
    }
}
