/*
 * A Robolectric test of the transaction search. A text that matches nothing must show the
 * no-results layout with that text. An emptied query must bring back both transactions and their
 * count.
 */
package app.screens

import android.view.View
import androidx.appcompat.widget.SearchView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.allViews
import com.norvonor.veldadex.android.ui.shownTexts
import com.norvonor.veldadex.android.ui.transactionSearch
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The search's rules: a text no transaction matches says so with that text; an emptied search drops its filter. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TransactionSearchRulesTest {
    @Before
    fun start() = firstStartWithABank(TransactionDetailsTest.TRANSACTIONS)

    @Test
    fun aSearchWithoutMatchesSaysSoAndAnEmptiedSearchShowsAllAgain() {
        val list = transactionSearch().get()
        // The query is set and submitted only when it differs from the current one, so repeated
        // polls do not submit the same text again.
        fun search(text: String) = allViews(list.window.decorView).filterIsInstance<SearchView>().single()
            .takeIf { it.query.toString() != text }?.setQuery(text, true)

        // Calling search inside the condition repeats the attempt on every poll until the
        // no-results layout shows.
        idleUntil("no results") { search("Lottery win"); list.findViewById<View>(R.id.no_results_layout).isShown }
        assertTrue(shownTexts(list).toString(), shownTexts(list).any { it.contains("Lottery win") })
        // Neither amount may still be listed.
        assertTrue(shownTexts(list).none { it.contains("12,50") || it.contains("40,00") })

        // An empty query lifts the text filter, giving "2 results" again.
        idleUntil("all transactions") { search(""); shownTexts(list).containsAll(listOf("2 results", "-12,50 €", "40,00 €")) }
    }
}
