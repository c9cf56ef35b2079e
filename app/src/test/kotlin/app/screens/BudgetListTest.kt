/*
 * Drives the budget list and the budget details screens under Robolectric against the app's store.
 * The @Before step builds on a first start with the month's transactions and adds three budgets
 * unless budgets already exist. openDetails goes from the dashboard's budgets card to the list and
 * taps a budget's row. The tests then check what is spent, edit the amount through the form,
 * delete a budget, or open the list from the plans tab. Results are read back from the repository,
 * with idleUntil waiting until the store or the screen shows the change.
 */
package app.screens

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.banking.mapping.toBigDecimal
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.util.financialPlanRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.CreateBudgetFinancialPlanActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.math.BigDecimal

/** The budget list as the dashboard's budgets card opens it; a budget's details with what is spent, edited and deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BudgetListTest {
    private val application = RuntimeEnvironment.getApplication()

    /**
     * Maps each budget plan's alias to its amount; orEmpty turns a null query result into an empty
     * map, and plans with the same alias collapse into one entry.
     */
    private fun budgets() = queryWithRealm { financialPlanRepository(it).getBudgetPlans().associate { plan -> plan.alias to plan.toBigDecimal() } }.orEmpty()

    @Before
    fun firstStartWithBudgets() {
        // Gives the category ids by name; the Food and Rent entries are used below.
        val categories = firstStartWithTheMonthsTransactions()
        // The guard keeps the three budgets from being created a second time when the store
        // already holds budgets.
        if (budgets().isNotEmpty()) return
        executeWithRealm {
            // Food and Snacks budgets share the Food category. The amounts 30.00, 600.00 and 10.00
            // are the ones the tests look for on the screens.
            financialPlanRepository(it).createPlan("Food budget", "food", true, BigDecimal("30.00"), emptyList(), listOf(categories.getValue("Food")))
            financialPlanRepository(it).createPlan("Rent budget", "living", true, BigDecimal("600.00"), emptyList(), listOf(categories.getValue("Rent")))
            financialPlanRepository(it).createPlan("Snacks budget", "food", true, BigDecimal("10.00"), emptyList(), listOf(categories.getValue("Food")))
        }
        // Waits until all three plans can be read back.
        idleUntil("budgets") { budgets().size == 3 }
    }

    /**
     * True if any text on the screen contains the amount; the tests pass amounts with a comma,
     * such as 20,00.
     */
    private fun shows(screen: Activity, amount: String) = texts(screen.window.decorView).any { it.contains(amount) }

    /** From the dashboard's budgets card to the list, whose row of the budget opens its details. */
    private fun openDetails(budget: String): ActivityController<Activity> {
        val intent = VeldadexScreenManager.createIntent(application, ReportsDashboardFragment::class.java)
        val dashboard = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
        val fragments = dashboard.get().supportFragmentManager
        // The card's list is laid out here: above it, the trends chart takes the room it is given.
        dashboard.get().findViewById<RecyclerView>(ViewIds.reports_dashboard_budgets_card_budget_list).rowShowing("Food budget")
        dashboard.get().findViewById<View>(ViewIds.reports_dashboard_budgets_card_container).performClick()
        // as? yields null while the top fragment is anything else, so the wait ends only once the
        // BudgetListFragment's view has been created.
        idleUntil("budget list") { (fragments.fragments.last() as? BudgetListFragment)?.view != null }
        val list = fragments.fragments.last().requireView().findViewById<RecyclerView>(ViewIds.budget_list_view_budgets_list)
        // Taps the row of the named budget, which starts the details.
        list.rowShowing(budget).findViewById<View>(ViewIds.budget_list_item_views_layout).performClick()
        // next() gives the controller of the screen the tap started, which the tests use as the
        // details screen.
        return dashboard.next()
    }

    @Test
    fun aBudgetOfTheListShowsWhatIsSpentInItsDetails() {
        // The Food budget plans 30.00.
        val details = openDetails("Food budget").get()

        // 20.00 of the 30.00 are spent on food this month.
        idleUntil("the budget's spendings") { shows(details, "20,00") && shows(details, "30,00") }
        // The title must name the tapped budget, not one of the others.
        assertEquals("Food budget", details.findViewById<TextView>(ViewIds.budget_details_title).text.toString())
    }

    @Test
    fun aBudgetEditedFromItsDetailsKeepsItsNewAmount() {
        val details = openDetails("Rent budget")
        idleUntil("the budget's amount") { shows(details.get(), "600,00") }
        shadowOf(details.get()).clickMenuItem(R.id.action_budget_details_edit)
        // The edit menu item must start the budget form.
        val form = details.next()
        assertEquals(CreateBudgetFinancialPlanActivity::class.java, form.get().javaClass)

        // The field reads its digits as cents: 65000 is 650.00, the amount awaited below.
        enter(form.get(), ViewIds.amount, ViewIds.amount_edit_text, "65000")
        shadowOf(form.get()).clickMenuItem(R.id.action_save)
        // compareTo ignores scale, so 650.0 and 650.00 both match.
        idleUntil("the new amount") { budgets()["Rent budget"]?.compareTo(BigDecimal("650.00")) == 0 }
        // Exactly one plan keeps the alias: saving edits the plan instead of adding a second one.
        assertEquals(1, queryWithRealm { financialPlanRepository(it).getBudgetPlans().count { plan -> plan.alias == "Rent budget" } })
    }

    @Test
    fun aBudgetDeletedFromItsDetailsIsGone() {
        val details = openDetails("Snacks budget")
        idleUntil("the budget's amount") { shows(details.get(), "10,00") }
        shadowOf(details.get()).clickMenuItem(R.id.action_budget_details_delete)

        // Waits until the alias has left the map of budgets.
        idleUntil("budget deleted") { "Snacks budget" !in budgets() }
    }

    /** The plans tab's summary row of all budgets opens the budget list. */
    @Test
    fun theAllBudgetsRowOfThePlansTabOpensTheBudgetList() {
        // Opens the plans tab on its own, without the dashboard.
        val tab = launch(VeldadexScreenManager.createIntent(application, FinancialPlansFragment::class.java))
        // Taps the summary row by its label string from the resources.
        tab.findViewById<RecyclerView>(ViewIds.financial_plans_list).tapPlan(application.getString(R.string.all_budgets_line))

        // The screen that shows the budget list view after the tap.
        val list = screenShowing(tab, ViewIds.budget_list_view_budgets_list)
        // The list must hold the Rent budget's row.
        list.findViewById<RecyclerView>(ViewIds.budget_list_view_budgets_list).rowShowing("Rent budget")
    }
}
