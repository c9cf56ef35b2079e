/*
 * Converts stored accounts and their transactions into kernel account-transaction containers, each
 * pairing the account's kernel form with its transactions, either plain or in categorization form
 * where the caller picks the transactions.
 */
package app.banking.mapping

import app.data.model.Account
import app.data.model.Transaction
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.AccountTransactions
import de.veldadex.kernel.banking.CategorizationAccountTransactions
import io.realm.RealmList

/**
 * Every transaction of the account is mapped without filtering and copied into a new ArrayList.
 */
fun Account.accountTransactions(): AccountTransactions =
        AccountTransactions(
                this.kernelAccount(),
                ArrayList(this.transactions.toKernelTransactions())
        )


/**
 * The filter gets the account's full RealmList, and only its result is mapped; the required field
 * types are fetched from the banking API on each call, and categories are kept.
 */
fun Account.categorizationAccountTransactions(
        transactionFilter: (RealmList<Transaction>) -> List<Transaction>
): CategorizationAccountTransactions =
        CategorizationAccountTransactions(
                this.kernelAccount(),
                ArrayList(transactionFilter(this.transactions)
                        .toCategorizationTransactions(
                                requiredFields = BankingKernelProvider.bankingAPI.getRequiredFieldTypesForCategorizationTransaction(),
                                shouldIgnoreCategory = false
                        ))
        )



fun List<Account>.accountTransactions(): List<AccountTransactions> =
        this.map { it.accountTransactions() }
