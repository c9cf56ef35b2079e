/*
 * Finds Bank records through their transactions link, by the id of a linked account or of one
 * given transaction.
 */
package app.account.offline

import app.backup.RealmWriter
import app.data.model.Bank
import app.data.model.Transaction2
import app.util.findAll
import io.realm.RealmResults

class TransactionRepository(db: RealmWriter) : BaseRealmRepository<Bank>(db) {
  override fun getModelClass() = Bank::class.java

  fun findByAccountId(accountId: String, async: Boolean = false): RealmResults<Bank> {
    val query = createQuery()
    // The path walks from Bank to transactions to accounts, so a Bank matches when any of its
    // transactions links to that account id.
    query.equalTo("transactions.accounts.id", accountId)
    return findAll(query, async)
  }

  fun findByTransaction(transaction: Transaction2, async: Boolean = false): RealmResults<Bank> {
    val query = createQuery()
    query.equalTo("transactions.id", transaction.identifier)
    return findAll(query, async)
  }
}
