/*
 * Rewrites the tags of the given transactions in one write and signals success once all of them
 * are done.
 */
package de.veldadex.ui.interactor

import app.account.offline.RealmWriter
import app.backup.RealmWriter as Database
import app.util.transactionRepository
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.SingleEmitter

internal class TagUpdateTask constructor(val transactionIds: List<String>, val tagsToRemove: List<String>, val tags:List<String>) : kotlin.Function2<Database, SingleEmitter<InstanceFactory>, Unit> {

    override fun invoke(database: Database, emitter: SingleEmitter<InstanceFactory>) {
        RealmWriter.write { session ->
            val repository = transactionRepository(session.database)

            repository.findByIds(transactionIds).forEach { transaction ->
                val tagNamesToKeep = transaction.tags.filterNot { tagsToRemove.contains(it.name) || tags.contains(it.name) }.map { it.name }.toMutableList()
                // Names found in either list are dropped first, so added tags appear once and at
                // the end. For example, [a, b, c] minus [b] plus [c, d] gives [a, c, d].
                tagNamesToKeep.addAll(tags)
                repository.setTags(transaction, tagNamesToKeep)
            }

            emitter.onSuccess(InstanceFactory())
        }
    }
}
