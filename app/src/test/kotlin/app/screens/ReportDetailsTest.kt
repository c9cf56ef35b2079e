package app.screens

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.categoryRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.ui.interactor.CreateCategoryInteractor
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.Date

/** The report details that the dashboard's cards open, over the transactions entered this month. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ReportDetailsTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun firstStartWithTransactions() {
        val analytics = createMasterPassword("reports master password").analyticsCollector
        // The store lives as long as the test class's process: the first test enters the data.
        if (queryWithRealm { accountRepository(it).findAll().size } != 0) return
        executeWithRealm { accountRepository(it).createOfflineAccount("Cash", "EUR", application.resources) }
        CreateCategoryInteractor(analytics).createCategory("Food")
        CreateCategoryInteractor(analytics).createCategory("Rent")
        val categories = { queryWithRealm { categoryRepository(it).findAll().associate { category -> category.name to category.id } }.orEmpty() }
        idleUntil("account and categories") { queryWithRealm { accountRepository(it).findAll().size } == 1 && categories().size == 2 }
        executeWithRealm {
            val account = accountRepository(it).findAll().first()
            val transactions = transactionRepository(it)
            transactions.createTransaction(account, null, BigDecimal("-12.50"), "Bakery", Date(), listOf("Weekend"), categories()["Food"])
            transactions.createTransaction(account, null, BigDecimal("-7.50"), "Market", Date(), listOf("Weekend"), categories()["Food"])
            transactions.createTransaction(account, null, BigDecimal("-500.00"), "Flat", Date(), listOf("Home"), categories()["Rent"])
            transactions.createTransaction(account, null, BigDecimal("1000.00"), "Salary", Date(), emptyList(), null)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The dashboard, once its sums show; [card] (a container id) is tapped and the screen it starts is opened. */
    private fun openFromDashboard(card: Int): View {
        val intent = VeldadexScreenManager.createIntent(application, ReportsDashboardFragment::class.java)
        val dashboard = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
        val outgoing = dashboard.get().findViewById<View>(ViewIds.reports_dashboard_outgoing_card_container)
        idleUntil("spendings' sum") { texts(outgoing).any { it.contains("520.00") } }
        // Each card's layout is inflated into its container, which takes the taps.
        dashboard.get().findViewById<View>(card).performClick()
        // The details open as a screen of the same activity, beside the dashboard.
        val fragments = dashboard.get().supportFragmentManager
        idleUntil("details screen") { fragments.fragments.size > 1 && fragments.fragments.last().view != null }
        return fragments.fragments.last().requireView()
    }

    @Test
    fun theSpendingsCardOpensTheCategoryReportDetailsWithTheMonthsSpendings() {
        val details = openFromDashboard(ViewIds.reports_dashboard_outgoing_card_container)
        idleUntil("spendings in the details") { texts(details).any { it.contains("520.00") } }
    }

    @Test
    fun theTrendsCardOpensTheTrendsReportDetailsWithTheMonthsIncomesSpendingsAndTheirBalance() {
        val details = openFromDashboard(ViewIds.reports_trends_card_container)
        idleUntil("trends in the details") { texts(details).let { shown -> listOf("1,000.00", "520.00", "480.00").all { sum -> shown.any { it.contains(sum) } } } }
    }
}
