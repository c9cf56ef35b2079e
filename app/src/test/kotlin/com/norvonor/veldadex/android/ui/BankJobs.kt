package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.persistence.queryWithRealm
import app.screens.AddAccountFragment
import app.util.loginRepository
import com.norvonor.veldadex.android.fetch.FetchService
import de.veldadex.ui.view.SelectAccountsView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.idleUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The views under [view], itself first. */
fun allViews(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

/** The bank search, reached as a user reaches it: the add-account screen's search item. */
fun bankSearch(): ActivityController<VeldadexScreenModalActivity> {
    val intent = VeldadexScreenManager.createIntent(RuntimeEnvironment.getApplication(), AddAccountFragment::class.java,
        Bundle().apply { putSerializable("WALLET_ACTIVITY_ORIGIN_EXTRA", AddAccountFragment.AddAccountOrigin.HOME) })
    val wallet = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
    idleUntil("wallet") { true }
    shadowOf(wallet.get()).clickMenuItem(R.id.action_search)
    val next = generateSequence { shadowOf(wallet.get()).nextStartedActivity }
        .first { it.component?.className == VeldadexScreenModalActivity::class.java.name }
    wallet.pause().stop()
    val controller = Robolectric.buildActivity(VeldadexScreenModalActivity::class.java, next).setup()
    val screen = controller.get()
    idleUntil("search field") { allViews(screen.window.decorView).any { it is SearchView } }
    return controller
}

/** The bank's login form, reached as a user reaches it: the add-account screen's search, a search term, the bank. */
fun connectScreen(searchTerm: String, bankName: String): ActivityController<VeldadexScreenModalActivity> {
    val controller = bankSearch()
    val screen = controller.get()
    allViews(screen.window.decorView).filterIsInstance<SearchView>().first().setQuery(searchTerm, false)

    fun bank() = allViews(screen.window.decorView).filter { it.parent is RecyclerView }
        .firstOrNull { item -> allViews(item).any { (it as? TextView)?.text?.toString() == bankName } }
    idleUntil("bank in the search results") { bank() != null }
    bank()!!.performClick()
    idleUntil("login form") { screen.findViewById<View>(R.id.connect_bank_login_button) != null }
    return controller
}

/** The login form's input fields. */
fun loginFields(screen: Activity) = allViews(screen.findViewById(R.id.connect_bank_fields)).filterIsInstance<EditText>()

/** The bank's login form filled in with [loginId] and [pin] and sent. */
fun connectBank(searchTerm: String, bankName: String, loginId: String, pin: String): ActivityController<VeldadexScreenModalActivity> {
    val controller = connectScreen(searchTerm, bankName)
    val screen = controller.get()
    loginFields(screen)[0].setText(loginId)
    loginFields(screen)[1].setText(pin)
    screen.findViewById<View>(R.id.connect_bank_login_button).performClick()
    return controller
}

/**
 * The bank connected as a new user connects it: its login form, then its accounts saved on the selection that follows,
 * which the background service fetches; the new login's id. Unless [thenLeave] is false, the screen is left.
 */
fun connectAndFetch(loginId: String, pin: String, thenLeave: Boolean = true): String {
    val application = RuntimeEnvironment.getApplication()
    fun logins() = queryWithRealm { realm -> loginRepository(realm).findAll().map { it.identifier } }.orEmpty().toSet()
    val before = logins()
    val controller = connectBank("Stand-in Test", "Stand-in Test Bank", loginId, pin)
    val screen = controller.get()
    idleUntil("connected bank") { (logins() - before).isNotEmpty() }
    idleUntil("account selection") { allViews(screen.window.decorView).any { it is SelectAccountsView } }
    shadowOf(screen).clickMenuItem(R.id.action_save)

    var intent: Intent? = null
    idleUntil("fetch request") {
        intent = generateSequence { shadowOf(application).nextStartedService }.firstOrNull { it.component?.className == FetchService::class.java.name }
        intent != null
    }
    Robolectric.buildIntentService(FetchService::class.java, intent).create().handleIntent()
    // The screen leaves the foreground before the next one comes, as on a device (see createMasterPassword).
    if (thenLeave) controller.pause().stop().destroy()
    return (logins() - before).single()
}

/** The screen of [screenClass] that this activity started, started as the system starts it: this one leaves the foreground first. */
fun ActivityController<out Activity>.startedScreen(screenClass: Class<*>): ActivityController<Activity> {
    val intent = generateSequence { shadowOf(get()).nextStartedActivity }
        .first { it.getSerializableExtra("FRAGMENT_CLASS_EXTRA_KEY") == screenClass }
    pause().stop()
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
}
