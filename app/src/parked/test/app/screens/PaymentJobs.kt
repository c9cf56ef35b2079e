// Parked (not compiled): the payment and contract job tests; TransferTest reaches the partner step (store, bank, payment screen, account chosen), where a "No connection error (3000000)" alert shows instead of the IBAN refusal. Only the first test of a JVM finds the connected accounts (RealmWriter keeps the first test's store).
package app.screens

import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.fetch.FetchService
import org.robolectric.Shadows.shadowOf
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.openStore
import de.veldadex.ui.interactor.ConnectBankInteractor
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.model.BankSearchViewModel
import de.veldadex.ui.model.InputField2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The bank of the payment and contract tests: one login with two accounts that can pay, and its TAN. */
const val TAN = "123456"

/**
 * The first start as the master password screen runs it (openStore), then a bank connected through the app's connect interactor from a bank data file.
 */
fun firstStartWithABank(transactions: String = "") {
    val bankData = File.createTempFile("bankdata", ".json")
    bankData.writeText("""{"logins": [{"bankID": "10000000", "bankName": "Stand-in Test Bank", "loginID": "user", "password": "pin",
        "tan": "$TAN", "accounts": [
        {"id": "1", "productName": "Current account", "ownerName": "A. Tester", "iban": "DE89370400440532013000", "currency": "EUR",
         "balance": "100.00", "capabilities": ["Payment"], "transactions": [$transactions]},
        {"id": "2", "productName": "Savings", "ownerName": "A. Tester", "iban": "DE02120300000000202051", "currency": "EUR",
         "balance": "500.00", "capabilities": ["Payment"], "transactions": []}]}]}""")
    System.setProperty("standin.kernel.bankdata", bankData.path)

    openStore("payments master password")

    val connect = ConnectBankInteractor(FetchRequester(RuntimeEnvironment.getApplication()))
    val bank = BankSearchViewModel(false, false, "Stand-in Test Bank", "10000000", "", 0, emptyList(), emptyList(), InputField2(), "", null, true)
    val context = connect.newContext()
    val statuses = mutableListOf<Any>()
    connect.connectStatusOf(context).subscribe { statuses.add(it) }
    connect.connectBank(listOf("user"), emptyList(), "pin", bank, context, true)
    try {
        idleUntil("bank accounts") { paymentAccounts().size == 2 }
    } catch (e: AssertionError) {
        val all = queryWithRealm { accountRepository(it).findAll().map { a -> "${a.aliasName} ${a.amount} ${a.linkedBank?.bankID}" } }
        throw AssertionError("$statuses $all", e)
    }
    if (transactions.isNotEmpty()) {
        // The sync the app asks for after connecting: the system starts the fetch service with the intent.
        val application = RuntimeEnvironment.getApplication()
        FetchRequester(application).requestFetch(FetchService.FetchType.FETCH_ALL_LOGINS_DATA_FROM_KERNEL)
        val intent = shadowOf(application).nextStartedService
        Robolectric.buildService(FetchService::class.java, intent).create().startCommand(0, 1)
        idleUntil("transactions") { queryWithRealm { transactionRepository(it).findAll().size }?.let { it > 0 } == true }
    }
}

fun paymentAccounts() = queryWithRealm { accountRepository(it).findPaymentAccounts(true).map { a -> a.identifier } }.orEmpty()

/** Starts the activity of an intent the app started, as the system would. */
fun launch(intent: android.content.Intent): android.app.Activity {
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<android.app.Activity>
    return Robolectric.buildActivity(activityClass, intent).setup().get()
}

/** The screen class an intent of the screen manager opens. */
fun screenOf(intent: android.content.Intent) = intent.getSerializableExtra("FRAGMENT_CLASS_EXTRA_KEY")
