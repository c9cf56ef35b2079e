package de.veldadex.ui.interactor

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.data.model.Bank
import app.data.model.Category3
import app.data.model.SettingKey
import app.account.offline.TransactionRunner
import app.model.NotificationLevel
import app.persistence.queryWithRealm
import app.util.categoryRepository
import app.util.financialPlanRepository
import app.banking.mapping.resolveCategoryId
import app.banking.mapping.kernelCategories
import app.banking.mapping.categorizationMigrationBudgets
import app.banking.mapping.toMigrationTransactions
import app.util.settingRepository
import app.util.toArrayList
import app.util.transactionRepository
import app.util.enumerated
import com.norvonor.veldadex.android.Application
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.util.configuration.AppConfigAccessor
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * Progress for the whole migration is reported through this object, with fractions from 0 up to
 * just below 1 for each phase.
 */
object CategoryMigrator : BaseInteractor() {

    internal lateinit var appConfiguration: AppConfigAccessor
    internal lateinit var analyticsCollector: AnalyticsTracker

    init {
        Application.accessor.component.inject(this)
    }

    data class Progress(val message: String, val progress: Float?)

    /**
     * Decrement the categorization version of all Transactions having the current one,
     * so that the following migration picks them up again
     *
     * @param onProgressChange will be invoked to indicate the progress to be shown
     */
    fun decrementCategoryVersions(onProgressChange: (Progress) -> Unit) {
        var totalTransactionsFound = 0

        // Get all Transactions with the current categorization version
        TransactionRunner.write {
            // Only transactions at exactly the current version are lowered. Older ones are already
            // picked up by the migration.
            val transactionsWithCurrentCategorizationVersion = transactionRepository(database).queryByAutomaticTagVersion(
                    BankingKernelProvider.bankingAPI.automaticCategoryVersion().toLong())

            totalTransactionsFound = transactionsWithCurrentCategorizationVersion.size
            // With no matches the loop never runs, so the division below never sees a zero count.
            transactionsWithCurrentCategorizationVersion.enumerated().forEach { (idx, transaction) ->
                onProgressChange(Progress(CategoryManagementStrings.prepareCategoryMigration(), idx.toFloat() / totalTransactionsFound))
                // Lowering timestamp by one puts the transaction below the current version, so
                // queryBelowAutomaticTagVersion in migrateCategories selects it again.
                transaction.timestamp = transaction.timestamp.dec()
                update(transaction)
            }
        }
    }

    /**
     * create a Flowable Progress to be then monitored from the UI
     * The flowable will produce a sequence of
     *  - DECREMENTING the category version
     *  - MIGRATING Categories
     *  - MIGRATING Budgets
     *
     * Errors are not handled here, they are passed on to the subscriber
     */
    fun createProgressFlow(overwriteExisting: Boolean): Flowable<Progress> {

        // DROP discards progress events that a slow subscriber cannot take, but completion and
        // errors still arrive.
        return Flowable.create<Progress>({ subscriber ->

            decrementCategoryVersions {
                subscriber.onNext(it)
            }

            // Resets the bar with an empty message before the next phase starts.
            subscriber.onNext(Progress("", 0f))
            // Runs after the decrement and before migration, so the migration creates categories
            // into an emptied store.
            refreshRulesAndCategories()

            migrateCategories(overwriteExisting) {
                subscriber.onNext(it)
            }

            subscriber.onNext(Progress("", 0f))
            migrateBudgets(overwriteExisting)
            subscriber.onComplete()
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.computation())
    }

    /**
     * Delete all Rules and Categories from offline Store before migration will create new ones
     */
    fun refreshRulesAndCategories() = TransactionRunner.write {
        deleteAll(database.query(Bank::class.java).findAll())
        deleteAll(database.query(Category3::class.java).findAll())
    }

    fun migrateBudgets(overwriteExisting: Boolean) = TransactionRunner.write {
        val categorizationBudgets = BankingKernelProvider.bankingAPI.migrateBudgets(
                financialPlanRepository(database).unhandledContractPlans().categorizationMigrationBudgets().toArrayList(),
                categoryRepository(database).findRootCategories().kernelCategories(true).toArrayList(),
                settingRepository(database).findOrDefault(SettingKey.AutomaticTaggingEnabled).isEnabledFlag,
                overwriteExisting)

        // Copy CategoryCreations to internal map CategoryV3-ID -> CategoryV2-DatabaseID
        // It can be used to resolve Category V2 - DatabaseID from the CategorizationBudget
        val categoryMap = CategoryCreationInteractor().createCategories(categorizationBudgets.categoryCreations)

        // Budgets whose databaseID has no record are skipped.
        categorizationBudgets.budgets.forEach { budget ->
            financialPlanRepository(database).findById(budget.databaseID)?.let { record ->
                // only manually set tags are kept
                val manualTags = record.tags.filter { tag -> tag.type == NotificationLevel.MANUAL.value }
                // Clearing and re-adding keeps only tags of MANUAL type and drops the others.
                record.tags.clear()
                record.tags.addAll(manualTags)

                // A key that cannot be resolved through categoryMap is passed on as an empty
                // string.
                val categories = budget.categoryIDs.map { categoryKey -> categoryKey.resolveCategoryId(categoryMap) ?: "" }
                record.categories.addAll(categoryRepository(database).findByIds(categories))
                update(record)
            }
        }
    }

    /**
     * Run the category migration
     * It is performed in batches:
     * - create set of transaction models to parse
     * - make API call to migrate them
     * - apply results to the offline data again
     *
     * A flow of progress messages is replied in order to be able to update info in the UI
     */
    fun migrateCategories(overwriteExisting: Boolean, onProgressChange: (Progress) -> Unit) {
        // Start time, used for the duration reported to analytics at the end.
        val duration = System.currentTimeMillis()

        val categoryMap = mutableMapOf<String, String>()
        onProgressChange(Progress(CategoryManagementStrings.categoryMigrationDialogMessage(), 0f))

        val automaticCategoryVersion = BankingKernelProvider.bankingAPI.automaticCategoryVersion().toInt()
        val requiredFieldTypesForCategorizationTransactions = BankingKernelProvider.bankingAPI.getRequiredFieldTypesForCategorizationTransaction()
        val numberOfTransactionsPerBatch = appConfiguration.getBatchSizeForApplyingCategories()

        // This count only sizes the loop. Each batch queries the remaining transactions again.
        val transactionCount = queryWithRealm {
            transactionRepository(it).queryBelowAutomaticTagVersion(automaticCategoryVersion, Long.MAX_VALUE).size
        } ?: 0
        // One extra batch covers the remainder. For example, 250 transactions in batches of 100
        // give 3 batches, and 200 also give 3, the last one empty.
        val numberOfBatches = transactionCount / numberOfTransactionsPerBatch + 1

        val budgetedCategories = queryWithRealm {
            categoryRepository(it).findRootCategories().kernelCategories(true)
        } ?: emptyList()

        for (currentBatch in 0 until numberOfBatches) {

            TransactionRunner.write {
                // Takes the first batch-sized set still below the version. Earlier batches drop
                // out because they are set to the current version below.
                val transactions = transactionRepository(database).queryBelowAutomaticTagVersion(automaticCategoryVersion, numberOfTransactionsPerBatch.toLong()).toArrayList()
                onProgressChange(Progress(CategoryManagementStrings.categoryMigrationDialogMessage(), currentBatch.toFloat() / numberOfBatches))

                // Run the API call to migrate the categorization from V2 to V3
                val kernelResult = BankingKernelProvider.bankingAPI.migrateCategorization(transactions.toMigrationTransactions(requiredFieldTypesForCategorizationTransactions).toArrayList(),
                        if (currentBatch == 0) budgetedCategories.toArrayList() else null,
                        settingRepository(database).findOrDefault(SettingKey.AutomaticTaggingEnabled).isEnabledFlag,
                        overwriteExisting)

                // Copy CategoryCreations to internal map CategoryV3-ID -> CategoryV2-DatabaseID
                // It can be used to resolve Category V2 - DatabaseID from a CategoryV3-ID
                CategoryCreationInteractor().fillCategoryMap(kernelResult.categoryCreations, categoryMap)

                // Half a step marks the API call as done. For example, batch 1 of 4 gives 0.25 +
                // 0.125 = 0.375.
                onProgressChange(Progress(CategoryManagementStrings.categoryMigrationDialogMessage(), currentBatch.toFloat() / numberOfBatches + (0.5f / numberOfBatches)))

                // store categorization result back to offline storage
                kernelResult.transactions.enumerated().forEach { (index, migratedTransaction) ->
                    transactions[index]?.let { transaction ->
                        transaction.category = categoryRepository(database).findById(migratedTransaction.categoryID.resolveCategoryId(categoryMap) ?: "")
                        transaction.checked = migratedTransaction.categorizedManually
                        // Setting the current version removes the transaction from the next
                        // batch's query.
                        transaction.timestamp = automaticCategoryVersion.toLong()
                        transaction.systemRuleIdentifier = migratedTransaction.systemRuleIdentifier
                        update(transaction)
                    }
                }
            }
        }
        analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.CategoryV3MigrationDone.toString(), mapOf("duration" to (System.currentTimeMillis() - duration).toString()))
    }
}
