/*
 * One Robolectric test, run against a cash account and three tab-separated system rule lines set
 * before it. Two pending transactions are created, and the Food and drink rule is picked for the
 * Groceries category in its details' edit mode and saved. The test expects the bakery transaction
 * to be categorized as Groceries, the fuel one to stay uncategorized, and the category to store
 * just that one rule. The rules' property is cleared after the test.
 */
package app.screens

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.util.systemRules
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A system rule of the kernel picked for a category in its details' edit mode; the transactions it matches are categorized. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SystemRulesTest {
    @Before
    fun firstStart() {
        createMasterPassword("system rules master password")
        cashAccount()
        // Three rule lines; the test picks only the one named Food and drink.
        systemRules("food\t\tFood and drink\t", "food.bakery\tfood\tBakery\tbakery", "mobility\t\tMobility\tfuel")
    }

    @After
    fun forgetRules() {
        // Without this, the rules would still apply in later tests in the same process.
        System.clearProperty("standin.kernel.systemrules")
    }

    @Test
    fun aPickedSystemRuleCategorizesTheTransactionsItMatches() {
        pendingTransaction("Bakery Miller")
        pendingTransaction("Fuel station")
        val details = categoryDetails("Groceries")
        details.get().openEditMode().shown<View>(ViewIds.edit_category_details_view_system_rules_text_layout).performClick()
        val picker = details.next()
        picker.get().findViewById<RecyclerView>(ViewIds.system_rule_picker_view).tapRow("Food and drink")
        picker.get().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        // Returns from the picker to the category details before the rule changes are saved.
        details.back(picker)
        details.get().saveRuleChanges()

        idleUntil("categorized transaction") {
            // Fuel station has to stay without a category, since the picked rule is not expected
            // to match it.
            categoriesOfTransactions().containsAll(setOf("Bakery Miller" to "Groceries", "Fuel station" to null))
        }
        assertEquals(listOf("Food and drink"), storedCategory("Groceries") { it.systemRules.map { rule -> rule.name } })
    }
}
