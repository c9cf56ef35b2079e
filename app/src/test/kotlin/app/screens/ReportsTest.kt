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

/** The reports dashboard over the transactions entered this month: the spendings' and the incomes' sums. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ReportsTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun firstStartWithTransactions() {
        val analytics = createMasterPassword("reports master password").analyticsCollector
        executeWithRealm { accountRepository(it).createOfflineAccount("Cash", "EUR", application.resources) }
        CreateCategoryInteractor(analytics).createCategory("Food")
        CreateCategoryInteractor(analytics).createCategory("Rent")
        val categories = { queryWithRealm { categoryRepository(it).findAll().associate { category -> category.name to category.id } }.orEmpty() }
        idleUntil("account and categories") { queryWithRealm { accountRepository(it).findAll().size } == 1 && categories().size == 2 }
        executeWithRealm {
            val account = accountRepository(it).findAll().first()
            val transactions = transactionRepository(it)
            transactions.createTransaction(account, null, BigDecimal("-12.50"), "Bakery", Date(), emptyList(), categories()["Food"])
            transactions.createTransaction(account, null, BigDecimal("-7.50"), "Market", Date(), emptyList(), categories()["Food"])
            transactions.createTransaction(account, null, BigDecimal("-500.00"), "Flat", Date(), emptyList(), categories()["Rent"])
            transactions.createTransaction(account, null, BigDecimal("1000.00"), "Salary", Date(), emptyList(), null)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theDashboardShowsTheSumsOfTheMonthsSpendingsAndIncomes() {
        val intent = VeldadexScreenManager.createIntent(application, ReportsDashboardFragment::class.java)
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup().get()
        val outgoing = screen.findViewById<View>(ViewIds.reports_dashboard_outgoing_card_container)
        val incoming = screen.findViewById<View>(ViewIds.reports_dashboard_incoming_card_container)

        idleUntil("spendings' sum") { texts(outgoing).any { it.contains("520.00") } }
        idleUntil("incomes' sum") { texts(incoming).any { it.contains("1,000.00") } }
    }
}
