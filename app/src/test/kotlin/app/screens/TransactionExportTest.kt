package app.screens

import app.account.offline.RealmWriter
import app.util.categoryRepository
import app.util.transactionRepository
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

/** The transaction list's share item: the transactions shown exported as CSV to the file the share intent names, with their categories. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TransactionExportTest {
    @Before
    fun start() = firstStartWithABank(TransactionDetailsTest.TRANSACTIONS)

    @Test
    fun theListIsSharedAsACsvFile() {
        // One transaction in a category added on category management.
        openCategoryManagement().apply { get().addCategory("Food") }.pause()
        RealmWriter.write { session ->
            val food = categoryRepository(session).findAll(true).first { it.name == "Food" }
            transactionRepository(session).findAll().filter { it.transferReason == "Groceries" }.forEach { it.category = food; session.update(it) }
        }
        val (share, text) = transactionSearch().withACashTransaction().export("CSV")
        assertEquals("application/csv", share.type)
        val exported = text.lines()
        assertTrue(exported.toString(), exported.any { it.contains("-12.50") && it.contains("Groceries") && it.endsWith(";\"Food\"") })
        assertTrue(exported.toString(), exported.any { it.contains("40.00") && it.contains("Refund") })
        // A cash account is named as the accounts list names it.
        assertTrue(exported.toString(), exported.any { it.startsWith("\"Cash\";") && it.contains("Tip") })
    }
}
