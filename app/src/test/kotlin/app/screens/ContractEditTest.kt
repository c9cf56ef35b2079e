package app.screens

import android.view.View
import android.widget.Button
import android.widget.EditText
import app.model.SubscriptionType
import app.persistence.queryWithRealm
import app.util.financialPlanRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** A contract of the inbox edited on its screen: kept as a fixed cost, or dismissed. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ContractEditTest {
    private fun plans(type: SubscriptionType) =
        queryWithRealm { realm -> financialPlanRepository(realm).findAll().filter { it.statusCode == type.typeRaw }.map { it.alias } }!!

    /** Its transaction shown from the form and back; renamed and saved, the contract becomes a fixed cost under its new name and leaves the inbox. */
    @Test
    fun aContractIsRenamedAndKeptAsAFixedCost() {
        firstStartWithABank(ContractMergeTest.STREAMING)
        val (edit, unhandled) = editTheFirstContractOfTheInbox()
        edit.window.decorView.tapText(edit.getString(R.string.create_financial_plan_show_transaction))
        idleUntil("the contract's transaction") { edit.findViewById<View>(ViewIds.transaction_fields)?.isShown == true }
        edit.onBackPressed()
        ShadowLooper.idleMainLooper()
        edit.findViewById<View>(ViewIds.create_financial_plan_icon_title_layout).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(ViewIds.title_edit_text).setText("Video streaming")
        ShadowDialog.getLatestDialog().findViewById<Button>(android.R.id.button1).performClick()
        ShadowLooper.idleMainLooper()
        shadowOf(edit).clickMenuItem(R.id.action_save)

        idleUntil("kept") { "Video streaming" in plans(SubscriptionType.REGULAR) && unhandledCount() == unhandled - 1 }
    }

    /** Dismissed (after its confirmation), the contract leaves the inbox and is kept as dismissed, not as a fixed cost. */
    @Test
    fun aDismissedContractLeavesTheInbox() {
        // Other contracts than the other test's: the store outlives each test (one app process), and a handled contract stays handled.
        firstStartWithABank(ContractInboxTest.RECURRING)
        val dismissed = plans(SubscriptionType.DISMISSED_CONTRACT).size
        val (edit, unhandled) = editTheFirstContractOfTheInbox()
        edit.findViewById<View>(ViewIds.create_financial_plan_dismiss_contract_textview).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(android.R.id.button1).performClick()

        idleUntil("dismissed") { plans(SubscriptionType.DISMISSED_CONTRACT).size == dismissed + 1 && unhandledCount() == unhandled - 1 }
    }
}
