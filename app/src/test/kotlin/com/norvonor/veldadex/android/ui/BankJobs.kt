package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.screens.AddAccountFragment
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.idleUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The views under [view], itself first. */
fun allViews(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

/** The bank's login form, reached as a user reaches it: the add-account screen's search, a search term, the bank. */
fun connectScreen(searchTerm: String, bankName: String): ActivityController<VeldadexScreenModalActivity> {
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
