package app.screens

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.categoryRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import de.veldadex.ui.interactor.CreateCategoryInteractor
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal
import java.util.Date

/**
 * The first start, then a cash account with this month's transactions: a bakery and a market (Food, tagged Weekend),
 * the flat (Rent, tagged Home) and the salary. The store lives as long as the test class's process: the first test
 * enters the data. Gives the categories' ids by name.
 */
fun firstStartWithTheMonthsTransactions(): Map<String, String> {
    val analytics = createMasterPassword("reports master password").analyticsCollector
    val categories = { queryWithRealm { categoryRepository(it).findAll().associate { category -> category.name to category.id } }.orEmpty() }
    if (queryWithRealm { accountRepository(it).findAll().size } != 0) return categories()
    executeWithRealm { accountRepository(it).createOfflineAccount("Cash", "EUR", RuntimeEnvironment.getApplication().resources) }
    CreateCategoryInteractor(analytics).createCategory("Food")
    CreateCategoryInteractor(analytics).createCategory("Rent")
    idleUntil("account and categories") { queryWithRealm { accountRepository(it).findAll().size } == 1 && categories().size == 2 }
    executeWithRealm {
        val account = accountRepository(it).findAll().first()
        val transactions = transactionRepository(it)
        transactions.createTransaction(account, null, BigDecimal("-12.50"), "Bakery", Date(), listOf("Weekend"), categories()["Food"])
        transactions.createTransaction(account, null, BigDecimal("-7.50"), "Market", Date(), listOf("Weekend"), categories()["Food"])
        transactions.createTransaction(account, null, BigDecimal("-500.00"), "Flat", Date(), listOf("Home"), categories()["Rent"])
        transactions.createTransaction(account, null, BigDecimal("1000.00"), "Salary", Date(), emptyList(), null)
    }
    return categories()
}

/** The texts that a view and the views in it show. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Taps the field that opens an input dialog, types the text and confirms. */
fun enter(form: Activity, field: Int, input: Int, text: String) {
    form.findViewById<View>(field).performClick()
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    dialog.findViewById<EditText>(input)!!.setText(text)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // The dialog hands the tap on through the main looper.
    shadowOf(Looper.getMainLooper()).idle()
}
