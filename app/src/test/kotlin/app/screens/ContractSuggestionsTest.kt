package app.screens

import android.content.Intent
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.model.SubscriptionType
import app.persistence.queryWithRealm
import app.util.financialPlanRepository
import app.util.loginRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.ui.interactor.ActivityBankingRegistry
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The contract suggestions, merge and the inbox's display settings, on the contracts a connected bank's sync brings. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ContractSuggestionsTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun start() = firstStartWithABank(ContractInboxTest.RECURRING)

    /** The scan after a fetch shows the suggestions as cards on the screen in front: one rejected, one accepted. */
    @Test
    fun aSuggestionIsRejectedAndTheOtherAccepted() {
        val loginIds = queryWithRealm { realm -> loginRepository(realm).findAll().map { it.identifier } }!!
        launch(VeldadexScreenManager.createIntent(application, ContractInboxFragment::class.java))
        ActivityBankingRegistry.refreshContracts(loginIds)
        val screen = launch(nextStarted { screenOf(it) == ContractSuggestionsFragment::class.java })

        screen.findViewById<Button>(ViewIds.contract_suggestion_view_tutorial_button).performClick()
        val cards = screen.findViewById<RecyclerView>(R.id.card_stack_view)
        idleUntil("cards") { (cards.adapter?.itemCount ?: 0) == 2 && cards.findViewHolderForAdapterPosition(0) != null }
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Button>(R.id.suggested_contract_card_button_ignore).performClick()
        idleUntil("second card") { cards.adapter!!.itemCount == 1 && cards.findViewHolderForAdapterPosition(0) != null }
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Button>(R.id.suggested_contract_card_button_add).performClick()

        idleUntil("handled") { queryWithRealm { financialPlanRepository(it).getUnhandledContractPlans().size } == 0 }
        val types = queryWithRealm { realm -> financialPlanRepository(realm).findAll().map { it.statusCode }.sorted() }
        assertEquals(listOf(SubscriptionType.REGULAR.typeRaw, SubscriptionType.DISMISSED_CONTRACT.typeRaw).sorted(), types)
    }
}
