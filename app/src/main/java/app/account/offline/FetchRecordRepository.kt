package app.account.offline

import app.backup.RealmWriter as RealmDatabase
import app.data.model.FetchRecord
import app.data.model.Transaction2

/**
 * Queries over the fetch records (FetchRecord) that the fetches leave in the store.
 */
class FetchRecordRepository(db: RealmDatabase) : BaseRealmRepository<FetchRecord>(db) {

    override fun getModelClass(): Class<FetchRecord> = FetchRecord::class.java

    /**
     * The record a fetch left for the transaction (its string holds the transaction's id), or null.
     */
    fun fetchRecord(transaction: Transaction2): FetchRecord? =
        createQuery().equalTo("string", transaction.identifier).findFirst()
}
