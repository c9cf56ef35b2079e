package app.screens

import com.norvonor.veldadex.android.ui.export
import com.norvonor.veldadex.android.ui.transactionSearch
import com.norvonor.veldadex.android.ui.withACashTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The transaction list's share item: the transactions shown exported as PDF (the kernel's createPDF) to the file the share intent names. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TransactionPdfExportTest {
    @Before
    fun start() = firstStartWithABank(TransactionDetailsTest.TRANSACTIONS)

    @Test
    fun theListIsSharedAsAPdfFile() {
        val (share, text) = transactionSearch().withACashTransaction().export("PDF")
        assertEquals("application/pdf", share.type)
        assertTrue(text.startsWith("%PDF"))
        val exported = text.lines()
        assertTrue(exported.toString(), exported.any { it.contains("-12.50") && it.contains("Groceries") })
        assertTrue(exported.toString(), exported.any { it.contains("40.00") && it.contains("Refund") })
        // A cash account's section is headed by its name, as the accounts list names it.
        assertTrue(exported.toString(), exported.any { it.startsWith("(Cash)") })
    }
}
