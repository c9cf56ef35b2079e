/*
 * Drives the financial plans tab down to a budget's details to add a transaction tag into the
 * budget, then checks that the details count the spending under that tag. A bank start supplies
 * one categorized transaction. A cash account gets two transactions tagged Weekend, and a budget
 * of 50.00 is created with no tags. The UI then goes from the plans tab to the all-budgets line,
 * the budget's row, its details, the tag picker and done, and the details are opened again from
 * the same budget list to read the totals.
 */
package app.screens

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.financialPlanRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

/** Tags added into a budget from its details: the budget then counts the transactions they tag. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BudgetTagsTest {
    private val application = RuntimeEnvironment.getApplication()

    @Test
    fun tagsAddedIntoABudgetAreCountedInItsDetails() {
        // The app offers tags for budgets once the kernel has categorized transactions: a synced one of the bank.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        firstStartWithABank("""{"id": "g1", "date": "$today", "amount": "-3.00", "reason": "Milk", "counterparty": "Shop", "automaticCategories": ["groceries"]}""")
        executeWithRealm { accountRepository(it).createOfflineAccount("Cash", "EUR", application.resources) }
        // The account is written through the repository and read back here first, because the
        // lookup below throws when no account is called Cash.
        idleUntil("cash account") { queryWithRealm { accountRepository(it).findAll().any { account -> account.name == "Cash" } } == true }
        executeWithRealm {
            val cash = accountRepository(it).findAll().first { account -> account.name == "Cash" }
            // Both transactions carry the tag Weekend, which the tag picker later lists as
            // #Weekend; together they spend 12.50 + 7.50 = 20.00.
            transactionRepository(it).createTransaction(cash, null, BigDecimal("-12.50"), "Bakery", Date(), listOf("Weekend"), null)
            transactionRepository(it).createTransaction(cash, null, BigDecimal("-7.50"), "Market", Date(), listOf("Weekend"), null)
            financialPlanRepository(it).createPlan("Weekend budget", "food", true, BigDecimal("50.00"), emptyList(), emptyList())
        }

        val tab = launch(VeldadexScreenManager.createIntent(application, FinancialPlansFragment::class.java))
        tab.findViewById<RecyclerView>(ViewIds.financial_plans_list).tapPlan(application.getString(R.string.all_budgets_line))
        val list = screenShowing(tab, ViewIds.budget_list_view_budgets_list)
        list.findViewById<RecyclerView>(ViewIds.budget_list_view_budgets_list).rowShowing("Weekend budget")
            .findViewById<View>(ViewIds.budget_list_item_views_layout).performClick()
        val details = screenShowing(list, ViewIds.budget_details_tags_text)
        details.findViewById<View>(ViewIds.budget_details_tags_text).performClick()
        val tags = screenShowing(details, ViewIds.add_tags_into_budget_list_of_tags)
        tags.findViewById<RecyclerView>(ViewIds.add_tags_into_budget_list_of_tags).rowShowing("#Weekend")
            .findViewById<View>(ViewIds.add_tag_into_budget_item_layout).performClick()
        shadowOf(tags).clickMenuItem(R.id.action_adding_tags_into_budget_done)
        // The tag picker was shown inside the details' activity rather than in a new one, so the
        // done clicked on it acts on the details' window.
        assertSame(details, tags)

        idleUntil("the tag in the details") { "#Weekend" in texts(details.window.decorView) }

        // Opened again from the list: the bakery and the market are tagged Weekend, 20.00 of the 50.00 are spent.
        list.findViewById<RecyclerView>(ViewIds.budget_list_view_budgets_list).rowShowing("Weekend budget")
            .findViewById<View>(ViewIds.budget_list_item_views_layout).performClick()
        val again = screenShowing(list, ViewIds.budget_details_tags_text)
        // With 20.00 of 50.00 spent, 50.00 − 20.00 = 30.00 is the other figure awaited. Both
        // figures are matched with a comma as decimal separator and only as prefixes, so any text
        // after the number still passes.
        idleUntil("the tagged spendings") { texts(again.window.decorView).let { shown -> shown.any { it.startsWith("20,00") } && shown.any { it.startsWith("30,00") } } }
    }
}
