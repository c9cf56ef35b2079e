package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.banking.mapping.toBigDecimal
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.screens.HomeFragment
import app.screens.next
import app.screens.tapRow
import app.util.accountRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal
import java.util.Date

/** The ids of the accounts in the store. */
internal fun accounts() = queryWithRealm { realm -> accountRepository(realm).findAll().map { it.id } }.orEmpty()

/** A new cash account, added as the account screen adds it (the tests of a class share one store). */
internal fun cashAccount(): String {
    val before = accounts()
    executeWithRealm { accountRepository(it).createOfflineAccount("Cash", "EUR", RuntimeEnvironment.getApplication().resources) }
    idleUntil("cash account") { (accounts() - before).isNotEmpty() }
    return (accounts() - before).single()
}

/** The note (kept as the transfer reason) and amount of each transaction of an account in the store. */
internal fun transactions(accountId: String) =
    queryWithRealm { transactionRepository(it).queryByAccountId(accountId).map { t -> t.transferReason to t.toBigDecimal() } }.orEmpty()

/** The texts shown on a screen (amounts with plain spaces where the format puts no-break spaces). */
internal fun shownTexts(activity: Activity) = allViews(activity.window.decorView).filterIsInstance<TextView>().filter { it.isShown }
    .map { it.text.toString().replace('\u00A0', ' ').replace('\u202F', ' ') }

/** The transaction list of all accounts, as the home screen's search item opens it, once it shows [texts]. */
internal fun transactionSearch(vararg texts: String = arrayOf("-12,50 €", "27,50 €")): ActivityController<Activity> {
    val intent = VeldadexScreenManager.createIntent(RuntimeEnvironment.getApplication(), HomeFragment::class.java)
    val home = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
    idleUntil("home") { true }
    // Screens the start queued (such as the crash report opt-in) are not what the search item opens.
    while (shadowOf(home.get()).nextStartedActivity != null) continue
    shadowOf(home.get()).clickMenuItem(R.id.action_search)
    val list = home.next()
    idleUntil("transactions and their sum in the list") { shownTexts(list.get()).containsAll(texts.asList()) }
    return list
}

/** The list with a transaction (-3,00, "Tip") of a new cash account ("Cash") stored while it shows: its sum follows. */
internal fun ActivityController<Activity>.withACashTransaction(): ActivityController<Activity> {
    val accountId = cashAccount()
    queryWithRealm { realm ->
        transactionRepository(realm).createTransaction(accountRepository(realm).findById(accountId)!!, null, BigDecimal("-3.00"), "Tip", Date(), emptyList(), null)
    }
    idleUntil("the cash transaction in the sum") { "24,50 €" in shownTexts(get()) }
    return this
}

/** The text of the file behind a content URI of the app's file provider. */
private fun read(uri: Uri): String {
    val application = RuntimeEnvironment.getApplication()
    val provider = application.packageManager.resolveContentProvider(uri.authority!!, PackageManager.GET_META_DATA)!!
    Robolectric.buildContentProvider(FileProvider::class.java).create(provider)
    return application.contentResolver.openInputStream(uri)!!.reader().readText()
}

/** The list's transactions exported as [format] through its share item: the share intent and the text of the file it names. */
internal fun ActivityController<Activity>.export(format: String): Pair<Intent, String> {
    shadowOf(get()).clickMenuItem(R.id.action_share)
    chooseInDialog(format)
    var chooser: Intent? = null
    idleUntil("share intent") {
        chooser = generateSequence { shadowOf(get()).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
        chooser != null
    }
    @Suppress("DEPRECATION")
    val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    @Suppress("DEPRECATION")
    return share to read(share.getParcelableExtra(Intent.EXTRA_STREAM)!!)
}

/** The choice titled [title] taken in the radio list dialog on screen, and confirmed. */
internal fun chooseInDialog(title: String) {
    shadowOf(Looper.getMainLooper()).idle()
    val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }
    val choices = allViews(dialog.window!!.decorView).filterIsInstance<RecyclerView>().single()
    choices.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
    choices.layout(0, 0, 1000, 2000)
    val row = (0 until choices.childCount).map { choices.getChildAt(it) }.first { row -> allViews(row).any { (it as? TextView)?.text == title } }
    allViews(row).filterIsInstance<RadioButton>().single().performClick()
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // The dialog hands the click to its listener through the main looper.
    shadowOf(Looper.getMainLooper()).idle()
}

/** The details of the transaction whose row shows [text], opened from the list: they come over it, on the same screen. */
internal fun Activity.openTransaction(text: String): EditText {
    findViewById<RecyclerView>(ViewIds.transaction_recycler_view).tapRow(text)
    return noteField()
}

/** The note field at the end of the transaction details, scrolled to. */
private fun Activity.noteField(): EditText {
    idleUntil("note field") {
        findViewById<RecyclerView>(ViewIds.transaction_fields)?.run {
            scrollToPosition(adapter!!.itemCount - 1)
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 4000)
        }
        findViewById<EditText>(ViewIds.note) != null
    }
    return findViewById(ViewIds.note)
}
