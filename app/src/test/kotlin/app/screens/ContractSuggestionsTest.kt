/*
 * Checks the contract suggestions that the scan brings after a fetch. A first start with a bank,
 * the inbox opened and refreshContracts called with login ids lead to a started suggestions
 * screen. That screen's intent carries the suggested plan ids, and the tests work its card stack
 * or check the store by those ids. One test rejects the first card and accepts the rest; the other
 * adds a second bank and rescans only that bank.
 */
package app.screens

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.SubscriptionType
import app.persistence.queryWithRealm
import app.util.financialPlanRepository
import app.util.loginRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.connectAndFetch
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.ui.interactor.ActivityBankingRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The contract suggestions the scan brings after a connected bank's sync. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ContractSuggestionsTest {
    private val application = RuntimeEnvironment.getApplication()

    /**
     * The identifier of every stored login; a null query result gives an empty list.
     */
    private fun loginIds() = queryWithRealm { realm -> loginRepository(realm).findAll().map { it.identifier } }.orEmpty()

    /** The scan after a fetch shows the suggestions as cards on the screen in front: the first rejected, the others accepted. */
    @Test
    fun aSuggestionIsRejectedAndTheOthersAccepted() {
        firstStartWithABank(ContractInboxTest.RECURRING)
        launch(VeldadexScreenManager.createIntent(application, ContractInboxFragment::class.java))
        ActivityBankingRegistry.refreshContracts(queryWithRealm { realm -> loginRepository(realm).findAll().map { it.identifier } }!!)
        // nextStarted yields the started intent for the suggestions screen; its extra holds the
        // ids of the suggested plans.
        val intent = nextStarted { screenOf(it) == ContractSuggestionsFragment::class.java }
        @Suppress("UNCHECKED_CAST")
        val suggested = intent.getSerializableExtra("LIST_OF_SUGGESTED_CONTRACTS_EXTRA") as List<String>
        val screen = launch(intent)

        screen.findViewById<Button>(ViewIds.contract_suggestion_view_tutorial_button).performClick()
        val cards = screen.findViewById<RecyclerView>(R.id.card_stack_view)
        // Waits until the stack holds exactly [cardsLeft] cards and the top one is bound, then
        // returns that card's [button]. Waiting on the count makes each click take effect before
        // the next one.
        fun topCardButton(cardsLeft: Int, button: Int): Button {
            idleUntil("$cardsLeft cards") { cards.adapter?.itemCount == cardsLeft && cards.findViewHolderForAdapterPosition(0) != null }
            return cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(button)
        }
        // The card names the contract and its recurrence, as its payments show it.
        topCardButton(suggested.size, R.id.suggested_contract_card_button_ignore)
        val card = cards.findViewHolderForAdapterPosition(0)!!.itemView
        val aliases = queryWithRealm { realm -> financialPlanRepository(realm).findByIds(suggested).map { it.alias } }.orEmpty()
        assertTrue(card.findViewById<TextView>(R.id.suggested_contract_card_alias_name).text.toString() in aliases)
        assertEquals("Monthly", card.findViewById<TextView>(R.id.suggested_contract_card_recurrence_value).text.toString())
        topCardButton(suggested.size, R.id.suggested_contract_card_button_ignore).performClick()
        // The top card is ignored, then each remaining card is added as the count falls. For
        // example, three suggestions give ignore at 3, add at 2 and add at 1.
        for (cardsLeft in suggested.size - 1 downTo 1) topCardButton(cardsLeft, R.id.suggested_contract_card_button_add).performClick()

        // The expected status codes are one dismissed and the rest regular, sorted like the stored
        // ones so order does not matter. With three suggestions, that is one DISMISSED_CONTRACT
        // and two REGULAR codes.
        val handled = (listOf(SubscriptionType.DISMISSED_CONTRACT.typeRaw) + List(suggested.size - 1) { SubscriptionType.REGULAR.typeRaw }).sorted()
        val types = { queryWithRealm { realm -> financialPlanRepository(realm).findByIds(suggested).map { it.statusCode }.sorted() } }
        idleUntil("handled") { types() == handled }
        // With fewer than two suggestions no card would be added, so the accept path would go
        // unchecked.
        assertTrue(suggested.size >= 2)
    }

    /** The scan after a second bank's sync keeps the suggestions found before on the first bank's accounts, which it does not scan. */
    @Test
    fun theScanOfOneBankKeepsTheSuggestionsOfAnother() {
        firstStartWithABank(ContractInboxTest.RECURRING)
        // Three monthly payments to Streaming, for the second bank's single account.
        val streaming = (10..12).joinToString(",") { """{"id": "s$it", "date": "2026-$it-05", "amount": "-9.99", "reason": "Subscription", "counterparty": "Streaming"}""" }
        // The second login's bank data is written to a temporary file, which this property names
        // before connecting.
        System.setProperty("standin.kernel.bankdata", File.createTempFile("bankdata", ".json").apply { writeText("""{"logins": [{"bankID": "10000000",
            "bankName": "Stand-in Test Bank", "loginID": "second", "password": "pin", "accounts": [{"id": "1", "productName": "Current account",
            "currency": "EUR", "balance": "10.00", "capabilities": ["Balance", "Transaction"], "transactions": [$streaming]}]}]}""") }.path)
        val second = connectAndFetch("second", "pin")
        launch(VeldadexScreenManager.createIntent(application, ContractInboxFragment::class.java))
        ActivityBankingRegistry.refreshContracts(loginIds())
        @Suppress("UNCHECKED_CAST")
        val all = nextStarted { screenOf(it) == ContractSuggestionsFragment::class.java }.getSerializableExtra("LIST_OF_SUGGESTED_CONTRACTS_EXTRA") as List<String>
        // A rescan limited to the second login must still leave every plan id from the full scan
        // in the store.
        ActivityBankingRegistry.refreshContracts(listOf(second))
        nextStarted { screenOf(it) == ContractSuggestionsFragment::class.java }
        assertEquals(all.size, queryWithRealm { realm -> financialPlanRepository(realm).findByIds(all).size })
    }
}
