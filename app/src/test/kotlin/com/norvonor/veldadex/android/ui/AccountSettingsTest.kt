/*
 * Exercises the account settings screens against the app's store after a master password is
 * created. Before each test two offline accounts, Wallet in EUR and Jar in USD, are created, and
 * the ids present beforehand are remembered, so accounts() reports only these two as Row
 * snapshots. Each test opens the settings for Wallet through VeldadexScreenManager in a
 * VeldadexScreenManagementActivity, acts on a view, then polls with idleUntil until the change is
 * in the store, and mostly checks that Jar stayed as it was. Two tests follow the screens the
 * settings start; one opens the display settings with no account.
 */
package com.norvonor.veldadex.android.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.data.model.SettingKey
import app.screens.AccountDisplaySettingsFragment
import app.screens.AccountSettingsFragment
import app.screens.ConversionRatesFragment
import app.screens.EditAdditionalInformationFragment
import app.data.model.settingForKey
import app.util.accountRepository
import app.util.settingRepository
import de.veldadex.ui.view.TimelineView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** An account's settings screen, opened on a cash account as the account list opens it: rename, hide, delete. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AccountSettingsTest {
    private val application = RuntimeEnvironment.getApplication()

    /**
     * A snapshot of the store fields the tests compare: aliasName as name, hidden, and
     * markedAsDeleted as deleted.
     */
    private class Row(val name: String, val hidden: Boolean, val deleted: Boolean)

    /**
     * Ids of the accounts held before this test's own were made, so accounts() leaves out whatever
     * the store already had.
     */
    private var before = emptySet<String>()

    /** The accounts this test added. */
    private fun accounts() = queryWithRealm { realm ->
        accountRepository(realm).findAll().filter { it.id !in before }.associate { it.id to Row(it.aliasName, it.hidden, it.markedAsDeleted) }
    }.orEmpty()

    private lateinit var walletId: String

    @Before
    fun twoCashAccounts() {
        // Runs the master password screen of a first start before any account is written.
        createMasterPassword("settings master password")
        // Here before is still empty, so accounts() returns every account present and all their
        // ids are remembered.
        before = accounts().keys
        executeWithRealm { accountRepository(it).createOfflineAccount("Wallet", "EUR", application.resources) }
        executeWithRealm { accountRepository(it).createOfflineAccount("Jar", "USD", application.resources) }
        // The writes may land after the calls return, so the test polls until both accounts are
        // read back.
        idleUntil("two cash accounts") { accounts().size == 2 }
        // single throws unless exactly one of the two new accounts is named Wallet.
        walletId = accounts().entries.single { it.value.name == "Wallet" }.key
    }

    /**
     * Returns the controller, so a test can drive the screen's lifecycle or follow the screens it
     * starts.
     */
    private fun openSettings(): ActivityController<VeldadexScreenManagementActivity> {
        // The account whose settings open is passed under the ACCOUNT_ID_EXTRA key.
        val intent = VeldadexScreenManager.createIntent(application, AccountSettingsFragment::class.java,
            Bundle().apply { putString("ACCOUNT_ID_EXTRA", walletId) })
        return Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
    }

    @Test
    fun anAccountRenamedInItsSettingsCarriesTheNewName() {
        val screen = openSettings().get()
        val name = screen.findViewById<EditText>(R.id.account_settings_name)
        assertEquals("Wallet", name.text.toString())
        name.setText("Pocket")
        // The Done action of the keyboard is what makes the screen take up the new name.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)

        idleUntil("renamed account") { accounts()[walletId]?.name == "Pocket" }
        // Only Wallet was renamed; Jar keeps its name.
        assertEquals(setOf("Pocket", "Jar"), accounts().values.map { it.name }.toSet())
    }

    @Test
    fun anAccountHiddenInItsSettingsIsHiddenAndTheOtherIsNot() {
        openSettings().get().findViewById<View>(R.id.account_settings_enabled).performClick()

        idleUntil("hidden account") { accounts()[walletId]?.hidden == true }
        // The filter gives one entry for Jar; an empty list, if Jar were gone, would fail the
        // assertion too.
        assertEquals(listOf(false), accounts().values.filter { it.name == "Jar" }.map { it.hidden })
    }

    @Test
    fun theRefreshSwitchesShowAndKeepTheirOwnValues() {
        val first = openSettings()
        first.get().findViewById<View>(R.id.account_settings_refresh).performClick()
        // autoRefresh is read from the repository itself, not from the switch.
        idleUntil("refreshed by itself") { queryWithRealm { accountRepository(it).findById(walletId)?.autoRefresh } == true }
        // The first screen is torn down before a second is opened, so the second shows what it
        // reads, not the first screen's state.
        first.pause().stop().destroy()

        val again = openSettings().get()
        idleUntil("the refresh switch on") { again.findViewById<CompoundButton>(R.id.account_settings_refresh).isChecked }
        // Turning on the refresh switch must not turn on the excluded-from-refresh switch.
        assertEquals(false, again.findViewById<CompoundButton>(R.id.account_settings_excluded_from_refresh).isChecked)
    }

    @Test
    fun anAccountDeletedInItsSettingsIsMarkedDeleted() {
        openSettings().get().findViewById<View>(R.id.account_settings_delete).performClick()

        idleUntil("deleted account") { accounts()[walletId]?.deleted == true }
        assertEquals(listOf(false), accounts().values.filter { it.name == "Jar" }.map { it.deleted })
    }

    @Test
    fun aBlankNameIsNotSavedWhenTheScreenIsLeft() {
        val controller = openSettings()
        controller.get().findViewById<EditText>(R.id.account_settings_name).setText("  ")
        // Only a pause, as when the screen is left; the blank name is not saved and Wallet stays.
        controller.pause()

        assertEquals("Wallet", accounts()[walletId]?.name)
    }

    @Test
    fun aCardNumberTypedInItsScreenIsSavedOnTheAccount() {
        val settings = openSettings()
        settings.get().findViewById<View>(R.id.account_settings_card_number).performClick()
        val screen = settings.startedScreen(EditAdditionalInformationFragment::class.java).get()
        val field = screen.findViewById<EditText>(R.id.editing_information)
        field.setText("1234567812345678")
        // The field groups the digits in fours as they are typed: 16 digits show as four groups.
        assertEquals("1234 5678 1234 5678", field.text.toString())
        screen.findViewById<View>(R.id.action_done).performClick()

        fun cardNumber() = queryWithRealm { realm ->
            accountRepository(realm).findById(walletId)?.settingForKey(SettingKey.AccountFieldCardNumber)?.stringValue
        }
        // The stored number has no spaces: the grouping is for display only.
        idleUntil("the saved card number") { cardNumber() == "1234567812345678" }
    }

    @Test
    fun theDailyRatesOpenFromTheSettingsWithTheRatesAndTheirSource() {
        // A rates file with two currencies, USD and GBP, plus its source.
        val rates = File.createTempFile("rates", ".json")
        rates.writeText("""{"source": {"id": "test", "name": "Stand-in reference rates", "url": "https://rates.invalid/", "date": "2026-12-01"},
            "rates": {"USD": "0.93", "GBP": "1.17"}}""")
        // The property points at the file only for this test; finally clears it and deletes the
        // file whatever the outcome.
        System.setProperty("standin.kernel.rates", rates.path)
        try {
            val settings = openSettings()
            settings.get().findViewById<View>(R.id.account_settings_daily_rates).performClick()
            val screen = settings.startedScreen(ConversionRatesFragment::class.java).get()

            // Two rows, one for each currency in the file.
            idleUntil("the rates") { screen.findViewById<RecyclerView>(R.id.conversion_rates_view_list)?.childCount == 2 }
            val texts = allViews(screen.window.decorView).mapNotNull { (it as? TextView)?.text?.toString() }
            // The rates are shown with a decimal comma: 0.93 as 0,93, 1.17 as 1,17.
            assertTrue(texts.toString(), texts.any { it.contains("0,93") } && texts.any { it.contains("1,17") })
            assertTrue(texts.toString(), texts.any { it.startsWith("Stand-in reference rates") })
        } finally {
            System.clearProperty("standin.kernel.rates")
            rates.delete()
        }
    }

    @Test
    fun theDetailedViewModePickedInTheDisplaySettingsIsKeptAndShownInThePreview() {
        // Created without arguments: the display settings need no account id.
        val intent = VeldadexScreenManager.createIntent(application, AccountDisplaySettingsFragment::class.java)
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup().get()
        val accountNumber = screen.findViewById<View>(R.id.account_display_settings_preview_item_details_account_number)
        // The account number row of the preview is hidden as long as the classic mode holds.
        idleUntil("the classic preview") { !accountNumber.isShown }

        screen.findViewById<View>(R.id.account_display_settings_view_mode_layout).performClick()
        // Looks through every shown dialog for the row of a RecyclerView whose texts include the
        // DETAILED mode's value.
        fun detailed() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { allViews(it.window!!.decorView) }
            .filter { it.parent is RecyclerView }
            .firstOrNull { row -> allViews(row).any { (it as? TextView)?.text?.toString() == TimelineView.ViewMode.DETAILED.value } }
        // The dialog's list shows the chosen mode; the user scrolls to the other.
        idleUntil("the view modes") {
            // Each round scrolls the dialog's lists by 100 px until the detailed row is laid out.
            ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { allViews(it.window!!.decorView) }
                .filterIsInstance<RecyclerView>().forEach { it.scrollBy(0, 100) }
            detailed() != null
        }
        // The dialog whose window holds the detailed row, cast to AlertDialog to reach its
        // positive button.
        val dialog = ShadowDialog.getShownDialogs().single { it.isShowing && detailed()!!.rootView == it.window!!.decorView } as AlertDialog
        // The row has exactly one radio button; clicking it picks the detailed mode before OK.
        allViews(detailed()!!).filterIsInstance<RadioButton>().single().performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        idleUntil("the detailed preview") { accountNumber.isShown }
        // The picked mode is kept in the store as the enabled flag of its setting.
        assertEquals(true, queryWithRealm { settingRepository(it).findOrDefault(SettingKey.IsDetailedAccountDisplayModeEnabled).isEnabledFlag })
    }
}
