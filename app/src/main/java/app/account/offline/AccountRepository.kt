/*
 * Queries and deletes BankLogin records. Each finder builds its conditions on createQuery and
 * passes them, with the async flag, to findAll or findOne. deleteByLoginId removes a login and
 * prunes empty groups inside one write.
 */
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
    // Each condition goes through the accounts link, so a login can match through any of its
    // linked accounts.
    query.equalTo("accounts.active", true)
    query.equalTo("accounts.hidden", false)
    query.equalTo("accounts.markedAsDeleted", false)
    return findAll(query, async)
  }

  fun findUnlinkedKernelObjects(async: Boolean): RealmResults<BankLogin> {
    val query = createQuery()
    query.isNull("kernelObjectID")
    query.or()
    query.beginGroup()
    // This matches a null kernelObjectID, or an empty one only when bankID is "offline". The group
    // keeps the bankID test from applying to the null case.
    query.isEmpty("kernelObjectID")
    query.equalTo("bankID", "offline")
    query.endGroup()
    return findAll(query, async)
  }

  fun findOfflineAccount(async: Boolean = false): BankLogin? {
    val query = createQuery()
    query.equalTo("bankID", "offline")
    return findOne(query, async)
  }

  fun findEmptyOfflineAccounts(async: Boolean): RealmResults<BankLogin> {
    val query = createQuery()
    query.isEmpty("kernelObjectID")
    query.and()
    query.equalTo("bankID", "offline")
    return findAll(query, async)
  }

  fun deleteByLoginId(loginId: String) {
    TransactionRunner.write {
      deleteById(getModelClass(), loginId, true)
      // Group cleanup runs in the same write, so a group left empty by this delete is removed with
      // it.
      groupRepository(database.openReader()).deleteEmptyGroups()
    }
  }
}
