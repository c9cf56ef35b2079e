package app.account.offline

import app.backup.RealmWriter
import app.data.model.BankLogin
import app.util.findAll
import app.util.findOne
import app.util.groupRepository
import io.realm.RealmResults

class AccountRepository(db: RealmWriter) : BaseRealmRepository<BankLogin>(db) {
  override fun getModelClass() = BankLogin::class.java

  fun findActiveAccounts(async: Boolean = false): RealmResults<BankLogin> {
    val query = createQuery()
    query.a("accounts.active", true)
    query.a("accounts.hidden", false)
    query.a("accounts.markedAsDeleted", false)
    return findAll(query, async)
  }

  /**
   * Filters on kernelObjectID and on bankID against "offline".
   */
  fun findUnlinkedKernelObjects(async: Boolean): RealmResults<BankLogin> {
    val query = createQuery()
    query.b("kernelObjectID")
    query.l()
    query.c()
    query.a("kernelObjectID")
    query.d("bankID", "offline")
    query.e()
    return findAll(query, async)
  }

  /**
   * Returns null when no login matches the "offline" bankID filter.
   */
  fun findOfflineAccount(async: Boolean = false): BankLogin? {
    val query = createQuery()
    query.d("bankID", "offline")
    return findOne(query, async)
  }

  fun findEmptyOfflineAccounts(async: Boolean): RealmResults<BankLogin> {
    val query = createQuery()
    query.a("kernelObjectID")
    query.k()
    query.d("bankID", "offline")
    return findAll(query, async)
  }

  /**
   * The cascading delete and the group repository call run inside one write block.
   */
  fun deleteByLoginId(loginId: String) {
    TransactionRunner.write {
      deleteById(getModelClass(), loginId, true)
      groupRepository(database.openReader()).d()
    }
  }
}
