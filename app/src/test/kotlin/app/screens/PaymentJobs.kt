package app.screens

import app.persistence.queryWithRealm
import app.util.loginRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.fetch.FetchService
import org.robolectric.Shadows.shadowOf
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.createMasterPassword
import de.veldadex.ui.interactor.ConnectBankInteractor
import app.model.ConnectBankStatus
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.model.BankSearchViewModel
import de.veldadex.ui.model.InputField2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.File


/**
 * The first start (the master password created on its screen), then a bank connected through the app's connect interactor
 * from a bank data file: one login with two accounts that can pay; with [transactions], the sync the app asks for after
 * connecting brings them to the first account.
 */
fun firstStartWithABank(transactions: String = "") {
    createMasterPassword("payments master password")
    connectABank(transactions)
}

/** The bank of [firstStartWithABank] connected after the first start. */
fun connectABank(transactions: String = "") {
    val bankData = File.createTempFile("bankdata", ".json")
    bankData.writeText("""{"logins": [{"bankID": "10000000", "bankName": "Stand-in Test Bank", "loginID": "user", "password": "pin",
        "tan": "123456", "accounts": [
        {"id": "1", "productName": "Current account", "ownerName": "A. Tester", "iban": "DE89370400440532013000", "currency": "EUR",
         "balance": "100.00", "capabilities": ["Balance", "Transaction", "Payment"], "transactions": [$transactions]},
        {"id": "2", "productName": "Savings", "ownerName": "A. Tester", "iban": "DE02120300000000202051", "currency": "EUR",
         "balance": "500.00", "capabilities": ["Balance", "Transaction", "Payment"], "transactions": []}]}]}""")
    System.setProperty("standin.kernel.bankdata", bankData.path)
    started.clear()

    val connect = ConnectBankInteractor(FetchRequester(RuntimeEnvironment.getApplication()))
    val bank = BankSearchViewModel(false, false, "Stand-in Test Bank", "10000000", "", 0, emptyList(), emptyList(), InputField2(), "", null, true)
    val context = connect.newContext()
    val statuses = mutableListOf<Any>()
    connect.connectStatusOf(context).subscribe { statuses.add(it) }
    connect.connectBank(listOf("user"), emptyList(), "pin", bank, context, true)
    // The store of a test JVM outlives its tests (one app process): the logins of earlier tests stay.
    idleUntil("connected login") { statuses.any { (it as ConnectBankStatus).status == ConnectBankStatus.Status.SUCCESS } }
    val loginId = statuses.map { it as ConnectBankStatus }.first { it.status == ConnectBankStatus.Status.SUCCESS }.result!!
    idleUntil("bank accounts") { queryWithRealm { loginRepository(it).findByIds(listOf(loginId)).firstOrNull()?.accounts?.size } == 2 }
    if (transactions.isNotEmpty()) sync()
}

/** The sync the app asks for after connecting: the system starts the fetch service with the intent; transactions come. */
fun sync() {
    val application = RuntimeEnvironment.getApplication()
    FetchRequester(application).requestFetch(FetchService.FetchType.FETCH_ALL_LOGINS_DATA_FROM_KERNEL)
    val intent = generateSequence { shadowOf(application).nextStartedService }.last { it.component?.className == FetchService::class.java.name }
    Robolectric.buildService(FetchService::class.java, intent).create().startCommand(0, 1)
    idleUntil("transactions") { queryWithRealm { transactionRepository(it).findAll().size }?.let { it > 0 } == true }
}

/** The activities started in this test, the one on top last. */
private val started = mutableListOf<org.robolectric.android.controller.ActivityController<out android.app.Activity>>()

/**
 * Starts the activity of an intent the app started, as the system would: the one below leaves the foreground first
 * (the app's crash detector, CrashIdentifier, takes two resumed screens for a crash).
 */
fun launch(intent: android.content.Intent): android.app.Activity {
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<android.app.Activity>
    started.lastOrNull()?.pause()
    return Robolectric.buildActivity(activityClass, intent).setup().also { started.add(it) }.get()
}

/** The activity on top finished with its result: the one below receives the result and comes back to the foreground. */
fun returnFrom(top: android.app.Activity, startedBy: android.content.Intent) {
    val controller = started.removeAt(started.size - 1)
    controller.pause()
    val below = started.last()
    shadowOf(below.get()).receiveResult(startedBy, shadowOf(top).resultCode, shadowOf(top).resultIntent)
    below.resume()
    controller.stop().destroy()
}

/** The screen class an intent of the screen manager opens. */
fun screenOf(intent: android.content.Intent) = intent.getSerializableExtra("FRAGMENT_CLASS_EXTRA_KEY")

/** The next started activity's intent that [match] accepts (Robolectric keeps one queue for all screens). */
fun nextStarted(match: (android.content.Intent) -> Boolean): android.content.Intent {
    var found: android.content.Intent? = null
    idleUntil("started screen") {
        found = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.firstOrNull(match)
        found != null
    }
    return found!!
}

/** The screen that shows the view [viewId]: [from], or the screen the app started from it (which is then started as the system would). */
fun screenShowing(from: android.app.Activity, viewId: Int): android.app.Activity {
    var shown = from
    idleUntil("screen with view $viewId") {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        while (application.peekNextStartedActivity()?.let { screenOf(it) == null } == true) application.nextStartedActivity
        if (application.peekNextStartedActivity() != null) shown = launch(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        shown.findViewById<android.view.View>(viewId) != null
    }
    return shown
}
