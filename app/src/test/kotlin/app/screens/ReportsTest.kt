package app.screens

import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.financialPlanRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.kernel.banking.FinancialPlanRecurrence
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportPeriodType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

/**
 * The reports dashboard over the transactions entered this month: the spendings' and the incomes' sums, a budget's
 * figures, and the sums of another period chosen. The store keeps the period chosen: that test runs last.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ReportsTest {
    private val application = RuntimeEnvironment.getApplication()
    private lateinit var categories: Map<String, String>

    @Before
    fun firstStartWithTransactions() {
        categories = firstStartWithTheMonthsTransactions()
    }

    @Test
    fun theDashboardShowsTheSumsOfTheMonthsSpendingsAndIncomes() {
        val intent = VeldadexScreenManager.createIntent(application, ReportsDashboardFragment::class.java)
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup().get()
        val outgoing = screen.findViewById<View>(ViewIds.reports_dashboard_outgoing_card_container)
        val incoming = screen.findViewById<View>(ViewIds.reports_dashboard_incoming_card_container)

        idleUntil("spendings' sum") { texts(outgoing).any { it.contains("520,00") } }
        idleUntil("incomes' sum") { texts(incoming).any { it.contains("1.000,00") } }
        // The trends card shows the months' bars on a first start, when no trends period is stored.
        val trends = screen.findViewById<RecyclerView>(ViewIds.bar_chart_graph_recycler_view)
        idleUntil("the trends' bars") { (trends.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun theBudgetsCardShowsWhatIsLeftOfABudgetAndWhatIsSpent() {
        executeWithRealm { financialPlanRepository(it).createPlan("Food budget", "food", true, BigDecimal("30.00"), emptyList(), listOf(categories.getValue("Food"))) }
        // A fixed cost of 0,00 (no budget) beside it.
        queryWithRealm { financialPlanRepository(it).savePlan(null, "contract.fitness", "Gym", BigDecimal.ZERO, "EUR", FinancialPlanRecurrence.MONTHLY, null, null, null, null) }
        val intent = VeldadexScreenManager.createIntent(application, ReportsDashboardFragment::class.java)
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup().get()
        val budgets = screen.findViewById<View>(ViewIds.reports_dashboard_budgets_card_container)

        // The list is laid out here: above it, the trends chart takes the room it is given.
        screen.findViewById<RecyclerView>(ViewIds.reports_dashboard_budgets_card_budget_list).rowShowing("Food budget")
        // 20.00 of the 30.00 are spent on food this month: 10.00 are left. The fixed cost is no budget.
        idleUntil("the budget's figures") { texts(budgets).let { shown -> "Food budget" in shown && shown.any { it.contains("10,00") } && shown.any { it.contains("20,00") && it.contains("30,00") } } }
        assertFalse("Gym" in texts(budgets))
    }

    @Test
    fun theTrendsBarsAreWorkedOutAgainWhenTheDashboardIsShownAgain() {
        val intent = VeldadexScreenManager.createIntent(application, ReportsDashboardFragment::class.java)
        val controller = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
        val trends = controller.get().findViewById<RecyclerView>(ViewIds.bar_chart_graph_recycler_view)
        idleUntil("the trends' bars") { (trends.adapter?.itemCount ?: 0) > 0 }
        val bars = trends.adapter!!.itemCount
        controller.pause()
        // An income of two years ago: the trends reach back to its month, this year's sums stay.
        val twoYearsAgo = Calendar.getInstance().apply { add(Calendar.YEAR, -2) }.time
        executeWithRealm { transactionRepository(it).createTransaction(accountRepository(it).findAll().first(), null, BigDecimal("2400.00"), "Bonus", twoYearsAgo, emptyList(), null) }
        controller.resume()

        idleUntil("the bars back to its month") { trends.adapter!!.itemCount > bars }
    }

    @Test
    fun theYearChosenInTheSpendingsDetailsGivesTheDashboardTheYearsSpendings() {
        // A spending in another month of this year: the month before (the month after, in January).
        val otherMonth = Calendar.getInstance().apply { add(Calendar.MONTH, if (get(Calendar.MONTH) == Calendar.JANUARY) 1 else -1) }.time
        executeWithRealm { transactionRepository(it).createTransaction(accountRepository(it).findAll().first(), null, BigDecimal("-30.00"), "Shoes", otherMonth, emptyList(), null) }
        val intent = VeldadexScreenManager.createIntent(application, ReportsDashboardFragment::class.java)
        val controller = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
        val dashboard = controller.get()
        val outgoing = { dashboard.findViewById<View>(ViewIds.reports_dashboard_outgoing_card_container) }
        idleUntil("the month's spendings") { texts(outgoing()).any { it.contains("520,00") } }

        // The spendings card opens their details, whose period list offers the current period of each kind.
        outgoing().performClick()
        val fragments = dashboard.supportFragmentManager
        idleUntil("details screen") { fragments.fragments.size > 1 && fragments.fragments.last().view != null }
        val details = fragments.fragments.last().requireView()
        val periods = details.findViewById<Spinner>(ViewIds.filter_date_range_spinner)
        idleUntil("periods") { periods.count > 1 }
        // The other month's spendings, under that month's name.
        details.findViewById<View>(if (otherMonth.before(Date())) ViewIds.previous_period else ViewIds.next_period).performClick()
        idleUntil("the other month's spendings") { texts(details).any { it.contains("30,00") } }
        assertEquals(Calendar.getInstance().apply { time = otherMonth }.get(Calendar.MONTH),
            Calendar.getInstance().apply { time = (periods.selectedItem as ReportPeriod).startDate }.get(Calendar.MONTH))
        val year = (0 until periods.count).first { (periods.getItemAtPosition(it) as ReportPeriod).periodType == ReportPeriodType.ANNUALLY }
        // The list takes a choice that follows a touch.
        periods.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        periods.setSelection(year)
        idleUntil("the year's spendings in the details") { texts(details).any { it.contains("550,00") } }
        dashboard.onBackPressed()
        // The dashboard, beneath the details, reads the period when it is shown again (the app left and resumed).
        controller.pause().resume()

        idleUntil("the year's spendings") { texts(outgoing()).any { it.contains("550,00") } }
    }
}
