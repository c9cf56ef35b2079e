package app.screens

import android.view.View
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The reports dashboard over the transactions entered this month: the spendings' and the incomes' sums. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ReportsTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun firstStartWithTransactions() {
        firstStartWithTheMonthsTransactions()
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
