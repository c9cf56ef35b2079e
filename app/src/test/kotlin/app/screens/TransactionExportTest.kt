package app.screens

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.allViews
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
import org.robolectric.shadows.ShadowDialog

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
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }
        val formats = allViews(dialog.window!!.decorView).filterIsInstance<RecyclerView>().single()
        formats.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        formats.layout(0, 0, 1000, 1000)
        val csv = (0 until formats.childCount).map { formats.getChildAt(it) }
            .first { row -> allViews(row).any { (it as? TextView)?.text == "CSV" } }
        allViews(csv).filterIsInstance<RadioButton>().single().performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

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
