package app.screens

import android.app.Activity
import android.widget.EditText
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account.offline.RealmWriter
import app.banking.mapping.asRawValue
import de.veldadex.kernel.banking.TransactionType
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.accounts
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.Date

/** A category's custom rules, edited from its details' edit mode; the transactions they match are categorized. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CustomRulesTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun firstStart() {
        createMasterPassword("custom rules master password")
        if (accounts().isEmpty()) executeWithRealm { accountRepository(it).createOfflineAccount("Cash", "EUR", application.resources) }
        idleUntil("cash account") { accounts().isNotEmpty() }
    }

    /** A pending transaction (the kind a category edit categorizes) with the transfer reason [reason], as a bank delivers one. */
    private fun transaction(reason: String) {
        executeWithRealm { realm ->
            transactionRepository(realm).createTransaction(accountRepository(realm).findAll().first(), null, BigDecimal("-3.40"), reason, Date(System.currentTimeMillis() - 2 * 86_400_000L), emptyList(), null)
        }
        RealmWriter.write { session ->
            transactionRepository(session).findAll().filter { it.note == reason }.forEach { it.transferReason = reason; it.typeRaw = TransactionType.PENDING.asRawValue(); session.update(it) }
        }
        idleUntil("transaction $reason") { queryWithRealm { transactionRepository(it).findAll().any { t -> t.transferReason == reason } } == true }
    }

    private fun categoriesOfTransactions(accountId: String) =
        queryWithRealm { transactionRepository(it).queryByAccountId(accountId).map { t -> t.note to t.category?.name } }.orEmpty().toSet()

    /** Waits for the view [id] of the screen that opened in front, in the same window. */
    private fun <T : View> Activity.shown(id: Int): T {
        idleUntil("view $id") { findViewById<T>(id)?.isShown == true }
        return findViewById(id)
    }

    @Test
    fun aRuleFromAConditionCategorizesTheTransactionsItMatchesAfterItsPreview() {
        transaction("Bakery Miller")
        transaction("Fuel station")
        val screen = openCategoryDetails("Bread").openEditMode()
        screen.shown<View>(ViewIds.edit_category_details_view_custom_rules_text_layout).performClick()
        screen.shown<RecyclerView>(ViewIds.custom_rule_group_list).apply { measure(1000, 4000); layout(0, 0, 1000, 4000) }
        screen.shown<RecyclerView>(ViewIds.custom_rule_condition_list).tapRow(CategoryManagementStrings.customRuleAddConditionTitle())
        screen.shown<RecyclerView>(ViewIds.custom_conditions_list).tapRow("BK_CustomRuleOperation_CONTAINSANYWORD")
        screen.shown<EditText>(ViewIds.custom_condition_value_text).setText("bakery")
        shadowOf(screen).clickMenuItem(R.id.action_save)
        idleUntil("condition picker closed") { screen.findViewById<View>(ViewIds.custom_conditions_list)?.isShown != true }
        shadowOf(screen).clickMenuItem(R.id.action_done)
        idleUntil("custom rules closed") { screen.findViewById<View>(ViewIds.custom_rule_group_list)?.isShown != true }
        shadowOf(screen).clickMenuItem(R.id.menu_save_category_details)
        screen.shown<View>(ViewIds.categorization_preview_view)
        shadowOf(screen).clickMenuItem(R.id.action_save)

        val account = accounts().first()
        idleUntil("categorized transaction") {
            categoriesOfTransactions(account).containsAll(setOf("Bakery Miller" to "Bread", "Fuel station" to null))
        }
    }
}
