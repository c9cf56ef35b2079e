package app.screens

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.chooseInDialog
import com.norvonor.veldadex.android.ui.transactionSearch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The transaction list's share item: the transactions shown exported as CSV to the file the share intent names. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TransactionExportTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun start() = firstStartWithABank(TransactionDetailsTest.TRANSACTIONS)

    /** The text of the file behind a content URI of the app's file provider. */
    private fun read(uri: Uri): String {
        val provider = application.packageManager.resolveContentProvider(uri.authority!!, PackageManager.GET_META_DATA)!!
        Robolectric.buildContentProvider(FileProvider::class.java).create(provider)
        return application.contentResolver.openInputStream(uri)!!.reader().readText()
    }

    @Test
    fun theListIsSharedAsACsvFile() {
        val list = transactionSearch()
        shadowOf(list.get()).clickMenuItem(R.id.action_share)
        chooseInDialog("CSV")

        var chooser: Intent? = null
        idleUntil("share intent") {
            chooser = generateSequence { shadowOf(list.get()).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        @Suppress("DEPRECATION")
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/csv", share.type)
        @Suppress("DEPRECATION")
        val exported = read(share.getParcelableExtra(Intent.EXTRA_STREAM)!!).lines()
        assertTrue(exported.toString(), exported.any { it.contains("-12.50") && it.contains("Groceries") })
        assertTrue(exported.toString(), exported.any { it.contains("40.00") && it.contains("Refund") })
    }
}
