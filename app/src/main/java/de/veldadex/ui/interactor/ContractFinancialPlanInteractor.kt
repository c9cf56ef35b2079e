/*
 * Finds recurring contracts in recent account transactions and saves them as financial plans. Each
 * public loader reads accounts, passes up to 14 months of their transactions to the banking
 * kernel's contract scan, and hands the found contracts to a writer-thread task. That task tags
 * each source transaction with the contract hash. It creates or refreshes the matching plan, then
 * deletes unhandled plans the scan no longer found. Results map plan identifiers to contracts, and
 * every Single is subscribed on the computation scheduler.
 */
package de.veldadex.ui.interactor

import app.account.offline.RealmWriter
import app.account.offline.TransactionScope
import app.banking.mapping.categorizationAccountTransactions
import app.banking.mapping.RawValueMappings
import app.banking.mapping.toAppField
import app.data.model.Account2
import app.data.model.BankAccountRecord
import app.data.model.Measurement
import app.data.model.Transaction2
import app.model.SubscriptionType
import app.persistence.createSingle
import app.util.accountRepository
import app.util.financialPlanRepository
import app.util.inDateRange
import app.util.transactionRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.Contract
import de.veldadex.kernel.banking.LogLevel
import de.veldadex.kernel.banking.TransactionFieldValueType
import de.veldadex.kernel.banking.UnifiedLogger
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.realm.RealmList
import java.util.Calendar
import java.util.Date

class ContractFinancialPlanInteractor : BaseInteractor() {

    /**
     * Function object that trims an account's transactions to those reached by inDateRange from
     * the fixed scan date, with null as the second argument.
     */
    private class ContractDateFilter(private val date: Date) :
        (RealmList<Transaction2>) -> List<Transaction2> {
        override operator fun invoke(p1: RealmList<Transaction2>): List<Transaction2> {
            return p1.inDateRange(date, null)
        }
    }

    /**
     * Scans only the accounts whose ids are given; their identifiers then bound which stale plans
     * the cleanup may delete.
     */
    fun loadContractsForSelectedAccounts(selectedAccountIds: List<String>): Single<Map<String, Contract>> {
        return createSingle<Map<String, Contract>> { database, emitter ->
            val accounts = accountRepository(database).findByIds(selectedAccountIds)
            emitter.onSuccess(buildContractMap(accounts.map { it.identifier }, scanContracts2(accounts)))
        }.subscribeOn(Schedulers.computation())
    }

    /**
     * Same flow for one account; the success value is emitted from inside the let, so only when
     * findById returns an account.
     */
    fun loadContractsForAccount(accountId: String): Single<Map<String, Contract>> {
        return createSingle<Map<String, Contract>> { database, emitter ->
            accountRepository(database).findById(accountId)?.let { account ->
                emitter.onSuccess(
                    buildContractMap(
                        loginIds = listOf(account.identifier),
                        contracts = scanContracts2(listOf(account))
                    )
                )
            }
        }.subscribeOn(Schedulers.computation())
    }

    /**
     * With the default empty list, an empty loginIds also makes the cleanup consider unhandled
     * plans of every account.
     */
    fun loadContractsForLoginIds(
        loginIds: List<String> = emptyList()
    ): Single<Map<String, Contract>> {
        return createSingle<Map<String, Contract>> { database, emitter ->
            val accounts = accountRepository(database).findByLoginIds(loginIds)
            // The cleanup below considers the unhandled plans of these accounts only (of every
            // account when there are none).
            emitter.onSuccess((buildContractMap(accounts.map { it.identifier }, scanContracts2(accounts))))
        }.subscribeOn(Schedulers.computation())
    }

    private fun scanContracts2(accounts: List<Account2>): List<Contract> {
        logMessage("ScanForContractFinancialPlansUseCase#scanForContracts()", "maps sitAccountList, size = ${accounts.size}")
        // Scan window start is 14 months before now, e.g. a call in month 5 reaches back to month
        // 3 of the previous year.
        val contractScanDate = Calendar.getInstance().apply { add(Calendar.MONTH, -14) }.time
        val contractList = mutableListOf<Contract>()
        for (account in accounts) {
            val kTransactions = account.categorizationAccountTransactions(ContractDateFilter(contractScanDate))
            // Contracts from all accounts go into one flat list, so the later map and cleanup see
            // them together.
            contractList.addAll(BankingKernelProvider.bankingAPI.scanContracts(kTransactions))
        }
        logMessage(
            "ScanForContractFinancialPlansUseCase#scanForContracts()",
            "returns contractList, size = ${contractList.size}"
        )
        return contractList
    }

    private fun buildContractMap(loginIds:List<String>, contracts: List<Contract>): Map<String, Contract> {
        val contractMap = mutableMapOf<String, Contract>()
        // The task fills contractMap by reference; the map returned here holds whatever the task
        // has added by the time runOnWriterThread returns.
        RealmWriter.runOnWriterThread(ContractSyncTask(contracts, contractMap, loginIds))
        return contractMap
    }

    /**
     * Writer-thread step that stores the scan results. contractMap is filled here, and the
     * deletion pass below reads it.
     */
    private class ContractSyncTask(private val contracts: List<Contract>, var contractMap: MutableMap<String, Contract>, private val loginIds: List<String>) : (TransactionScope) -> Unit {
        override fun invoke(database: TransactionScope) {
            // Pairs each contract with its source transaction by transactionDatabaseID; contracts
            // without a stored transaction are skipped entirely.
            contracts.map { contract ->
                contract to transactionRepository(database.database).findById(contract.transactionDatabaseID)

            }.filter { it.second != null }.forEach { (contract, transaction) ->
                requireNotNull(transaction)
                (transaction.metaData.where().apply {
                    // Reuses the transaction's existing hash measurement if present; otherwise a
                    // new one is inserted, attached to the transaction and the transaction
                    // updated.
                    equalTo("type", "__MetaContractHash")
                }.findFirst() ?: database.insert(
                    Measurement(
                        type = "__MetaContractHash"
                    ).apply { type = RawValueMappings.asRawValue(TransactionFieldValueType.STRING) }
                ).also {
                    transaction.metaData.add(it)
                    database.update(transaction)
                }).also {
                    // The label carries the contract hash, which the cleanup later compares
                    // against the current scan.
                    it.label = contract.contractHash
                    database.update(it)
                }

                (financialPlanRepository(database.database).findByContractHash(contract.contractHash)
                    ?: database.createNew(BankAccountRecord::class.java).apply {
                        // New plans start as unhandled and point to the source transaction through
                        // systemRule.
                        statusCode = SubscriptionType.UNHANDLED_CONTRACT.typeRaw
                        systemRule = transaction
                    }).apply {
                        // Deletes the plan's metadata entries whose type begins with User_ before
                        // the contract's metadata is added.
                        metaData.where().apply {
                            beginGroup()
                            beginsWith("type", "User_")
                            endGroup()
                        }.findAll().also {
                            database.deleteAll(it)
                        }

                        // Each contract metadata value is converted, inserted and then attached to
                        // the plan.
                        metaData.addAll(
                            contract.metaData.values.map {
                                it.toAppField().also { field ->
                                    database.insert(
                                        field
                                    )
                                }
                            }
                        )

                        // Only plans still unhandled get provider, category, recurrence and amount
                        // overwritten; plans with any other status keep their values.
                        if (statusCode == SubscriptionType.UNHANDLED_CONTRACT.typeRaw) {
                            alias = contract.provider
                            obstID = contract.financialCategoryID
                            flags = RawValueMappings.asRawValue(contract.recurrence)
                            mantissa = contract.amount.value.mantissa
                            exponent = contract.amount.value.exponent
                            currency = contract.amount.currency
                        }
                    }
                    .run {
                        // Keyed by plan identifier, not contract hash.
                        contractMap[identifier] = contract
                        database.update(this)
                    }
            }

            // Delete all contracts which are no longer present.
            val contractHashList: List<String> = contracts.map { it.contractHash }
            // Includes inactive plans. Among plans whose rule account matches loginIds, a plan
            // survives only if its transaction has a hash measurement whose label is in this scan
            // and the plan was written to contractMap above. For example, a plan whose hash is
            // absent from this scan is deleted.
            financialPlanRepository(database.database).getUnhandledContractPlans(
                includeInactive = true
            )?.filter { loginIds.contains(it.systemRule?.account?.identifier) || loginIds.isEmpty() }
                ?.filter {
                    it.systemRule?.metaData?.find { measurement ->
                        measurement.kind == "__MetaContractHash" &&
                            contractMap.containsKey(it.identifier) && contractHashList.contains(
                            measurement.label
                        )
                    } == null
                }?.also {
                    database.deleteAll(it)
                }
        }
    }

    /**
     * Logs at INFO under the tag APP with this class's simple name, a zero numeric argument and an
     * empty final argument.
     */
    private fun logMessage(method: String, message: String) {
        UnifiedLogger.log(
            LogLevel.INFO, "APP", this::class.java.simpleName, 0.toLong(), method,
            "$message",
            ""
        )
    }
}
