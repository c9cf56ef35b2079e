/*
 * Adds 10000 transactions to one randomly chosen active account, using only the given
 * TransactionScope. Each transaction gets a booking and value date between the earliest and latest
 * dates of that account's non-deleted transactions. Each also gets three string fields (name, BIC,
 * IBAN) taken from the constructor's candidate lists, plus a random two-decimal amount in the
 * account's currency.
 */
package de.veldadex.ui.interactor

import de.veldadex.kernel.banking.TransactionFieldValueType
import app.data.model.Measurement
import app.data.model.Transaction2
import app.account.offline.TransactionScope
import app.banking.mapping.RawValueMappings
import app.util.accountRepository
import app.util.isActiveAccount
import app.util.nonDeleted
import app.util.randomDateBetween
import app.util.updateSearchString
import java.util.Date

/**
 * This interactor is responsible for generating 10000 transactions for a random active account,
 * dated within the range of that account's existing transactions.
 */
internal class TransactionGenerator(private val firstNameCandidates: List<String>,
                                   private val lastNameCandidates: List<String>,
                                   private val ibanCandidates: List<String>) : (TransactionScope) -> Unit {

    override fun invoke(session: TransactionScope) {
        // Only accounts for which isActiveAccount holds are candidates; with none, the job returns
        // without writing anything.
        val accountsWithActiveTransactions = accountRepository(session.database.realm).queryAll().filter { account ->
            account.isActiveAccount()
        }
        if (accountsWithActiveTransactions.isEmpty()) {
            return
        }

        val selectedAccount = accountsWithActiveTransactions.random()
        // If the account has no non-deleted transactions, both bounds fall back to the current
        // time, so every generated date lands near that moment.
        val minDate = selectedAccount.transactions.nonDeleted().minDate("date") ?: Date()
        val maxDate = selectedAccount.transactions.nonDeleted().maxDate("date") ?: Date()

        repeat(10000) {
            val transaction = session.createNew(Transaction2::class.java)
            // The transaction is linked to the account before any of its fields are filled in.
            selectedAccount.transactions.add(transaction)
            session.updateElement(selectedAccount)


            val randDate = minDate.randomDateBetween(maxDate)
            transaction.setBookingDate(randDate)
            transaction.setValueDate(randDate)


            val name = session.createNew(Measurement::class.java).apply {
                setValueType(RawValueMappings.asRawValue(TransactionFieldValueType.STRING))
                setKey("Name")
                // random() throws NoSuchElementException on an empty list, so each candidate list
                // must hold at least one entry.
                setValue(firstNameCandidates.random() + " " + lastNameCandidates.random())
            }
            transaction.fields.add(name)

            val bic = session.createNew(Measurement::class.java).apply {
                setValueType(RawValueMappings.asRawValue(TransactionFieldValueType.STRING))
                setKey("BIC")
                setValue("OUBKDEX0")
            }
            transaction.fields.add(bic)

            val iban = session.createNew(Measurement::class.java).apply {
                setValueType(RawValueMappings.asRawValue(TransactionFieldValueType.STRING))
                setKey("IBAN")
                setValue(ibanCandidates.random())
            }
            transaction.fields.add(iban)


            // The range is inclusive, so with exponent -2 amounts run from -123.45 to 123.45; for
            // example 4200 becomes a credit of 42.00, and 0 is labelled as a debit.
            val amount = (-12345..12345).random()
            // Positive amounts are labelled as credits, negative and zero as debits.
            val isCredit = amount > 0
            transaction.setMantissa(amount)
            transaction.setExponent(-2)
            transaction.setCurrency(selectedAccount.currency)
            transaction.setPurpose(if (isCredit) "Generated Credit" else "Generated Debit")
            // The double amount repeats the mantissa value; for example -150 gives -1.5.
            transaction.setAmount(amount.toDouble() / 100.0)

            // This runs last, once the fields, purpose and amount are all set.
            transaction.updateSearchString()
        }
    }
}
