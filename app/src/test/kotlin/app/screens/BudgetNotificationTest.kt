/*
 * Checks that budgets crossed by the month's spendings lead to posted notifications whose taps
 * open the details of the matching budget. Each test makes a first start, an account, categories
 * and budgets. It then starts the app again through the splash and lock screens and unlocks it
 * before adding the spendings. The notices are read from the shadow NotificationManager, and each
 * notice's last saved intent is replayed into a VeldadexScreenManagementActivity to see which
 * budget it shows.
 */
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
import com.norvonor.veldadex.android.ui.allViews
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

    /**
     * Collects the text of every TextView under a view, depth first; other views without children
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aBudgetPassedByTheSpendingsIsNotifiedAndTheNoticeOpensItsDetails() {
        val password = "budget notice master password"
        // The returned first start screen serves for its started-activity queue and its analytics
        // collector.
        val start = createMasterPassword(password)
        // Robolectric's queue of started screens is shared: the one the first start went on to is taken off it.
        shadowOf(start).nextStartedActivity
        val analytics = start.analyticsCollector
        executeWithRealm { accountRepository(it).createOfflineAccount("Cash", "EUR", application.resources) }
        CreateCategoryInteractor(analytics).createCategory("Food")
        // A lambda, so each call queries the store again; it gives null until the Food category
        // exists.
        val food = { queryWithRealm { categoryRepository(it).findAll().firstOrNull { category -> category.name == "Food" }?.id } }
        // Both the account and the category must exist before the budget takes the category's id,
        // which food()!! relies on.
        idleUntil("account and category") { queryWithRealm { accountRepository(it).findAll().size } == 1 && food() != null }
        executeWithRealm { financialPlanRepository(it).createPlan("Food budget", "food", true, BigDecimal("30.00"), emptyList(), listOf(food()!!)) }

        // The app watches its budgets while it is unlocked: a later start, unlocked on the lock screen.
        val splashController = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        // peek leaves the started intent on the queue, so the next line can still take it.
        idleUntil("screen after the splash") { shadowOf(splashController.get()).peekNextStartedActivity() != null }
        // Takes the intent the splash started and builds the lock screen from it.
        val lockIntent = shadowOf(splashController.pause().stop().get()).nextStartedActivity
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, lockIntent).setup()
        // The unlock comes before the spendings are added.
        lock.get().unlock(password)
        lock.pause().stop()
        // Spendings of 32.50 on the budget of 30.00.
        executeWithRealm {
            // The only account, the Cash one created above.
            val account = accountRepository(it).findAll().first()
            // Spendings are negative: 12.50 and 20.00 make 32.50, past the budget's 30.00.
            transactionRepository(it).createTransaction(account, null, BigDecimal("-12.50"), "Bakery", Date(), emptyList(), food())
            transactionRepository(it).createTransaction(account, null, BigDecimal("-20.00"), "Market", Date(), emptyList(), food())
        }

        val notifications = shadowOf(application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Waits for a notice; single() then fails the test if more than one was posted.
        idleUntil("budget notice") { notifications.allNotifications.isNotEmpty() }
        val notice = notifications.allNotifications.single()

        // The tap starts the notice's intents: the dashboard and the budget list beneath the budget's details.
        val tap = shadowOf(notice.contentIntent).savedIntents.last()
        // Only the last saved intent is started here, the one holding the details.
        val details = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, tap).setup().get()
        // The regex accepts 32.50 and 32,50, so the check does not hang on the decimal separator.
        idleUntil("budget details") { texts(details.window.decorView).any { it.contains(Regex("32[.,]50")) } }
        // The top fragment must be the budget's details, not the list beneath it.
        assertEquals(BudgetDetailsFragment::class.java, details.supportFragmentManager.fragments.last().javaClass)
    }
}

/** Two budgets notified at the same time: each notice's tap opens its own budget (a class of its own: a store of its own). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TwoBudgetNotificationsTest {
    private val application = RuntimeEnvironment.getApplication()

    @Test
    fun twoBudgetsNotifiedTogetherEachOpenTheirOwnDetails() {
        val password = "two notices master password"
        val start = createMasterPassword(password)
        // Takes the first start's started screen off the shared queue, as the test above does.
        shadowOf(start).nextStartedActivity
        executeWithRealm { accountRepository(it).createOfflineAccount("Purse", "EUR", application.resources) }
        listOf("Notice rent", "Notice fuel").forEach { CreateCategoryInteractor(start.analyticsCollector).createCategory(it) }
        // Takes a category name and queries again on each call; it gives null until that category
        // exists.
        val category = { name: String -> queryWithRealm { categoryRepository(it).findAll().firstOrNull { category -> category.name == name }?.id } }
        idleUntil("account and categories") {
            // The comparison with true also covers a null query result.
            queryWithRealm { accountRepository(it).findAll().any { account -> account.aliasName == "Purse" } } == true &&
                category("Notice rent") != null && category("Notice fuel") != null
        }
        executeWithRealm {
            // Rent is planned at 10.00 and Fuel at 20.00; each budget has its own category, so
            // each spending counts toward one budget only.
            financialPlanRepository(it).createPlan("Rent budget", "food", true, BigDecimal("10.00"), emptyList(), listOf(category("Notice rent")!!))
            financialPlanRepository(it).createPlan("Fuel budget", "food", true, BigDecimal("20.00"), emptyList(), listOf(category("Notice fuel")!!))
        }

        val splashController = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        idleUntil("screen after the splash") { shadowOf(splashController.get()).peekNextStartedActivity() != null }
        // The lock screen is built from the intent the splash started, as in the test above.
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, shadowOf(splashController.pause().stop().get()).nextStartedActivity).setup()
        lock.get().unlock(password)
        lock.pause().stop()
        // Both budgets notified at once: 15.00 of the rent's 10.00 (over it), 19.00 of the fuel's 20.00 (over 90%).
        executeWithRealm {
            // The Purse account, found by its alias.
            val account = accountRepository(it).findAll().first { account -> account.aliasName == "Purse" }
            transactionRepository(it).createTransaction(account, null, BigDecimal("-15.00"), "Landlord", Date(), emptyList(), category("Notice rent"))
            transactionRepository(it).createTransaction(account, null, BigDecimal("-19.00"), "Station", Date(), emptyList(), category("Notice fuel"))
        }

        val notifications = shadowOf(application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The wait ends once at least two notices have been posted.
        idleUntil("two budget notices") { notifications.allNotifications.size >= 2 }
        // Each notice's tap shows its own budget's spendings on the details (the budget list beneath shows both).
        val shown = notifications.allNotifications.map { notice ->
            val details = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
                shadowOf(notice.contentIntent).savedIntents.last()).setup()
            // Set inside the wait, so the value found on its last try is the one this tap returns.
            var amount: String? = null
            idleUntil("budget details") {
                // Reads texts only once the top fragment is a BudgetDetailsFragment with a view.
                val top = details.get().supportFragmentManager.fragments.lastOrNull() as? BudgetDetailsFragment
                // Takes the first text matching 15.00 or 19.00, with either separator, and keeps
                // its first two characters: 19,00 gives 19.
                amount = top?.view?.let { allViews(it) }?.filterIsInstance<TextView>()?.firstNotNullOfOrNull { Regex("(15|19)[.,]00").find(it.text)?.value?.take(2) }
                amount != null
            }
            // Stopped before the next notice's screen is built.
            details.pause().stop()
            amount
        }
        // Both values must be present, so the two taps opened different budgets; the order of the
        // notices does not matter.
        assertEquals(setOf("15", "19"), shown.toSet())
    }
}
