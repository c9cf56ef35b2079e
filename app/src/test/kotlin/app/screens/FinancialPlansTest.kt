package app.screens

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.util.financialPlanRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.math.BigDecimal

/** The plans tab: the fixed costs under their names, beside the all-budgets entry. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FinancialPlansTest {
    /** A contract kept from the inbox shows in the tab under its name, with a budget there too, and opens its details. */
    @Test
    fun aKeptFixedCostShowsInThePlansTabAndOpensItsDetails() {
        firstStartWithABank(ContractMergeTest.STREAMING)
        val (edit, _) = editTheFirstContractOfTheInbox()
        shadowOf(edit).clickMenuItem(R.id.action_save)
        idleUntil("kept") { queryWithRealm { financialPlanRepository(it).getRegularPlans().singleOrNull()?.alias }?.isNotBlank() == true }
        val name = queryWithRealm { financialPlanRepository(it).getRegularPlans().first().alias }!!
        executeWithRealm { financialPlanRepository(it).createPlan("Food budget", "food", true, BigDecimal("30.00"), emptyList(), emptyList()) }

        val tab = launch(VeldadexScreenManager.createIntent(RuntimeEnvironment.getApplication(), FinancialPlansFragment::class.java))
        val list = tab.findViewById<RecyclerView>(ViewIds.financial_plans_list)
        // The all-budgets entry sums the budgets only, not the fixed cost beside them.
        val allBudgets = list.rowShowing(RuntimeEnvironment.getApplication().getString(R.string.all_budgets_line))
        assertTrue(texts(allBudgets).contains("-30,00\u00A0€"))
        list.tapPlan(name)

        val details = screenShowing(tab, ViewIds.financial_plan_details_view)
        idleUntil("details of $name") { texts(details.findViewById(ViewIds.financial_plan_details_view)).contains(name) }
        // The details' own toolbar (the tab below has one too).
        val detailsScreen = details.findViewById<View>(ViewIds.financial_plan_details_view).parent as View
        assertNotNull(detailsScreen.findViewById<Toolbar>(ViewIds.toolbar).menu.findItem(R.id.action_edit))
        // The kept contract has no renewal date (Date(Long.MAX_VALUE)): its date row is hidden.
        val date = details.findViewById<TextView>(ViewIds.finplan_date)
        assertFalse(date.text.toString(), date.isShown && date.text.contains("292278994"))
        // The account row names the account of the contract's last transaction.
        assertEquals("Current account", details.findViewById<TextView>(ViewIds.account).text.toString())

        // Delete, Yes: the details close once (the plan's listener closed them again, a second removal of the
        // screen on the back stack that the next tab's reset threw on: 'Fragment already added').
        val backStack = (details as AppCompatActivity).supportFragmentManager
        val entries = backStack.backStackEntryCount
        detailsScreen.findViewById<Toolbar>(ViewIds.toolbar).menu.performIdentifierAction(R.id.action_delete, 0)
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("deleted") { queryWithRealm { financialPlanRepository(it).getRegularPlans().isEmpty() } == true }
        ShadowLooper.idleMainLooper()
        assertEquals(entries + 1, backStack.backStackEntryCount)
    }
}
