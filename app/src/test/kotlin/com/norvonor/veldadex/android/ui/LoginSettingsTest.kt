package com.norvonor.veldadex.android.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.persistence.queryWithRealm
import app.screens.SettingsLoginFragment
import app.util.accountRepository
import app.util.loginRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A connected bank's login settings screen, as the settings list opens it: the login deleted there with its accounts. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LoginSettingsTest {
    private val application = RuntimeEnvironment.getApplication()
    private val bankData = File.createTempFile("bankdata", ".json")

    /** A login of its own for each test: the store lives as long as the test class. */
    private val user = "user" + System.nanoTime()

    private fun logins() = queryWithRealm { realm -> loginRepository(realm).findAll().map { it.identifier } }.orEmpty().toSet()

    private fun accountIds() = queryWithRealm { realm -> accountRepository(realm).findAll().map { it.identifier } }.orEmpty()

    private fun accountsOf(loginId: String) =
        queryWithRealm { realm -> loginRepository(realm).findById(loginId)?.accounts?.map { it.identifier } }.orEmpty()

    private lateinit var loginId: String

    @Before
    fun aConnectedBank() {
        bankData.writeText("""{"logins": [{"bankID": "10000000", "bankName": "Stand-in Test Bank", "loginID": "$user", "password": "pin",
            "accounts": [{"id": "1", "productName": "Login settings account", "ownerName": "A. Tester", "iban": "DE00100000000000000001",
                          "currency": "EUR", "balance": "100.00", "transactions": []}]}]}""")
        System.setProperty("standin.kernel.bankdata", bankData.path)
        createMasterPassword("login settings master password")
        val before = logins()
        val screen = connectBank("Stand-in Test", "Stand-in Test Bank", user, "pin")
        idleUntil("connected bank") { (logins() - before).isNotEmpty() }
        loginId = (logins() - before).single()
        screen.pause().stop().destroy()
    }

    @After
    fun noBankData() {
        System.clearProperty("standin.kernel.bankdata")
        bankData.delete()
    }

    @Test
    fun aLoginDeletedOnItsSettingsScreenIsGoneWithItsAccounts() {
        val accounts = accountsOf(loginId)
        val intent = VeldadexScreenManager.createIntent(application, SettingsLoginFragment::class.java,
            Bundle().apply { putString("LOGIN_ID_EXTRAS", loginId) })
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup().get()
        screen.findViewById<View>(R.id.delete_credentials_option).performClick()
        idleUntil("the question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        idleUntil("deleted login") { loginId !in logins() }
        assertEquals(1, accounts.size)
        assertEquals(emptyList<String>(), accountIds().filter { it in accounts })
    }
}
