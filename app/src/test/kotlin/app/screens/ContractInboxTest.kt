package app.screens

import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.data.model.SettingKey
import app.persistence.queryWithRealm
import app.util.settingRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The contract inbox: the kernel's scan finds the recurring payments among the synced transactions. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ContractInboxTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun start() = firstStartWithABank(RECURRING)

    @Test
    fun theInboxListsTheRecurringPayments() {
        // The contracts' display settings show the scan on, as the inbox reads it; turned off and on again, it stays on.
        val settings = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
            VeldadexScreenManager.createIntent(application, ContractsDisplaySettingsFragment::class.java)).setup()
        val switch = settings.get().findViewById<SwitchCompat>(ViewIds.display_settings_contracts_auto_scanning_switch_button)
        idleUntil("the scan shown on") { switch.isChecked }
        repeat(2) { switch.isPressed = true; switch.performClick(); switch.isPressed = false; shadowOf(Looper.getMainLooper()).idle() }
        idleUntil("the scan kept on") {
            switch.isChecked && queryWithRealm { settingRepository(it).findOrDefault(SettingKey.AutomaticContractScanningEnabledBool).boolValue } == true
        }
        settings.pause().stop()

        // The inbox as the contracts tab's menu opens it (its item for an empty inbox or the one for new contracts).
        val tab = launch(VeldadexScreenManager.createIntent(application, FinancialPlansFragment::class.java))
        val menu = tab.findViewById<Toolbar>(ViewIds.toolbar).menu
        val inbox = { listOf(R.id.action_open_empty_contracts_inbox_screen, R.id.action_open_new_contracts_inbox_screen).firstOrNull { menu.findItem(it)?.isVisible == true } }
        idleUntil("the inbox in the tab's menu") { inbox() != null }
        shadowOf(tab).clickMenuItem(inbox()!!)
        val list = screenShowing(tab, ViewIds.contracts_list).findViewById<RecyclerView>(ViewIds.contracts_list)
        idleUntil("contracts") { (list.adapter?.itemCount ?: 0) >= 2 }
        assertEquals(2, list.adapter!!.itemCount)
    }

    companion object {
        /** A phone contract and a gym each month, and a bakery once: two contracts. */
        val RECURRING = listOf(
            listOf("t1", "2026-09-03", "-19.99", "Mobile contract", "Telco"),
            listOf("t2", "2026-10-03", "-19.99", "Mobile contract", "Telco"),
            listOf("t3", "2026-11-03", "-19.99", "Mobile contract", "Telco"),
            listOf("t4", "2026-09-10", "-29.00", "Membership", "Gym"),
            listOf("t5", "2026-10-10", "-29.00", "Membership", "Gym"),
            listOf("t6", "2026-11-10", "-29.00", "Membership", "Gym"),
            listOf("t7", "2026-11-12", "-4.20", "Bread", "Bakery"),
        ).joinToString(",") { (id, date, amount, reason, counterparty) ->
            """{"id": "$id", "date": "$date", "amount": "$amount", "reason": "$reason", "counterparty": "$counterparty"}"""
        }
    }
}
