package com.norvonor.veldadex.android.ui

import app.banking.mapping.toBigDecimal
import app.fetch.state.FetchState
import app.fetch.state.FetchStateStore
import app.persistence.queryWithRealm
import app.util.loginRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.fetch.FetchService
import com.norvonor.veldadex.android.idleUntil
import de.veldadex.kernel.DataReceiver
import de.veldadex.kernel.banking.DateTime
import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.FetchResult
import de.veldadex.kernel.banking.Secret
import de.veldadex.kernel.banking.SecretType
import de.veldadex.kernel.banking.Transaction
import de.veldadex.kernel.banking.TransactionType
import de.veldadex.kernel.banking.Value
import de.veldadex.kernel.response.FetchedResponse
import de.veldadex.kernel.response.SecretResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.math.BigDecimal
import java.util.Collections
import java.util.Date

/** A connected bank refreshed by the background FetchService: the bank's new transactions are stored, a refused login shows its error. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RefreshTest {
    private val application = RuntimeEnvironment.getApplication()
    private val bankData = File.createTempFile("bankdata", ".json")

    /** A login of its own for each test: the store lives as long as the test class. */
    private val user = "user" + System.nanoTime()
    private lateinit var loginId: String

    /** The bank as the stand-in kernel answers for it: its PIN and the transactions of its current account. */
    private fun bank(pin: String, vararg transactions: Pair<String, String>) {
        val rows = transactions.joinToString(",") { (reason, amount) ->
            """{"id": "$reason", "reason": "$reason", "counterparty": "Shop", "amount": "$amount", "date": "2026-12-01"}"""
        }
        bankData.writeText("""{"logins": [{"bankID": "10000000", "bankName": "Stand-in Test Bank", "loginID": "$user", "password": "$pin",
            "accounts": [{"id": "1", "productName": "Current account", "ownerName": "A. Tester", "iban": "DE00100000000000000001",
                          "currency": "EUR", "balance": "100.00", "capabilities": ["Balance", "Transaction"], "transactions": [$rows]}]}]}""")
    }

    /** The amounts of the stored transactions of the login's account. */
    private fun transactions() = queryWithRealm { realm ->
        loginRepository(realm).findById(loginId)!!.accounts.flatMap { account -> transactionRepository(realm).queryByAccountId(account.identifier) }
            .map { it.toBigDecimal().setScale(2) }.toSet()
    }.orEmpty()

    /** The bank connected as a new user connects it, its accounts fetched; its screen stays to show the errors. */
    @Before
    fun aConnectedBank() {
        System.setProperty("standin.kernel.bankdata", bankData.path)
        bank("pin", "Groceries" to "-12.50")
        createMasterPassword("refresh master password")
        loginId = connectAndFetch(user, "pin", thenLeave = false)
        idleUntil("the bank's transactions") { BigDecimal("-12.50") in transactions() }
    }

    @After
    fun noBankData() {
        System.clearProperty("standin.kernel.bankdata")
        bankData.delete()
    }

    /** The fetch of all logins as the app asks the background service for it. */
    private fun fetchAllLogins() {
        val intent = FetchService.createIntent(application, FetchService.FetchType.FETCH_ALL_LOGINS_DATA_FROM_KERNEL)
        Robolectric.buildIntentService(FetchService::class.java, intent).create().handleIntent()
    }

    @Test
    fun aFetchOfAllLoginsStoresTheBanksNewTransactionsAndReportsItsProgress() {
        bank("pin", "Groceries" to "-12.50", "Rent" to "-700.00")
        val states = Collections.synchronizedList(mutableListOf<FetchState>())
        val progress = FetchStateStore.stateProcessor.subscribe { states.add(it) }
        fetchAllLogins()

        idleUntil("new transaction") { BigDecimal("-700.00") in transactions() }
        assertEquals(setOf(BigDecimal("-12.50"), BigDecimal("-700.00")), transactions())
        idleUntil("end of the fetch") { FetchState.FETCH_IDLE == states.lastOrNull() }
        progress.dispose()
        assertTrue(states.toString(), states.containsAll(listOf(FetchState.FETCH_RUN, FetchState.FETCH_FINISHED)))
    }

    /** Whether the stored transaction that the kernel calls [id] is expected; null when there is none. */
    private fun expected(id: String) = queryWithRealm { realm ->
        loginRepository(realm).findById(loginId)!!.accounts.flatMap { account -> transactionRepository(realm).queryByAccountId(account.identifier) }
            .singleOrNull { it.transactionID == id }?.expected
    }

    @Test
    fun aPendingTransactionThatTheBankBooksStaysStored() {
        val account = queryWithRealm { loginRepository(it).findById(loginId)!!.accounts.single().kernelObjectID }!!
        val today = Date()
        // The kernel's answer for the account with its rent, pending or booked, and the expected transactions it no
        // longer lists deleted.
        fun fetched(expected: Boolean) = DataReceiver().fetched(FetchedResponse(listOf(FetchResult(account, null, false,
            arrayListOf(Transaction(TransactionType.REGULAR, "", "rent-1", Value(Decimal(-70000, -2), "EUR"), today, today, "Rent", expected,
                !expected, arrayListOf(), arrayListOf(), 0, arrayListOf(), arrayListOf(), arrayListOf(), "", "Rent", hashMapOf(), "", "", false)),
            true, "", null, null, DateTime(Date(today.time - 86_400_000), false), DateTime(Date(today.time + 86_400_000), false))), null))

        fetched(expected = true)
        idleUntil("the pending rent") { expected("rent-1") == true }
        fetched(expected = false)
        idleUntil("the rent's second delivery") { expected("rent-1") != true }
        assertEquals(false, expected("rent-1"))
    }

    @Test
    fun anAnswerThatTheKernelClearsIsNoLongerStored() {
        val login = queryWithRealm { loginRepository(it).findById(loginId)!!.kernelObjectID }!!
        fun answers() = queryWithRealm { loginRepository(it).findById(loginId)!!.securityQuestions.map { entry -> entry.value } }.orEmpty()
        // The kernel's word on the answer to the bank's question: an empty one clears it.
        fun secretFetched(answer: String) =
            DataReceiver().secretFetched(SecretResponse(login, Secret("First pet?", answer, SecretType.SECURITYQUESTION), null))

        secretFetched("Rex")
        idleUntil("the stored answer") { answers() == listOf("Rex") }
        secretFetched("")
        idleUntil("the cleared answer") { answers() != listOf("Rex") }
        // No answer is left, not even an empty one.
        assertEquals(0, answers().size)
    }

    @Test
    fun aLoginTheBankRefusesShowsItsError() {
        bank("changed pin", "Groceries" to "-12.50", "Rent" to "-700.00")
        val before = alertMessages()
        fetchAllLogins()

        idleUntil("the bank's refusal") { (alertMessages() - before.toSet()).isNotEmpty() }
        assertEquals(setOf(BigDecimal("-12.50")), transactions())
    }
}
