/*
 * Drives the contract cancellation flow through its screens: a provider picked from a search or
 * from the user's contracts, the letter's form filled, a review screen with a sender e-mail, and
 * the answer to the send. selectProvider opens the first screen with a cancellation request for
 * all contracts. review and fillTheForm chain the steps, each returning the activity that shows
 * the next screen, and send waits for the answer. The view helpers measure and lay out
 * RecyclerViews themselves so that their rows can be read.
 */
package app.screens

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.CancellationStatusActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.ui.model.CancellationRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A contract cancelled as the FAB's "cancel contract" starts it: provider searched, the letter's fields filled, reviewed, sent. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CancelContractTest {
    private val application = RuntimeEnvironment.getApplication()

    /**
     * Collects every view of the tree in pre-order: the view itself first, then each child's
     * subtree; a view that is not a group yields only itself.
     */
    private fun all(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    private fun rows(list: RecyclerView): List<View> {
        // A RecyclerView only creates rows once measured and laid out, so it is given an exact
        // 1000 by 4000 pixel box first. Positions with no bound holder, such as rows beyond that
        // height, are dropped by mapNotNull, and a list without an adapter gives no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    private fun texts(view: View) = all(view).mapNotNull { (it as? TextView)?.text?.toString() }

    /** The screen the FAB's "cancel contract" opens: providers to search, and the user's contracts that can be cancelled. */
    private fun selectProvider(): Activity {
        // A request of the all-contracts kind, handed to the screen as a serializable extra of its
        // intent.
        val request = CancellationRequest.Builder().type(CancellationRequest.CancellationType.ALL_CONTRACTS_CANCELLATIONS).build()
        return launch(VeldadexScreenManager.createIntent(application, CancelContractSelectProviderFragment::class.java,
            Bundle().apply { putSerializable("NAVIGATION_MODEL_EXTRA_KEY", request) }))
    }

    /** The provider searched, its form filled, up to the review screen. */
    private fun review(): Activity {
        createMasterPassword("cancellation master password")
        val screen = selectProvider()
        // The search field is looked up by type across the whole window, and only after it has
        // appeared.
        idleUntil("search field") { all(screen.window.decorView).any { it is SearchView } }
        // false types the query without submitting it; the providers list is then awaited until it
        // narrows to a single row.
        all(screen.window.decorView).filterIsInstance<SearchView>().first().setQuery("fitness", false)
        val providers = screen.findViewById<RecyclerView>(ViewIds.cancel_contract_select_provider_popular_providers_list)
        // Exactly one row, and one of its texts must equal the provider's name.
        idleUntil("providers found") { rows(providers).map { texts(it) }.let { it.size == 1 && "Stand-in Fitness" in it[0] } }
        rows(providers).single().findViewById<View>(ViewIds.cancel_contract_provider_list_item_layout).performClick()
        return fillTheForm(screen)
    }

    /** The chosen provider's form filled (an empty customer number refused first), up to the review screen. */
    private fun fillTheForm(screen: Activity): Activity {
        val form = screenShowing(screen, ViewIds.cancel_contract_fields_list)
        // The fields list is awaited until its adapter holds five rows; the four inputs below are
        // picked from those rows by label.
        idleUntil("the letter's fields") { form.findViewById<RecyclerView>(ViewIds.cancel_contract_fields_list)?.adapter?.itemCount == 5 }
        val fields = form.findViewById<RecyclerView>(ViewIds.cancel_contract_fields_list)
        // Finds the first laid-out row holding a text equal to the label and returns its input; a
        // label that no row holds throws.
        fun input(label: String) = rows(fields).first { label in texts(it) }.findViewById<EditText>(ViewIds.cancel_contract_field_input_text)
        input("Name").setText("A. Tester")
        input("Street").setText("Teststrasse 1")
        input("Zip code and city").setText("10115 Berlin")
        // Name, street and city are filled but the customer number is left empty, so Next must be
        // refused with an alert. The looper is idled so the dialog exists before the messages are
        // read, and only messages about something missing are compared.
        shadowOf(form).clickMenuItem(R.id.action_next)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Customer number is missing."), alertMessages().filter { it.contains("missing") })
        ShadowDialog.getLatestDialog().dismiss()

        input("Customer number").setText("K-4711")
        shadowOf(form).clickMenuItem(R.id.action_next)
        val review = screenShowing(form, ViewIds.send_contract_cancellation_view)
        idleUntil("review") { review.findViewById<View>(ViewIds.send_contract_cancellation_view).isShown }
        return review
    }

    /**
     * Sends the reviewed letter and waits until either the done or the try-again button shows, so
     * it serves both success and refusal; the returned description view carries the answer's text.
     */
    private fun send(review: Activity): TextView {
        review.findViewById<View>(ViewIds.send_contract_cancellation_button).performClick()
        idleUntil("the answer") { listOf(ViewIds.send_contract_cancellation_confirm_button_done,
            ViewIds.send_contract_cancellation_confirm_button_try_again).any { review.findViewById<View>(it).isShown } }
        return review.findViewById(ViewIds.send_contract_cancellation_confirm_description)
    }

    @Test
    fun aContractIsCancelledWithTheProvidersForm() {
        val review = review()
        assertTrue(texts(review.findViewById(ViewIds.send_contract_cancellation_view)).any { it.contains("Stand-in Fitness") })
        review.findViewById<EditText>(ViewIds.send_contract_cancellation_email_value).setText("tester@example.org")
        val answer = send(review)
        // On success the description ends with a new line followed by the sender e-mail typed
        // above.
        assertTrue(answer.isShown && answer.text.endsWith("\ntester@example.org"))
        review.findViewById<View>(ViewIds.send_contract_cancellation_confirm_button_done).performClick()
        screenShowing(review, ViewIds.financial_plans_list)
    }

    /**
     * One of the user's contracts (its payments go to a provider of the service) cancelled: the contract keeps the answer, and its
     * status screen shows it. The status entry of the contract's screen is hidden while the licence server's `cancelContract` flag
     * is off (its stand-in refuses), so it is pressed past that gate, as this class opens the flow by its intent.
     */
    @Test
    fun aContractsCancellationShowsItsStatus() {
        // Three payments to the provider on the first day of consecutive months, which month + 6
        // turns into 07, 08 and 09; the fixed 0 in front only holds while month + 6 stays below
        // 10.
        firstStartWithABank((1..3).joinToString(",") { month ->
            """{"id": "f$month", "date": "2026-0${month + 6}-01", "amount": "-29.00", "reason": "Membership", "counterparty": "Stand-in Fitness"}"""
        })
        // The contract is saved first; the provider screen is then expected to list it as the only
        // added contract.
        shadowOf(editTheFirstContractOfTheInbox().first).clickMenuItem(R.id.action_save)
        val screen = selectProvider()
        val contracts = screen.findViewById<RecyclerView>(ViewIds.cancel_contract_select_provider_added_contracts_list)
        idleUntil("the user's contract") { rows(contracts).size == 1 }
        assertEquals("Stand-in Fitness", rows(contracts).single().findViewById<TextView>(ViewIds.added_contract_item_alias_name).text.toString())
        rows(contracts).single().findViewById<View>(ViewIds.added_contract_item_view_layout).performClick()
        val form = screenShowing(screen, ViewIds.cancel_contract_fields_list)
        // The form opened from the contract shows the contract's name, and the same form-filling
        // steps as the search path follow.
        assertEquals("Stand-in Fitness", form.findViewById<TextView>(ViewIds.added_contract_item_alias_name).text.toString())
        val review = fillTheForm(form)
        review.findViewById<EditText>(ViewIds.send_contract_cancellation_email_value).setText("tester@example.org")
        send(review)
        // Done must be visible, meaning the send succeeded, before it is pressed.
        review.findViewById<View>(ViewIds.send_contract_cancellation_confirm_button_done).apply { assertTrue(isShown) }.performClick()

        val plans = screenShowing(review, ViewIds.financial_plans_list)
        plans.findViewById<RecyclerView>(ViewIds.financial_plans_list).tapPlan("Stand-in Fitness")
        val details = screenShowing(plans, ViewIds.create_financial_plan_show_cancellation_button)
        // The status entry's text is set after the screen opens, so it is awaited before the
        // click.
        idleUntil("the contract's status entry") { !details.findViewById<TextView>(ViewIds.create_financial_plan_show_cancellation_button).text.isNullOrEmpty() }
        details.findViewById<View>(ViewIds.create_financial_plan_show_cancellation_button).performClick()
        // The status screen starts as its own activity; its intent is picked from the started ones
        // by component class and launched.
        val status = launch(nextStarted { it.component?.className == CancellationStatusActivity::class.java.name })
        idleUntil("the status") { status.findViewById<TextView>(ViewIds.cancellation_status_indicator).isShown }
        assertEquals("Cancellation to Stand-in Fitness", status.findViewById<TextView>(ViewIds.cancellation_status_indicator).text.toString())
        assertTrue(status.findViewById<View>(ViewIds.cancellation_status_sent_on_layout).isShown)
    }

    @Test
    fun aSenderEmailThatIsNoAddressIsRefusedWhenSent() {
        val review = review()
        review.findViewById<EditText>(ViewIds.send_contract_cancellation_email_value).setText("tester@example")
        // The sender e-mail lacks a domain ending and is refused, and the refusal shows in the
        // answer's description.
        assertTrue(send(review).text.contains("E-mail is not valid."))
        review.findViewById<View>(ViewIds.send_contract_cancellation_confirm_button_try_again).performClick()
        assertTrue(review.findViewById<View>(ViewIds.send_contract_cancellation_view).isShown)
    }
}
