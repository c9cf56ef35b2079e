package app.screens

import androidx.appcompat.widget.SearchView
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.allViews
import com.norvonor.veldadex.android.ui.shownTexts
import com.norvonor.veldadex.android.ui.transactionSearch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The search field of the transaction list: the transactions that match the text, their payee, and their sum. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TransactionSearchTest {
    @Before
    fun start() = firstStartWithABank(TransactionDetailsTest.TRANSACTIONS)

    @Test
    fun aSearchTextLeavesTheMatchingTransactions() {
        val list = transactionSearch()
        idleUntil("search result") {
            // The search field of the menu as it is now (the menu may be built again while the list loads).
            allViews(list.get().window.decorView).filterIsInstance<SearchView>().single().takeIf { it.query.isEmpty() }?.setQuery("Refund", true)
            shownTexts(list.get()).containsAll(listOf("1 result", "40,00 €"))
        }
        assertFalse(shownTexts(list.get()).contains("-12,50 €"))
        // The bank transaction's row names its counterparty as payee.
        assertTrue(shownTexts(list.get()).toString(), shownTexts(list.get()).contains("Employer"))
    }
}
