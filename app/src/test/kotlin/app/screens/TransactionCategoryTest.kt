/*
 * Robolectric tests of choosing a transaction's category on the category selection screen. The
 * first test opens that screen in transaction categorization mode and checks which buttons of the
 * add-category dialog are enabled before and after a name is typed. The second test builds a cash
 * account with two top categories and one sub-category. It enters an offline transaction, picks a
 * category in the selection screen that the entry screen starts, and saves. It then waits for the
 * stored transaction to carry that category and checks the transaction list shows it. Each test
 * first runs createMasterPassword, whose analytics collector the category interactor needs.
 */
package app.screens

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.transaction.filter.AccountTransactionFilter
import app.util.accountRepository
import app.util.transactionRepository
import de.veldadex.ui.interactor.CreateCategoryInteractor
import de.veldadex.ui.view.CategorySelectionView2
import de.veldadex.ui.widget.TreeItemListView
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.CreateOfflineTransactionActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import com.norvonor.veldadex.android.ui.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A transaction's category, chosen on the category selection screen while the transaction is entered. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TransactionCategoryTest {
    /**
     * The application instance serves as the context for the intents built below and supplies the
     * resources that account creation takes.
     */
    private val application = RuntimeEnvironment.getApplication()

    /**
     * Set in firstStart before each test, so it is only ready once the master password has been
     * created.
     */
    private lateinit var analytics: AnalyticsTracker

    @Before
    fun firstStart() {
        analytics = createMasterPassword("transaction category master password").analyticsCollector
    }

    /**
     * Ids of all stored accounts, with an empty list in place of a null query result.
     */
    private fun accounts() = queryWithRealm { realm -> accountRepository(realm).findAll().map { it.id } }.orEmpty()

    /**
     * Pairs each of the account's transactions' transfer reason with its category name, null for
     * an uncategorized one; after the second test's save it should read [("Market", "Groceries")].
     */
    private fun categoriesOfTransactions(accountId: String) =
        queryWithRealm { transactionRepository(it).queryByAccountId(accountId).map { t -> t.transferReason to t.category?.name } }.orEmpty()

    @Test
    fun aCategoryAddedOnTheSelectionIsSavedOnlyWithAName() {
        // The selection screen gets its mode as a serializable under this key, here the
        // transaction categorization mode.
        val mode = Bundle().apply { putSerializable("MODE_EXTRA_KEY", CategorySelectionView2.CategorySelectionMode.TransactionCategorization) }
        // The row labelled with the add-category title opens the dialog checked below.
        launch(VeldadexScreenManager.createIntent(application, CategorySelectionScreen::class.java, mode))
            .findViewById<RecyclerView>(ViewIds.category_tree_list).tapRow(CategoryManagementStrings.addCategoryAlertTitle())
        // The latest dialog is the one that tap opened.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Kept in the order positive, neutral, negative, which the boolean lists below follow.
        val buttons = listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE).map { dialog.getButton(it) }
        // With the name still empty only the negative button works, so no nameless category can be
        // saved.
        assertEquals(listOf(false, false, true), buttons.map { it.isEnabled })
        dialog.findViewById<EditText>(ViewIds.title_edit_text)!!.setText("Garden")
        // Any typed name enables all three buttons.
        assertEquals(listOf(true, true, true), buttons.map { it.isEnabled })
    }

    @Test
    fun anOfflineTransactionGetsTheCategoryChosenForIt() {
        executeWithRealm { accountRepository(it).createOfflineAccount("Cash", "EUR", application.resources) }
        // Polls until the new account can be queried, because the steps below look it up.
        idleUntil("cash account") { accounts().isNotEmpty() }
        // Two top categories are added on the management screen, whose activity is then torn down
        // through pause, stop and destroy.
        openCategoryManagement().apply { get().addCategory("Groceries"); get().addCategory("Pharmacy") }.pause().stop().destroy()
        // Fruit is created with the stored Groceries category's id, putting it one level under
        // Groceries.
        CreateCategoryInteractor(analytics).createCategory("Fruit", storedCategory("Groceries") { it.id })

        // single() requires that the cash account is the only account.
        val intent = CreateOfflineTransactionActivity.createIntent(application, accounts().single(), null, false)
        val creation = Robolectric.buildActivity(CreateOfflineTransactionActivity::class.java, intent).setup()
        creation.get().findViewById<EditText>(ViewIds.create_offline_transaction_view_sum_controller_amount).setText("8.20")
        creation.get().findViewById<EditText>(ViewIds.create_offline_transaction_view_note).setText("Market")
        creation.get().findViewById<View>(ViewIds.create_offline_transaction_view_choose_category_layout).performClick()
        // The click on the category row starts the selection screen, which next() takes up as its
        // own controller.
        val selection = creation.next()
        // The row's name has its room beside the row's indent (a top row's indent took the whole row)
        assertTrue(selection.get().findViewById<RecyclerView>(ViewIds.category_tree_list).rowShowing("Groceries").findViewById<View>(ViewIds.name_text).width > 0)
        // The top level holds the top categories (and the add row); the sub-category stands under its parent alone.
        assertEquals(listOf("Groceries", "Pharmacy", CategoryManagementStrings.addCategoryAlertTitle()),
            selection.get().findViewById<TreeItemListView>(ViewIds.category_tree_list).listItems.filter { it.level == 0 }.map { it.name })
        // Tapping a row chooses it; idling the main looper lets that choice reach the entry screen
        // before going back.
        selection.get().findViewById<RecyclerView>(ViewIds.category_tree_list).tapRow("Groceries")
        shadowOf(Looper.getMainLooper()).idle()
        creation.back(selection)
        shadowOf(Looper.getMainLooper()).idle()
        // The done item saves the transaction.
        shadowOf(creation.get()).clickMenuItem(R.id.action_done)

        // Expects exactly one transaction, "Market", filed under Groceries and not under its
        // sub-category Fruit.
        idleUntil("transaction with its category") { categoriesOfTransactions(accounts().single()) == listOf("Market" to "Groceries") }
        // The account's list names the category in the transaction's row.
        creation.pause()
        // The list is filtered to every account's id.
        val arguments = Bundle().apply { putSerializable("TRANSACTION_FILTER_EXTRA", AccountTransactionFilter(accounts(), true)) }
        val list = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
            VeldadexScreenManager.createIntent(application, TransactionListFragment::class.java, arguments)).setup().get()
        // Polls until the list's rows have been shown with the category's name.
        idleUntil("category in the row") { shownTexts(list).contains("Groceries") }
    }
}
