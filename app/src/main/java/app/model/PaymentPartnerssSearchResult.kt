/*
 * Holds payment-receiver search results in three groups and lets a list read them as one flat
 * sequence, favorites first, then accounts, then transactions, capped at 25 items;
 * deduplicateTransactions returns a copy whose transactions are unique by lowercase description
 * and code.
 */
package app.model

import app.data.model.Account2
import app.data.model.KeyValueEntry
import app.data.model.Transaction2
import de.veldadex.ui.model.BankNewsItem
import kotlin.math.min

data class PaymentPartnerssSearchResult(
        val excludedIban: String,
        val paymentReceiversSearchText: String,
        val searchTerms: Set<String>,
        val favorites: List<KeyValueEntry>,
        val accounts: List<Account2>,
        val transactions: List<Transaction2>) {
  /**
   * With 10 favorites, 10 accounts and 10 transactions this is 25, not 30.
   */
  val itemCount: Int
    get() = min(favorites.size + accounts.size + transactions.size, 25)

  fun getItem(i: Int): BankNewsItem? {
    var item = i
    if (favorites.isEmpty() && accounts.isEmpty() && transactions.isEmpty()) {
      return null
    }
    if (item < favorites.size) {
      return favorites[item]
    }
    // Shifts the index past each group in turn: index 12 with 5 favorites and 4 accounts reaches
    // transactions[3]; past the end it gives null.
    item -= favorites.size
    if (item < accounts.size) {
      return accounts[item]
    }
    item -= accounts.size
    return if (item < transactions.size) {
      transactions[item]
    } else null
  }

  fun deduplicateTransactions(): PaymentPartnerssSearchResult {
    val deduplicatedTransactions = mutableListOf<Transaction2>()
    val transactionIds = HashSet<String>()

    for (transaction in transactions) {
      var transactionIdentifier: String = transaction.description!!.lowercase() + "_"
      // An empty code becomes N, so description Rent with code "" gives the key rent_N.
      transactionIdentifier += if (transaction.code != "") transaction.code!!.lowercase() else "N"
      if (!transactionIds.contains(transactionIdentifier)) {
        transactionIds.add(transactionIdentifier)
        deduplicatedTransactions.add(transaction)
      }
      if (deduplicatedTransactions.size >= 25) {
        break
      }
    }
    return copy(
            accounts = accounts,
            transactions = deduplicatedTransactions
    )

  }
}
