package app.screens

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.LineData
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.ui.view.TagReportDetailsView
import de.veldadex.util.LocalizedStrings
import de.veldadex.ui.view.balancechart.BalanceGraph
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The report details that the dashboard's cards open, and an account's balance chart and report, over the transactions entered this month. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ReportDetailsTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun firstStartWithTransactions() {
        firstStartWithTheMonthsTransactions()
    }

    /** The dashboard, once its sums show; [card] (a container id) is tapped and the screen it starts is opened. */
    private fun openFromDashboard(card: Int): View {
        val intent = VeldadexScreenManager.createIntent(application, ReportsDashboardFragment::class.java)
        val dashboard = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
        val outgoing = dashboard.get().findViewById<View>(ViewIds.reports_dashboard_outgoing_card_container)
        idleUntil("spendings' sum") { texts(outgoing).any { it.contains("520,00") } }
        // Each card's layout is inflated into its container, which takes the taps.
        dashboard.get().findViewById<View>(card).performClick()
        // The details open as a screen of the same activity, beside the dashboard.
        val fragments = dashboard.get().supportFragmentManager
        idleUntil("details screen") { fragments.fragments.size > 1 && fragments.fragments.last().view != null }
        return fragments.fragments.last().requireView()
    }

    /** The texts of [list]'s rows: they are bound (data bound rows on the next frame) after the list's next layout. */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(1000, 4000)
        list.layout(0, 0, 1000, 4000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return texts(list)
    }

    @Test
    fun theSpendingsCardOpensTheCategoryReportDetailsWithTheMonthsSpendings() {
        val details = openFromDashboard(ViewIds.reports_dashboard_outgoing_card_container)
        idleUntil("spendings in the details") { texts(details).any { it.contains("520,00") } }
        // The screen names its report (it read the report model's parking ticket).
        assertEquals(LocalizedStrings.ReportStrings.categoryOutgoingTitle(), (details.context as AppCompatActivity).supportActionBar!!.title)
        // Each row names its category.
        idleUntil("the categories' rows") { rows(details.findViewById(ViewIds.category_report_details_recycler_view)).containsAll(listOf("Rent", "Food")) }
    }

    @Test
    fun theIncomesCardsDetailsNameTheRowOfTheUncategorizedIncomes() {
        val details = openFromDashboard(ViewIds.reports_dashboard_incoming_card_container)
        // It reads as the app names the uncategorized transactions.
        val uncategorized = LocalizedStrings.CategoryManagementStrings.uncategorizedTransactionListTitle()
        idleUntil("the uncategorized row") { rows(details.findViewById(ViewIds.category_report_details_recycler_view)).contains(uncategorized) }
    }

    @Test
    fun theTrendsCardOpensTheTrendsReportDetailsWithTheMonthsIncomesSpendingsAndTheirBalance() {
        val details = openFromDashboard(ViewIds.reports_trends_card_container)
        idleUntil("trends in the details") { texts(details).let { shown -> listOf("1.000,00", "520,00", "480,00").all { sum -> shown.any { it.contains(sum) } } } }
    }

    @Test
    fun theTagsCardOpensTheTagReportDetailsWithTheSpendingsOfEachTag() {
        val details = openFromDashboard(ViewIds.reports_dashboard_tag_card_container)
        fun View.lists(): List<RecyclerView> = if (this is RecyclerView) listOf(this) else (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).lists() } }.orEmpty()
        val tags = details.lists().single { it.adapter is TagReportDetailsView.TagReportAdapter }
        idleUntil("tags in the details") { rows(tags).containsAll(listOf("Weekend", "-20,00\u00A0€", "Home", "-500,00\u00A0€")) }
    }

    @Test
    fun anAccountOpenedFromTheHomeScreenChartsItsBalanceAndReportsItsMonth() {
        val intent = VeldadexScreenManager.createIntent(application, HomeFragment::class.java)
        val home = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup().get()
        home.findViewById<RecyclerView>(R.id.list).tapRow("Cash")

        // The balance's series: a point a day, the last one today's balance.
        val chart = { home.findViewById<BalanceGraph>(R.id.balance_chart)?.data as? LineData }
        idleUntil("balance chart") { (chart()?.getDataSetByIndex(1)?.entryCount ?: 0) > 0 }
        val balances = chart()!!.getDataSetByIndex(1)
        assertEquals(480f, balances.getEntryForIndex(balances.entryCount - 1).y)
        // Above the list, the balance report's month: its incomes and its spendings.
        idleUntil("the month's balance report") { texts(home.window.decorView).containsAll(listOf("1.000,00\u00A0€", "-520,00\u00A0€")) }
    }
}
