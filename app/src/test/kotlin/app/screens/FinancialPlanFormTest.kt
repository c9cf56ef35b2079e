/*
 * Creates a plan through the plans tab's floating menu, category list, recurrence dialog and form,
 * then reopens it from the tab twice: once to change the amount and once to delete it. Each step
 * that crosses screens goes through screenShowing or detailsFromTheTab, which start the activity
 * the app asked for. Each result is checked by polling the stored plans with idleUntil.
 */
package app.screens

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.banking.mapping.toBigDecimal
import app.persistence.queryWithRealm
import app.util.financialPlanRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.math.BigDecimal

/** A plan made on the plans tab's own form (category, recurrence, title, amount), then edited and deleted from its details. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FinancialPlanFormTest {
    /**
     * Maps each stored plan's alias to its amount; a duplicate alias keeps the last plan, and a
     * null query result becomes an empty map.
     */
    private fun plans() = queryWithRealm { financialPlanRepository(it).findAll().associate { plan -> plan.alias to plan.toBigDecimal() } }.orEmpty()

    /** The plans tab, as its button in the bottom navigation opens it, and the details of the plan [alias] tapped there. */
    private fun detailsFromTheTab(alias: String): Activity {
        // A new tab is launched on each call; screenShowing then waits until the tapped plan's
        // details view is found.
        val tab = launch(VeldadexScreenManager.createIntent(RuntimeEnvironment.getApplication(), FinancialPlansFragment::class.java))
        tab.findViewById<RecyclerView>(ViewIds.financial_plans_list).tapPlan(alias)
        return screenShowing(tab, ViewIds.financial_plan_details_view)
    }

    @Test
    fun aPlanCreatedOnTheTabsFormIsListedEditedAndDeleted() {
        createMasterPassword("plans master password")
        val tab = launch(VeldadexScreenManager.createIntent(RuntimeEnvironment.getApplication(), FinancialPlansFragment::class.java))
        tab.findViewById<View>(R.id.open_fab_menu).performClick()
        val categories = screenShowing(tab, ViewIds.financial_plan_categories)
        categories.findViewById<RecyclerView>(ViewIds.financial_plan_categories).tapRow("Fitness")

        val form = screenShowing(categories, ViewIds.create_financial_plan_view)
        form.findViewById<View>(ViewIds.interval).performClick()
        // The recurrence choice opens a dialog, taken here as the latest dialog shown.
        val recurrences = ShadowDialog.getLatestDialog() as AlertDialog
        recurrences.findViewById<RecyclerView>(ViewIds.elements_list)!!.rowShowing("Quarterly").findViewById<RadioButton>(ViewIds.radioButton).performClick()
        recurrences.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the main looper so the dialog's choice is handled before title and amount are
        // typed.
        ShadowLooper.idleMainLooper()
        enter(form, ViewIds.create_financial_plan_icon_title_layout, ViewIds.title_edit_text, "Gym")
        // The amount is typed as digits without a separator and stored as an outgoing amount: 2999
        // becomes -29.99, and 3499 later becomes -34.99.
        enter(form, ViewIds.amount, ViewIds.amount_edit_text, "2999")
        shadowOf(form).clickMenuItem(R.id.action_save)
        idleUntil("plan saved") { "Gym" in plans() }
        // compareTo rather than equals, as BigDecimal equality also compares scale (-29.99 and
        // -29.990 differ).
        assertEquals(0, BigDecimal("-29.99").compareTo(plans()["Gym"]))

        // Waits for the form to finish before the tab is launched again.
        idleUntil("form closed") { form.isFinishing }
        val details = detailsFromTheTab("Gym")
        shadowOf(details).clickMenuItem(R.id.action_edit)
        val edit = screenShowing(details, ViewIds.create_financial_plan_view)
        enter(edit, ViewIds.amount, ViewIds.amount_edit_text, "3499")
        shadowOf(edit).clickMenuItem(R.id.action_save)
        // The ?. turns a missing plan into null, which never equals 0, so the poll keeps waiting.
        idleUntil("plan edited") { plans()["Gym"]?.compareTo(BigDecimal("-34.99")) == 0 }
        idleUntil("form closed") { edit.isFinishing }

        val again = detailsFromTheTab("Gym")
        shadowOf(again).clickMenuItem(R.id.action_delete)
        // Waits until the delete question's message is among the shown alerts before its positive
        // button is pressed.
        idleUntil("the delete question") { again.getString(R.string.FinancialPlan_Delete_Dialog_Message) in alertMessages() }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("plan deleted") { "Gym" !in plans() }
    }
}
