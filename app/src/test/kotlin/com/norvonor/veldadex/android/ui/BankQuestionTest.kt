package com.norvonor.veldadex.android.ui

import android.app.Dialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import android.app.AlertDialog
import app.persistence.queryWithRealm
import app.util.loginRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * A bank that asks a question while its login is added: asked through the kernel, answered in the app's dialog.
 * In a class of its own: the app shows one kernel alert or question at a time, from a queue that lives as long as the
 * process (the test class), behind the alerts of the tests before.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BankQuestionTest {
    private val bankData = File.createTempFile("bankdata", ".json")
    private val question = "The name of your first pet?"

    @Before
    fun aBankThatAsks() {
        bankData.writeText("""{"logins": [{"bankID": "10000000", "bankName": "Stand-in Test Bank", "loginID": "asked", "password": "pin",
            "question": "$question", "answer": "Rex",
            "accounts": [{"id": "3", "productName": "Asked account", "ownerName": "A. Tester", "iban": "DE00100000000000000003",
                          "currency": "EUR", "balance": "10.00", "transactions": []}]}]}""")
        System.setProperty("standin.kernel.bankdata", bankData.path)
        createMasterPassword("question master password")
    }

    @After
    fun noBankData() {
        // The alerts read, as the user would: the app shows the next alert or question only then.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
        System.clearProperty("standin.kernel.bankdata")
        bankData.delete()
    }

    private fun logins() = queryWithRealm { realm ->
        loginRepository(realm).findAll().associate { it.identifier to it.accounts.map { account -> account.productName } }
    }.orEmpty()

    private fun shown(message: String): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }

    /** The bank's question answered in its dialog with [answer]. */
    private fun answer(answer: String) {
        idleUntil("the bank's question") { shown(question) != null }
        val dialog = shown(question) as AlertDialog
        dialog.findViewById<EditText>(R.id.user_interaction_non_challenge_view)!!.setText(answer)
        listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE).map { dialog.getButton(it) }
            .single { it.text.toString() == "BK_OK" }.performClick()
    }

    @Test
    fun theBanksQuestionAnsweredRightAddsTheLogin() {
        connectBank("Stand-in Test", "Stand-in Test Bank", "asked", "pin")
        answer("Rex")

        idleUntil("stored login") { logins().isNotEmpty() }
        assertEquals(listOf(listOf("Asked account")), logins().values.toList())
    }

    @Test
    fun aWrongAnswerToTheBanksQuestionIsRefused() {
        val before = logins()
        connectBank("Stand-in Test", "Stand-in Test Bank", "asked", "pin")
        answer("Rover")

        idleUntil("the bank's refusal") { alertMessages().any { it != question } }
        assertEquals(before, logins())
    }
}
