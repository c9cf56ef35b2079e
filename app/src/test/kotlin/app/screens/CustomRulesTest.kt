/*
 * Drives a category's custom-rule editor through the UI and checks, by polling the stored
 * transactions, which category each transaction ends up with. Each test opens a category's details
 * and enters edit mode. It then adds or edits conditions on the custom-rules screen, closes that
 * screen, saves, and polls with idleUntil for the expected reason-to-category pairs. Two tests use
 * transactions made by pendingTransaction. The other two connect a bank and let the contract scan
 * run, then categorize its booked transactions, once by a new rule and once by the rule offered
 * after a category is set by hand.
 */
package app.screens

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.persistence.queryWithRealm
import app.util.financialPlanRepository
import app.util.loginRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.allViews
import com.norvonor.veldadex.android.ui.openTransaction
import com.norvonor.veldadex.android.ui.transactionSearch
import de.veldadex.ui.interactor.ActivityBankingRegistry
import de.veldadex.util.LocalizedStrings.TransactionDetailsStrings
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
        // Runs before each test: the master password is created first, then cashAccount, so every
        // test starts with that account in place.
        createMasterPassword("custom rules master password")
        cashAccount()
    }

    @Test
    fun aRuleFromAConditionCategorizesTheTransactionsItMatchesAfterItsPreview() {
        // Only this reason contains "bakery" (upper case here, lower case in the condition, yet
        // expected to match), so the fuel transaction is the control that must stay without a
        // category.
        pendingTransaction("Bakery Miller")
        pendingTransaction("Fuel station")
        // openEditMode returns the screen the custom-rules steps run on; they go open, add, close,
        // save in that order.
        val screen = openCategoryDetails("Bread").openEditMode()
        screen.openCustomRules()
        screen.addCondition("bakery")
        screen.closeCustomRules()
        screen.saveRuleChanges()

        // containsAll, not equality: the check passes even if categoriesOfTransactions holds
        // further pairs, while the null in the second pair requires the fuel transaction to keep
        // no category.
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
        // Equality here: after each save the set must hold exactly these two pairs.
        idleUntil("categorized by the rule") { categoriesOfTransactions() == setOf("Bakery Shop" to "Shops", "Fuel Shop" to null) }

        // Edit mode is opened again on the same screen object after each save.
        screen.openEditMode().openCustomRules()
        // Tapping the existing "bakery" row opens that condition, and saveCondition replaces its
        // text, which is why the categories swap rather than both transactions ending in Shops.
        screen.shown<RecyclerView>(ViewIds.custom_rule_condition_list).tapRow("bakery")
        screen.saveCondition("fuel")
        screen.closeCustomRules()
        screen.saveRuleChanges()
        idleUntil("categorized by the edited rule") { categoriesOfTransactions() == setOf("Bakery Shop" to null, "Fuel Shop" to "Shops") }

        screen.openEditMode().openCustomRules()
        // With one condition left, the first delete button shown is its own; once it is gone,
        // neither transaction keeps the category.
        screen.shown<View>(ViewIds.custom_rule_condition_item_view_delete_button).performClick()
        screen.closeCustomRules()
        screen.saveRuleChanges()
        idleUntil("no transaction left to the deleted rule") { categoriesOfTransactions() == setOf("Bakery Shop" to null, "Fuel Shop" to null) }
    }

    /** A bank's three gym memberships and a rent, stored and scanned for contracts (so handed to the kernel): their reasons and categories. */
    private fun aBankWithGymMemberships(): () -> List<Pair<String, String?>> {
        // Three monthly rows, m1 to m3, share reason, amount and counterparty, plus one rent row;
        // "0$month" gives a valid two-digit month only while month stays a single digit.
        connectABank((1..3).joinToString(",") { month ->
            """{"id": "m$month", "date": "2026-0$month-03", "amount": "-29.99", "reason": "Gym membership", "counterparty": "Stand-in Fitness"}"""
        } + """,{"id": "r1", "date": "2026-03-15", "amount": "-820.00", "reason": "Rent", "counterparty": "Lindenhof Housing"}""")
        // A lambda, not a list: each call queries the store again. orEmpty turns a null query
        // result into an empty list, and sorting by reason puts the three gym rows before "Rent",
        // the order the expected lists rely on.
        val categories = { queryWithRealm { transactionRepository(it).findAll().filter { t -> t.transferReason in setOf("Gym membership", "Rent") }
            .map { t -> t.transferReason to t.category?.name } }.orEmpty().sortedBy { it.first } }
        idleUntil("all four transactions stored") { categories().size == 4 }
        // The contract scan after the sync, as the home screen asks for it.
        ActivityBankingRegistry.refreshContracts(queryWithRealm { realm -> loginRepository(realm).findAll().map { it.identifier } }!!)
        // Waits until the scan has stored a plan whose system rule carries the gym reason.
        idleUntil("contracts scanned") { queryWithRealm { financialPlanRepository(it).findAll().any { p -> p.systemRule?.transferReason == "Gym membership" } } == true }
        return categories
    }

    /** The booked transactions of a bank, which the app leaves to the kernel, are categorized by a rule that matches them. */
    @Test
    fun aRuleCategorizesTheBookedTransactionsOfABank() {
        val categories = aBankWithGymMemberships()
        val screen = openCategoryDetails("Sport").openEditMode()
        screen.openCustomRules()
        // "Fitness" occurs in the counterparty of the gym rows and in neither field of the rent
        // row, so the expected list keeps Rent at null.
        screen.addCondition("Fitness")
        screen.closeCustomRules()
        screen.saveRuleChanges()

        idleUntil("booked transactions categorized") { categories() == List(3) { "Gym membership" to "Sport" } + ("Rent" to null) }
    }

    /** A transaction given a category by hand offers the rule the kernel suggests; saved, it gives the category to the others it matches. */
    @Test
    fun theRuleOfferedForATransactionCategorizedByHandCategorizesTheOthers() {
        val categories = aBankWithGymMemberships()
        // Creates the Sport category first, then takes that screen through pause, stop and destroy
        // so it has left the foreground before the search screen opens.
        openCategoryManagement().apply { get().addCategory("Sport") }.pause().stop().destroy()
        // -909,97 € is the four amounts together: 3 × -29.99 = -89.97, plus -820.00.
        val list = transactionSearch("-909,97 €").get()
        list.openTransaction("Gym membership")
        shadowOf(list).clickMenuItem(R.id.action_category)
        list.shown<RecyclerView>(ViewIds.category_tree_list).tapRow("Sport")
        val fields = list.shown<RecyclerView>(ViewIds.transaction_fields)
        // Both in one poll: the fields list must show the Sport row, and the create-rule holder
        // must be visible.
        idleUntil("create-rule row") { fields.rowShowing("Sport"); allViews(fields).any { it.id == ViewIds.create_rule_holder && it.isShown } }
        fields.tapText(TransactionDetailsStrings.createRuleButtonTitle())
        list.customRules()
        // The offered rule's condition list shows the counterparty of the gym rows, the same text
        // the test above matched on.
        list.shown<RecyclerView>(ViewIds.custom_rule_condition_list).rowShowing("Stand-in Fitness")
        // Done leads to the categorization preview, which must be shown before save is pressed.
        shadowOf(list).clickMenuItem(R.id.action_done)
        list.shown<View>(ViewIds.categorization_preview_view)
        shadowOf(list).clickMenuItem(R.id.action_save)

        idleUntil("the others categorized by the rule") { categories() == List(3) { "Gym membership" to "Sport" } + ("Rent" to null) }
    }
}
