/*
 * Assigns a category to one transaction or to many through RealmWriter, and hands automatic
 * category syncing to TransactionCategoryInteractor2. The batch method loads the transactions in a
 * writer session and runs the single assignment on each. It then signals success from a Single
 * subscribed on the computation scheduler.
 */
package de.veldadex.ui.interactor

import app.account.offline.RealmWriter
import app.data.model.Transaction2
import app.persistence.createSingle
import app.util.categoryRepository
import app.util.transactionRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.TransactionField
import de.veldadex.util.configuration.AppConfigAccessor
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class TransactionCategoryInteractor(
        appConfiguration: AppConfigAccessor = AppConfigAccessor(BankingKernelProvider.bankingAPI)
) : BaseInteractor() {

    /**
     * Read once at construction from AppConfigAccessor, so later configuration changes do not
     * reach an existing instance.
     */
    private val numberOfItemsPerChunk = appConfiguration.getBatchSizeForApplyingCategories()
    private val maxConcurrentOperations = appConfiguration.getParallelQueuesForApplyingCategories()
    private val requiredFields = BankingKernelProvider.bankingAPI.getRequiredFieldTypesForCategorizationTransaction()

    fun assignCategoryToTransaction(transaction: Transaction2, categoryId: String?) {
        // writeElement supplies a writable transaction; when it is null, nothing is changed.
        RealmWriter.writeElement(transaction) { writableTransaction, session ->
            if (writableTransaction != null) {
                // A null categoryId is looked up as an empty ID; when nothing matches, the
                // transaction's category is cleared.
                val category = categoryRepository(session.database).findById(categoryId.orEmpty())
                writableTransaction.category = category
                // checked follows the assignment: it is true only when a category was found.
                writableTransaction.checked = category != null
                session.update(writableTransaction)
            }
        }
    }

    fun assignCategoryToTransactions(transactionIds: List<String>, categoryId: String?): Single<InstanceFactory> {
        return createSingle<InstanceFactory> { _, emitter ->

            RealmWriter.runOnWriterThread { session ->

                val transactions = transactionRepository(session.database).findByIds(transactionIds)
                transactions.forEach { transaction ->
                    assignCategoryToTransaction(transaction, categoryId)
                }
            }

            // Success is emitted after runOnWriterThread returns and carries a new default
            // InstanceFactory, not the updated transactions.
            emitter.onSuccess(InstanceFactory.DEFAULT.create())

        }.subscribeOn(Schedulers.computation())
    }

    /**
     * The automatic categories and meta data of a fetched transaction, written by the piece
     * TransactionCategoryInteractor2.
     */
    fun syncAutomaticCategories(transaction: Transaction2, timestamp: Long, automaticCategories: List<String>, kernelMetaData: List<TransactionField>) =
        TransactionCategoryInteractor2().syncAutomaticCategories(transaction, timestamp, automaticCategories, kernelMetaData)
}
