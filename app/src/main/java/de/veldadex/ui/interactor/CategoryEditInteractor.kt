/*
 * Runs a category edit session on the banking kernel. beginEdit opens a kernel edit model and
 * loads the category. It then feeds all pending transactions to the model in batches on a
 * computation thread, publishing each batch index on progressSubject and completing it when
 * feeding ends. applyCustomRules pushes a rule-updated copy of the category into the model.
 * previewCategorization re-runs the model's preview as batches arrive. observeProgress waits for
 * feeding to finish, writes the final categorization back to the database in parallel batches, and
 * then ends the session through abortEdit. Every public method except beginEdit throws
 * NoCategoryEditException when no edit is active.
 */
package de.veldadex.ui.interactor

import app.account.offline.RealmWriter
import app.persistence.createFlowable
import app.persistence.createSingle
import app.persistence.queryWithRealm
import app.util.categoryRepository
import app.util.doNothing
import app.banking.mapping.copy
import app.banking.mapping.toCategorizationTransactions
import app.banking.mapping.kernelCategory
import app.util.max
import app.util.min
import app.util.toArrayList
import app.util.transactionRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.Category
import de.veldadex.kernel.banking.CategorizationPreview
import de.veldadex.kernel.banking.CategoryEditProcessModel
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.PreviewFilter
import de.veldadex.kernel.banking.TransactionCategoryData
import de.veldadex.ui.interactor.BaseStatusInteractor.ProgressEvent
import de.veldadex.ui.interactor.BaseStatusInteractor.ProgressEvent.ProgressUpdate
import de.veldadex.util.BoundedExecutor
import de.veldadex.util.configuration.AppConfigAccessor
import de.veldadex.util.queue.Event
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class CategoryEditInteractor(appConfiguration: AppConfigAccessor) : BaseInteractor() {

    /**
     * Turns every batch index into false, so observeProgress can tell feeding emissions apart from
     * its trailing true marker.
     */
    object AlwaysFalseMapper : Function<Int, Boolean> { override fun apply(it: Int) = false }
    class NoCategoryEditException: Throwable("No Category Edit was started yet.")

    /**
     * Used both for feeding and for writing back, and it is a divisor in both batch counts.
     */
    private val batchSize: Int = appConfiguration.getBatchSizeForApplyingCategories()
    private val requiredFieldTypes: ArrayList<String> = BankingKernelProvider.bankingAPI.getRequiredFieldTypesForCategorizationTransaction()
    private val workerCount: Int = appConfiguration.getParallelQueuesForApplyingCategories()

    private var categoryEditModel: CategoryEditProcessModel? = null
    private var category: Category? = null
    private var categoryEditSubscription: Disposable? = null
    /**
     * Starts at 0, receives the index of each fed batch, and completes when feeding ends.
     * beginEdit replaces it for each new edit.
     */
    private var progressSubject = BehaviorProcessor.createDefault(0)

    private fun startCategorization() {
        val single = createSingle<Event> { database, emitter ->
            val transactionRepository = transactionRepository(database)
            val pendingTransactions = transactionRepository.queryPending()
            val transactionCount = pendingTransactions.size
            // This yields one run more than the number of full batches. For example, 250
            // transactions with a batch size of 100 give 3 runs: 0–100, 100–200 and 200–250. With
            // 200 transactions there are also 3 runs, and the last one is subList(200, 200).
            val numOfRuns = 1 + transactionCount / batchSize
            // snapshot keeps the batches stable while the kernel model is fed
            val allTransactions = pendingTransactions.createSnapshot()
            for (i in 0 until numOfRuns) {
                // Stops early when abortEdit has disposed the subscription or cleared the model.
                if (emitter.isDisposed) break
                categoryEditModel ?: break
                val offset = i * batchSize
                val limit = min(offset + batchSize, transactionCount)
                val transactionSet = allTransactions.subList(offset, limit)

                categoryEditModel?.setTransactions(transactionSet
                    .toCategorizationTransactions(
                        requiredFields = requiredFieldTypes,
                        shouldIgnoreCategory = false
                    ).toArrayList())
                // Because the processor already holds 0, subscribers see 0 twice: once as the
                // default and once after the first batch.
                progressSubject.onNext(i)
            }
            emitter.onSuccess(Event.create())
        }.subscribeOn(Schedulers.computation())
        // Completing the processor is what lets the concat in observeProgress and
        // previewCategorization move past it.
        categoryEditSubscription = single.subscribeBy(onSuccess = {
            progressSubject.onComplete()
        })
    }

    /**
     * Does nothing if an edit is already active. The model must be set before startCategorization,
     * because the feeding loop reads it.
     */
    fun beginEdit(categoryId: String) {
        if (categoryEditModel == null) {
            categoryEditModel = BankingKernelProvider.bankingAPI.startCategoryEdit(categoryId)
            category = queryWithRealm {
                categoryRepository(it).findById(categoryId)?.kernelCategory(
                    withSubCategories = true
                )
            }
            // A completed processor cannot emit again, so each new edit needs a fresh one.
            progressSubject = BehaviorProcessor.createDefault(0)
            startCategorization()
        }
    }

    /**
     * Aborts the kernel model and disposes the feed, so the loop's isDisposed check stops it. It
     * then clears state so beginEdit can start a new edit.
     */
    fun abortEdit() {
        categoryEditModel?.let { categoryEditModel ->
            categoryEditModel.abort()
            categoryEditSubscription?.dispose()
            this.categoryEditModel = null
            this.category = null
        } ?: throw NoCategoryEditException()
    }

    /**
     * Each call replaces both customRules and systemRuleIdentifiers on the stored copy. It throws
     * if the category was not found at beginEdit.
     */
    fun applyCustomRules(customRules: List<CustomRule>?, removedRuleKeys: List<String>?) =
        categoryEditModel?.let { categoryEditModel ->
            category?.let { category_notNull ->
                val updatedCategory = category_notNull.copy(
                    customRules = customRules,
                    systemRuleIdentifiers = removedRuleKeys
                )
                this.category = updatedCategory
                categoryEditModel.updateCategory(updatedCategory)
            } ?: throw NoCategoryEditException()
        } ?: throw NoCategoryEditException()

    /**
     * While feeding runs, each batch index emits a 0 progress update. Once progressSubject
     * completes, the trailing true starts the write phase.
     */
    fun observeProgress(): Flowable<ProgressEvent> {
        categoryEditModel ?: throw NoCategoryEditException()
        return Flowable.concat(
            progressSubject.map(AlwaysFalseMapper),
            Flowable.just(true)
        ).flatMap {
            return@flatMap if (it) {
                var progressFactor = 0f
                // Batches finish out of order across workers. If batch 3 of 4 reports 0.75 before
                // batch 1 reports 0.25, max keeps 0.75, so the progress shown never goes
                // backwards.
                val calculateAndStoreProgress = { newValue: Float ->
                    synchronized(this) {
                        progressFactor = max(newValue, progressFactor)
                        progressFactor
                    }
                }
                createFlowable<ProgressEvent>(BackpressureStrategy.DROP) { database, flowableEmitter ->
                    flowableEmitter.onNext(ProgressUpdate(
                        CategoryManagementStrings.categorizeYourTransactionsDialog(),
                        calculateAndStoreProgress(0f)))
                    // Falls back to an empty list if the edit was cleared in the meantime.
                    val transactionCategoryDataSet = categoryEditModel?.finalCategorization() ?: emptyList()
                    val transactionSetSize = transactionCategoryDataSet.size
                    // Uses the same run formula as feeding. For example, 0 results give one run
                    // over an empty subList.
                    val numOfRuns = 1 + transactionSetSize / batchSize
                    BoundedExecutor.withExecutor(workerCount) { outerExecutorService ->
                        for (i in 0 until numOfRuns) {
                            val offset = i * batchSize
                            val limit = min(offset + batchSize, transactionSetSize)
                            outerExecutorService.execute {
                                // Each task takes its own slice and writes it in its own
                                // RealmWriter session.
                                val transactionCategoryDataInnerSet = transactionCategoryDataSet.subList(offset, limit)
                                RealmWriter.write { session ->
                                    transactionCategoryDataInnerSet.forEach { transactionCategoryData: TransactionCategoryData ->
                                        (transactionRepository(session.database).findById(id = transactionCategoryData.transactionDatabaseID)?.also { transaction ->
                                            transaction.category = categoryRepository(session.database).findById(id = transactionCategoryData.categoryID)
                                            transaction.systemRuleIdentifier = transactionCategoryData.systemRuleIdentifier
                                            // Clears the manual-check flag on transactions the
                                            // kernel marks for reset.
                                            if (transactionCategoryData.resetCategorizedManually) {
                                                transaction.checked = false
                                            }
                                            session.update(transaction)
                                        }).doNothing()
                                    }
                                }
                                // FlowableEmitter.onNext must not be called concurrently, and
                                // several workers report progress.
                                synchronized(flowableEmitter) {
                                    flowableEmitter.onNext(
                                        ProgressUpdate(
                                            CategoryManagementStrings.categorizeYourTransactionsDialog(),
                                            calculateAndStoreProgress((i + 1).toFloat() / numOfRuns)
                                        )
                                    )
                                }
                            }
                        }
                    }
                    flowableEmitter.onNext(
                        ProgressUpdate(
                            CategoryManagementStrings.categorizeYourTransactionsDialog(),
                            calculateAndStoreProgress(1f)
                        )
                    )
                    // Completion triggers doOnComplete, which calls abortEdit, so a finished
                    // write-back ends the session.
                    flowableEmitter.onComplete()
                }.doOnComplete { abortEdit() }.subscribeOn(Schedulers.computation())
            } else Flowable.just<ProgressEvent>(ProgressUpdate(CategoryManagementStrings.categorizeYourTransactionsDialog(),0f))
        }
    }

    /**
     * Emits one preview for the initial value, one after each fed batch, and one more after
     * feeding completes. concatMap keeps them in order on the io scheduler. If the edit has been
     * cleared, that emission yields nothing.
     */
    fun previewCategorization(filter: PreviewFilter): Flowable<CategorizationPreview> {
        categoryEditModel ?: throw NoCategoryEditException()
        return Flowable.concat(
            progressSubject,
            Flowable.just(0)
        ).observeOn(
            Schedulers.io()
        ).concatMap {
            return@concatMap categoryEditModel?.let { Flowable.just(it.preview(filter)) }
                ?: Flowable.empty<CategorizationPreview>()
        }
    }
}
