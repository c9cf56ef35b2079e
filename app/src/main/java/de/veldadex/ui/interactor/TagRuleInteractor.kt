/*
 * Applies rule tag changes to the transactions that resemble a given one. updateRuleTags runs the
 * work on an io scheduler and returns nothing to its caller. applyTagUpdates loads the account's
 * other transactions, splits them into batches of 5000 and asks TransactionAnalyzer which ones in
 * each batch are similar. Each batch is updated in its own write, where a callback edits each
 * matching stored transaction. This means an earlier batch is already written when a later one
 * runs.
 */
package de.veldadex.ui.interactor

import app.persistence.createSingle
import app.backup.RealmAccessor as RealmInstance
import app.data.model.Category2 as TagEntity
import app.data.model.Transaction2 as TransactionEntity
import app.account.offline.RealmWriter as DatabaseWriter
import app.util.tagRepository
import app.util.transactionRepository
import app.util.doNothing
import app.banking.mapping.toKernelTransactions
import de.veldadex.kernel.banking.Transaction
import de.veldadex.kernel.banking.TransactionAnalyzer
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.schedulers.Schedulers
import io.realm.RealmResults

class TagRuleInteractor: BaseInteractor() {

    fun updateRuleTags(addedRuleTagIds: List<String>, removedRuleTagIds: List<String>, kernelTransaction: Transaction, accountId: String, currentTransactionId: String) {

        // The work starts on subscription, and the emitted value is discarded.
        createSingle { uiRealm, singleEmitter ->
            // update all transactions
            applyTagUpdates(
                uiRealm,
                accountId,
                currentTransactionId,
                kernelTransaction,
                addedRuleTagIds,
                { transaction, realmList, realm ->
                    transaction.tags.removeAll(
                        tagRepository(realm).findByIds(
                            removedRuleTagIds
                        )
                    )
                    // Removal runs before adding, so a tag id that appears in both lists ends up
                    // on the transaction.
                    transaction.tags.addAll(realmList)
                }
            )

            // The emitted value only signals completion.
            singleEmitter.onSuccess(InstanceFactory.DEFAULT)
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
            .doNothing()
    }

    private fun applyTagUpdates(
        uiRealm: RealmInstance,
        accountId: String,
        currentTransactionId: String,
        transaction: Transaction,
        ruleTagIds: List<String>,
        onCompleteUpdate: (TransactionEntity, RealmResults<TagEntity>, RealmInstance) -> Unit
    ) {
        // The current transaction is filtered out, so it is neither compared nor updated.
        val allTransactions = transactionRepository(uiRealm).queryByIban(accountId)
            .filter {
                it.identifier != currentTransactionId
            }

        val batchSize = 5000
        // The range is inclusive, so it runs size/5000 + 1 times. With 12000 transactions the
        // slices are 0–5000, 5000–10000 and 10000–12000. With 10000 or 0 transactions, the last
        // pass has an empty slice.
        for (position in 0..(allTransactions.size / batchSize)) {
            val fromIndex = position * batchSize
            // This clamps the end index to the list size, so the last slice holds only the
            // remainder.
            val toIndex = if ((position + 1) * batchSize > allTransactions.size) allTransactions.size else (position + 1) * batchSize
            // find all similar transactions
            val eligibleTransactionIds = TransactionAnalyzer.similarTransactions(
                transaction,
                ArrayList(
                    allTransactions
                        .subList(fromIndex, toIndex)
                        .toKernelTransactions()
                )
            )

            // update their tags
            DatabaseWriter.write { writerSession ->
                val tags = tagRepository(writerSession.database).findByIds(ruleTagIds)
                // The tags are looked up inside the write session. The callback gets
                // writerSession.database, so the tag lookups and edits happen in that session.
                writerSession.updateByIds(TransactionEntity::class.java, eligibleTransactionIds) { writerTransaction ->
                    onCompleteUpdate(writerTransaction, tags, writerSession.database)
                }
            }
        }
    }
}
