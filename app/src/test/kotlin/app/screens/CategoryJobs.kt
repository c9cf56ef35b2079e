package app.screens

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.account.offline.RealmWriter
import app.banking.mapping.asRawValue
import app.data.model.Category3
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.categoryRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import com.norvonor.veldadex.android.ui.accounts
import de.veldadex.kernel.banking.TransactionType
import de.veldadex.ui.widget.CategoryOrRuleList
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.math.BigDecimal
import java.util.Date

/** Category management as settings opens it. */
fun openCategoryManagement() = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
    VeldadexScreenManager.createIntent(RuntimeEnvironment.getApplication(), CategoryManagementScreen::class.java)).setup()

fun Activity.categoryList(): CategoryOrRuleList = findViewById(ViewIds.category_list)

fun Activity.openAddDialog(): AlertDialog {
    findViewById<View>(ViewIds.add_category_layout).performClick()
    return ShadowDialog.getLatestDialog() as AlertDialog
}

/** The name typed into the dialog's field and confirmed. */
fun AlertDialog.enter(name: String) {
    findViewById<EditText>(ViewIds.title_edit_text)!!.setText(name)
    getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

/** A category added on the management screen, once it is listed. */
fun Activity.addCategory(name: String) {
    openAddDialog().enter(name)
    idleUntil("category $name in the list") { categoryList().categoriesOrRules.any { (it as Category3).name == name } }
}

/** What [read] takes from the stored category called [name]. */
fun <T> storedCategory(name: String, read: (Category3) -> T): T? =
    queryWithRealm { realm -> categoryRepository(realm).findAll(true).firstOrNull { it.name == name }?.let(read) }

fun categoryNames() = queryWithRealm { realm -> categoryRepository(realm).findAll(true).map { it.name } }.orEmpty()

/** The details of a category added on category management, as its row there opens them (a modal screen). */
fun categoryDetails(name: String): ActivityController<Activity> = openCategoryManagement().run {
    get().addCategory(name)
    get().categoryList().tapRow(name)
    next()
}

fun openCategoryDetails(name: String): Activity = categoryDetails(name).get()

/** The details' edit mode, as their menu item opens it over them in the same window. */
fun Activity.openEditMode(): Activity {
    shadowOf(this).clickMenuItem(R.id.menu_category_details_screen_edit_mode)
    idleUntil("edit mode") { findViewById<View>(ViewIds.edit_category_details_view) != null }
    return this
}

/** A cash account, as the first start leaves none. */
fun cashAccount() {
    if (accounts().isEmpty()) executeWithRealm { accountRepository(it).createOfflineAccount("Cash", "EUR", RuntimeEnvironment.getApplication().resources) }
    idleUntil("cash account") { accounts().isNotEmpty() }
}

/** A pending transaction (the kind a category edit categorizes) with the transfer reason [reason], as a bank delivers one. */
fun pendingTransaction(reason: String) {
    executeWithRealm { realm ->
        transactionRepository(realm).createTransaction(accountRepository(realm).findAll().first(), null, BigDecimal("-3.40"), reason, Date(System.currentTimeMillis() - 2 * 86_400_000L), emptyList(), null)
    }
    RealmWriter.write { session ->
        transactionRepository(session).findAll().filter { it.transferReason == reason }.forEach { it.typeRaw = TransactionType.PENDING.asRawValue(); session.update(it) }
    }
    idleUntil("transaction $reason") { queryWithRealm { transactionRepository(it).findAll().any { t -> t.transferReason == reason } } == true }
}

/** Each transaction's note with the name of its category. */
fun categoriesOfTransactions() =
    queryWithRealm { transactionRepository(it).queryByAccountId(accounts().first()).map { t -> t.transferReason to t.category?.name } }.orEmpty().toSet()

/** Waits for the view [id] of the screen that opened in front, in the same window. */
fun <T : View> Activity.shown(id: Int): T {
    idleUntil("view $id") { findViewById<T>(id)?.isShown == true }
    return findViewById(id)
}

/** The changed rules of the details' edit mode saved, their preview shown and confirmed. */
fun Activity.saveRuleChanges() {
    shadowOf(this).clickMenuItem(R.id.menu_save_category_details)
    shown<View>(ViewIds.categorization_preview_view)
    shadowOf(this).clickMenuItem(R.id.action_save)
}

/** The kernel's system rules, lines of the stand-in's rules file (identifier, parent, name, words). */
fun systemRules(vararg lines: String) {
    val file = File.createTempFile("system-rules", ".tsv").apply { deleteOnExit() }
    file.writeText(lines.joinToString("\n"))
    System.setProperty("standin.kernel.systemrules", file.path)
}

/** The custom rules of the edit mode, as their row opens them. */
fun Activity.openCustomRules(): RecyclerView {
    shown<View>(ViewIds.edit_category_details_view_custom_rules_text_layout).performClick()
    return customRules()
}

fun Activity.customRules() = shown<RecyclerView>(ViewIds.custom_rule_group_list).apply { measure(1000, 4000); layout(0, 0, 1000, 4000) }

/** The condition picker's value set to [words] and saved. */
fun Activity.saveCondition(words: String) {
    shown<EditText>(ViewIds.custom_condition_value_text).setText(words)
    shadowOf(this).clickMenuItem(R.id.action_save)
    idleUntil("condition picker closed") { findViewById<View>(ViewIds.custom_conditions_list)?.isShown != true }
}

fun Activity.closeCustomRules() {
    shadowOf(this).clickMenuItem(R.id.action_done)
    idleUntil("custom rules closed") { findViewById<View>(ViewIds.custom_rule_group_list)?.isShown != true }
}

/** A rule of one condition, that the transaction's text holds one of [words], added to the first rule. */
fun Activity.addCondition(words: String) {
    shown<RecyclerView>(ViewIds.custom_rule_condition_list).tapRow(CategoryManagementStrings.customRuleAddConditionTitle())
    shown<RecyclerView>(ViewIds.custom_conditions_list).tapRow("BK_CustomRuleOperation_CONTAINSANYWORD")
    saveCondition(words)
}
