package app.screens

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A category's custom rules, edited from its details' edit mode; the transactions they match are categorized. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CustomRulesTest {
    @Before
    fun firstStart() {
        createMasterPassword("custom rules master password")
        cashAccount()
    }

    /** The custom rules of the edit mode, as their row opens them. */
    private fun Activity.openCustomRules(): RecyclerView {
        shown<View>(ViewIds.edit_category_details_view_custom_rules_text_layout).performClick()
        return shown<RecyclerView>(ViewIds.custom_rule_group_list).apply { measure(1000, 4000); layout(0, 0, 1000, 4000) }
    }

    /** The condition picker's value set to [words] and saved. */
    private fun Activity.saveCondition(words: String) {
        shown<EditText>(ViewIds.custom_condition_value_text).setText(words)
        shadowOf(this).clickMenuItem(R.id.action_save)
        idleUntil("condition picker closed") { findViewById<View>(ViewIds.custom_conditions_list)?.isShown != true }
    }

    private fun Activity.closeCustomRules() {
        shadowOf(this).clickMenuItem(R.id.action_done)
        idleUntil("custom rules closed") { findViewById<View>(ViewIds.custom_rule_group_list)?.isShown != true }
    }

    /** A rule of one condition, that the transaction's text holds one of [words], added to the first rule. */
    private fun Activity.addCondition(words: String) {
        shown<RecyclerView>(ViewIds.custom_rule_condition_list).tapRow(CategoryManagementStrings.customRuleAddConditionTitle())
        shown<RecyclerView>(ViewIds.custom_conditions_list).tapRow("BK_CustomRuleOperation_CONTAINSANYWORD")
        saveCondition(words)
    }

    @Test
    fun aRuleFromAConditionCategorizesTheTransactionsItMatchesAfterItsPreview() {
        pendingTransaction("Bakery Miller")
        pendingTransaction("Fuel station")
        val screen = openCategoryDetails("Bread").openEditMode()
        screen.openCustomRules()
        screen.addCondition("bakery")
        screen.closeCustomRules()
        screen.saveRuleChanges()

        idleUntil("categorized transaction") {
            categoriesOfTransactions().containsAll(setOf("Bakery Miller" to "Bread", "Fuel station" to null))
        }
    }

    @Test
    fun anEditedRuleAndADeletedOneRecategorizeTheTransactions() {
        pendingTransaction("Bakery Shop")
        pendingTransaction("Fuel Shop")
        val screen = openCategoryDetails("Shops").openEditMode()
        screen.openCustomRules()
        screen.addCondition("bakery")
        screen.closeCustomRules()
        screen.saveRuleChanges()
        idleUntil("categorized by the rule") { categoriesOfTransactions() == setOf("Bakery Shop" to "Shops", "Fuel Shop" to null) }

        screen.openEditMode().openCustomRules()
        screen.shown<RecyclerView>(ViewIds.custom_rule_condition_list).tapRow("bakery")
        screen.saveCondition("fuel")
        screen.closeCustomRules()
        screen.saveRuleChanges()
        idleUntil("categorized by the edited rule") { categoriesOfTransactions() == setOf("Bakery Shop" to null, "Fuel Shop" to "Shops") }

        screen.openEditMode().openCustomRules()
        screen.shown<View>(ViewIds.custom_rule_condition_item_view_delete_button).performClick()
        screen.closeCustomRules()
        screen.saveRuleChanges()
        idleUntil("no transaction left to the deleted rule") { categoriesOfTransactions() == setOf("Bakery Shop" to null, "Fuel Shop" to null) }
    }
}
