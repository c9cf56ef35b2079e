/*
 * Robolectric tests of the filter screen that the transaction list opens from its menu. Each test
 * starts from two bank transactions, -12.50 and 40.00, sets the amount range bar, applies it and
 * returns to the list, then waits for the result count and amounts shown there. The first test
 * also resets the filters to bring back the whole list. The second drags the range back to the
 * whole bar and expects no filtering at all.
 */
package app.screens

import android.view.View
import com.appyvet.rangebar.RangeBar
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.shownTexts
import com.norvonor.veldadex.android.ui.transactionSearch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The filters screen reached from the transaction list: the list and its sum follow the filter; its reset brings back the whole list. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TransactionFiltersTest {
    @Before
    fun start() = firstStartWithABank(TransactionDetailsTest.TRANSACTIONS)

    @Test
    fun anAmountRangeLeavesTheTransactionsWithinItAndTheirSum() {
        val list = transactionSearch()
        // The sum is 40.00 - 12.50 = 27.50, shown with a comma and euro sign.
        assertTrue(shownTexts(list.get()).containsAll(listOf("2 results", "27,50 €")))

        shadowOf(list.get()).clickMenuItem(R.id.action_filter)
        val filters = list.next()
        // Range 20 to 1000 leaves only the 40.00 transaction, so the list should read "1 result"
        // and "40,00 €".
        filters.get().findViewById<RangeBar>(R.id.rangebar).setRangePinsByValue(20f, 1000f)
        filters.get().findViewById<View>(R.id.filters_button_apply_filters).performClick()
        // back returns to the list's controller after the filter screen.
        list.back(filters)

        idleUntil("filtered list") { shownTexts(list.get()).containsAll(listOf("1 result", "40,00 €")) }
        // The -12.50 transaction lies below the range and must be gone.
        assertFalse(shownTexts(list.get()).contains("-12,50 €"))

        shadowOf(list.get()).clickMenuItem(R.id.action_filter)
        val again = list.next()
        // The reset is made on a freshly opened filter screen, which holds the applied range.
        again.get().findViewById<View>(R.id.filters_button_reset_filters).performClick()
        list.back(again)
        idleUntil("whole list after the reset") { shownTexts(list.get()).containsAll(listOf("2 results", "-12,50 €", "40,00 €")) }
    }

    @Test
    fun anAmountRangeDraggedBackToTheWholeBarFiltersNothing() {
        val list = transactionSearch()
        shadowOf(list.get()).clickMenuItem(R.id.action_filter)
        val filters = list.next()
        val bar = filters.get().findViewById<RangeBar>(R.id.rangebar)
        bar.setRangePinsByValue(20f, 1000f)
        // Back at 0 to 1000, the whole bar, the test expects no filter, so -12,50 € is still
        // listed although it lies below 0.
        bar.setRangePinsByValue(0f, 1000f)
        filters.get().findViewById<View>(R.id.filters_button_apply_filters).performClick()
        list.back(filters)
        idleUntil("whole list") { shownTexts(list.get()).containsAll(listOf("2 results", "-12,50 €", "40,00 €")) }
    }
}
