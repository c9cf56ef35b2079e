package app.screens

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.categoryRepository
import app.util.financialPlanRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.LockScreenActivity
import com.norvonor.veldadex.android.ui.SplashScreenActivity
import com.norvonor.veldadex.android.unlock
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import de.veldadex.ui.interactor.CreateCategoryInteractor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.Date

/** The notice the app posts when the month's spendings pass a budget; its tap opens the budget's details. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BudgetNotificationTest {
    private val application = RuntimeEnvironment.getApplication()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aBudgetPassedByTheSpendingsIsNotifiedAndTheNoticeOpensItsDetails() {
        val password = "budget notice master password"
        val start = createMasterPassword(password)
        // Robolectric's queue of started screens is shared: the one the first start went on to is taken off it.
        shadowOf(start).nextStartedActivity
        val analytics = start.analyticsCollector
        executeWithRealm { accountRepository(it).createOfflineAccount("Cash", "EUR", application.resources) }
        CreateCategoryInteractor(analytics).createCategory("Food")
        val food = { queryWithRealm { categoryRepository(it).findAll().firstOrNull { category -> category.name == "Food" }?.id } }
        idleUntil("account and category") { queryWithRealm { accountRepository(it).findAll().size } == 1 && food() != null }
        executeWithRealm { financialPlanRepository(it).createPlan("Food budget", "food", true, BigDecimal("30.00"), emptyList(), listOf(food()!!)) }

        // The app watches its budgets while it is unlocked: a later start, unlocked on the lock screen.
        val splashController = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        idleUntil("screen after the splash") { shadowOf(splashController.get()).peekNextStartedActivity() != null }
        val lockIntent = shadowOf(splashController.pause().stop().get()).nextStartedActivity
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, lockIntent).setup()
        lock.get().unlock(password)
        lock.pause().stop()
        // Spendings of 32.50 on the budget of 30.00.
        executeWithRealm {
            val account = accountRepository(it).findAll().first()
            transactionRepository(it).createTransaction(account, null, BigDecimal("-12.50"), "Bakery", Date(), emptyList(), food())
            transactionRepository(it).createTransaction(account, null, BigDecimal("-20.00"), "Market", Date(), emptyList(), food())
        }

        val notifications = shadowOf(application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        idleUntil("budget notice") { notifications.allNotifications.isNotEmpty() }
        val notice = notifications.allNotifications.single()

        // The tap starts the notice's intents: the dashboard and the budget list beneath the budget's details.
        val tap = shadowOf(notice.contentIntent).savedIntents.last()
        val details = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, tap).setup().get()
        idleUntil("budget details") { texts(details.window.decorView).any { it.contains(Regex("32[.,]50")) } }
        assertEquals(BudgetDetailsFragment::class.java, details.supportFragmentManager.fragments.last().javaClass)
    }
}
