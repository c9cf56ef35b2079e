package app.screens

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.SubscriptionType
import app.persistence.queryWithRealm
import app.util.financialPlanRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.kernel.banking.FinancialPlanRecurrence
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.math.BigDecimal

/** Merging a contract of the inbox into a fixed cost. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ContractMergeTest {
    private val application = RuntimeEnvironment.getApplication()

    /** A contract of the inbox merged into a fixed cost the user entered: the fixed cost takes its transaction, the inbox drops it. */
    @Test
    fun aContractIsMergedIntoAFixedCost() {
        firstStartWithABank(STREAMING)
        // A fixed cost entered by hand (no transaction, so not one identified automatically).
        queryWithRealm { financialPlanRepository(it).savePlan(null, "contract.streaming", "Streaming", BigDecimal("-9.99"), "EUR",
            FinancialPlanRecurrence.MONTHLY, null, null, null, null) }
        val fixedCostId = queryWithRealm { realm -> financialPlanRepository(realm).findAll().first { it.alias == "Streaming" }.identifier }!!

        val (edit, unhandled) = editTheFirstContractOfTheInbox()
        edit.window.decorView.tapText(edit.getString(R.string.create_financial_plan_replace_cost))
        val fixedCosts = screenShowing(edit, R.id.selectable_fixed_costs_list).findViewById<RecyclerView>(R.id.selectable_fixed_costs_list)
        fixedCosts.tapPlan("Streaming")
        ShadowLooper.idleMainLooper()
        shadowOf(edit).clickMenuItem(R.id.action_save)

        // The fixed cost keeps its identifier and takes the contract's transaction; the contract leaves the inbox.
        val fixedCost = { queryWithRealm { realm -> financialPlanRepository(realm).findById(fixedCostId)?.let { (it.systemRule != null) to it.statusCode } } }
        idleUntil("merged") { fixedCost()?.first == true && unhandledCount() == unhandled - 1 }
        assertEquals(SubscriptionType.REGULAR.typeRaw, fixedCost()!!.second)
    }

    /** A merge taken back (the chosen fixed cost removed again) before the save: the contract is kept on its own, the fixed cost untouched. */
    @Test
    fun aMergeTakenBackKeepsTheContractAndTheFixedCostApart() {
        // Other contracts than the other test's: the store outlives each test (one app process), and a handled contract stays handled.
        firstStartWithABank(ContractInboxTest.RECURRING)
        queryWithRealm { financialPlanRepository(it).savePlan(null, "contract.mobile", "Phone", BigDecimal("-19.99"), "EUR",
            FinancialPlanRecurrence.MONTHLY, null, null, null, null) }
        val phone = queryWithRealm { realm -> financialPlanRepository(realm).findAll().first { it.alias == "Phone" }.identifier }!!
        val (edit, unhandled) = editTheFirstContractOfTheInbox()
        edit.findViewById<View>(ViewIds.create_financial_plan_replace_cost_layout).performClick()
        screenShowing(edit, R.id.selectable_fixed_costs_list).findViewById<RecyclerView>(R.id.selectable_fixed_costs_list).tapPlan("Phone")
        ShadowLooper.idleMainLooper()
        edit.findViewById<View>(ViewIds.create_financial_plan_trash_merging_icon).performClick()
        shadowOf(edit).clickMenuItem(R.id.action_save)

        idleUntil("contract kept") { unhandledCount() == unhandled - 1 }
        assertEquals(null, queryWithRealm { realm -> financialPlanRepository(realm).findById(phone)!!.systemRule })
    }

    companion object {
        /** A streaming service each month: one contract. */
        val STREAMING = (1..3).joinToString(",") { month ->
            """{"id": "s$month", "date": "2026-0${month + 6}-15", "amount": "-9.99", "reason": "Subscription", "counterparty": "Streamer"}"""
        }
    }
}

/** The contracts in the inbox (unhandled contract plans). */
fun unhandledCount() = queryWithRealm { financialPlanRepository(it).getUnhandledContractPlans().size }!!

/** The inbox opened (its scan fills it) and its first contract tapped: the contract's edit screen, and the contracts the inbox held. */
fun editTheFirstContractOfTheInbox(): Pair<android.app.Activity, Int> {
    val inbox = launch(VeldadexScreenManager.createIntent(RuntimeEnvironment.getApplication(), ContractInboxFragment::class.java))
    val list = inbox.findViewById<RecyclerView>(ViewIds.contracts_list)
    idleUntil("contracts") { list.findViewHolderForAdapterPosition(0) != null }
    val unhandled = unhandledCount()
    list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.financial_plan_item_clicks_layout).performClick()
    return screenShowing(inbox, ViewIds.create_financial_plan_replace_cost_layout) to unhandled
}

/** Taps the plan name [alias] in this list: the nearest view around the name that takes a tap, as a finger does. */
fun RecyclerView.tapPlan(alias: String) {
    var row: View? = null
    idleUntil("plan $alias") {
        measure(1000, 4000)
        layout(0, 0, 1000, 4000)
        row = (0 until childCount).map { getChildAt(it) }
            .firstOrNull { it.findViewById<android.widget.TextView>(ViewIds.financial_plan_item_alias_name)?.text?.toString() == alias }
        row != null
    }
    val name = row!!.findViewById<View>(ViewIds.financial_plan_item_alias_name)
    generateSequence(name) { it.parent as? View }.takeWhile { it !== this }.first { it.isClickable }.performClick()
}
