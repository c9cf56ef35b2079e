/*
 * Shared base for Realm-backed repositories: subclasses supply the model class, and this class
 * builds queries and wraps inserts, updates and deletes in TransactionRunner writes. Each delete
 * path hands the rows about to go to onDeleting, then deletes them, then calls onWriteFinished.
 * This lets subclasses add cascading work or cleanup inside the same transaction. Finders take an
 * async flag that is passed on to findAll or findOne.
 */
package app.account.offline

import app.backup.RealmWriter
import app.data.model.ModelProxy
import app.persistence.Repository
import app.util.findAll
import app.util.findOne
import io.realm.RealmQuery
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.kotlin.oneOf

/**
 * Base repository for Realm objects that also implement [ModelProxy] and [RealmModel].
 */
abstract class BaseRealmRepository<T>(val db: RealmWriter) : Repository
  where T : RealmObject, T : ModelProxy {

  val database: RealmWriter = db

  abstract fun getModelClass(): Class<T>

  // Fails fast when the database is closed; every find method goes through here.
  fun createQuery(): RealmQuery<T> {
    if (database.isClosed()) {
      throw RuntimeException("Tried to access a closed database.")
    }
    return database.query(getModelClass())
  }

  fun findAll(async: Boolean = false): RealmResults<T> =
    findAll(createQuery(), async)

  open fun deleteById(id: String, cascade: Boolean = true) {
    TransactionRunner.write {
      // Rows are looked up before deletion so onDeleting still sees them. An id that matches
      // nothing yields an empty list, and both hooks still run.
      val results = database.query(getModelClass()).equalTo("id", id).findAll()
      onDeleting(results, this, cascade)
      deleteById(getModelClass(), id, cascade)
      onWriteFinished(this)
    }
  }

  fun findById(id: String, async: Boolean = false): T? {
    val query = createQuery()
    query.equalTo("id", id)
    return findOne(query, async)
  }

  open fun deleteByIds(ids: List<String>, cascade: Boolean = true) {
    TransactionRunner.write {
      // oneOf matches every id in the list in a single query, and the hooks receive all matching
      // rows at once.
      val results = database.query(getModelClass()).oneOf("id", ids.toTypedArray()).findAll()
      onDeleting(results, this, cascade)
      deleteByIds(getModelClass(), ids, cascade)
      onWriteFinished(this)
    }
  }

  fun findByIds(ids: Collection<String>, async: Boolean = false): RealmResults<T> {
    val query = createQuery()
    query.`in`("id", ids.toTypedArray())
    return findAll(query, async)
  }

  open fun findAllByElements(elements: List<T>): RealmResults<T> {
    var ids: List<String> = emptyList()
    TransactionRunner.write {
      insertAll(elements)
      // The ids are captured inside the write, and findByIds runs after the write block returns,
      // so it queries the elements just inserted.
      ids = elements.map { it.id }
    }
    return findByIds(ids)
  }

  open fun updateById(id: String, writer: T.() -> Unit) {
    TransactionRunner.write {
      updateByIds(getModelClass(), listOf(id)) {
        // The writer lambda changes the stored object in place, then update persists it.
        it.writer()
        update(it)
      }
    }
  }

  open fun updateElement(element: T, writer: (T) -> Unit) {
    TransactionRunner.writeElement(element) { existing, session ->
      if (existing != null) {
        writer(existing)
        session.update(existing)
      } else {
        // No stored copy yet, so the element is inserted first.
        writer(session.insert(element))
      }
    }
  }

  open fun deleteElement(element: T, cascade: Boolean = true) {
    TransactionRunner.writeElement(element) { existing, session ->
      if (existing != null) {
        onDeleting(listOf(existing), session, cascade)
        session.delete(existing, cascade)
        onWriteFinished(session)
      }
    }
  }

  open fun deleteElements(elements: List<T>, cascade: Boolean = true) {
    TransactionRunner.writeList(elements) { writerElement, session ->
      onDeleting(writerElement, session, cascade)
      session.deleteAll(writerElement, cascade)
      onWriteFinished(session)
    }
  }

  /**
   * Override to provide custom behaviour during db delete operation on [deletingObjects].
   */
  open fun onDeleting(deletingObjects: List<T>, session: TransactionScope, cascade: Boolean) {}

  // Called inside the same write after a delete, once per delete call.
  open fun onWriteFinished(session: TransactionScope) {}
}
