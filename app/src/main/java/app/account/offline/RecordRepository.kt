/*
 * Binds the generic Realm repository base to Measurement objects by supplying their model class.
 */
package app.account.offline

import app.backup.RealmWriter as RealmDatabase
import app.data.model.Measurement

/**
 * Repository for [Measurement] objects.
 */
class RecordRepository(db: RealmDatabase) : BaseRealmRepository<Measurement>(db) {
    override fun getModelClass(): Class<Measurement> = Measurement::class.java
}
