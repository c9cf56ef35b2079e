/*
 * Writes banking kernel responses into the local database. Each public entry point hands a block
 * to RealmWriter.runOnWriterThread, and inside it looks up logins and accounts by kernel object ID
 * through the repositories, then reconciles stored records against what the kernel delivered.
 * fetched fans each fetch result out to balancesFetched, transactionsFetched and sharesFetched,
 * which all share the one TransactionScope of that write. Shares, transaction fields,
 * identifications and capabilities are synced with one pattern: unmatched records are deleted,
 * matched records are updated and unmatched kernel items are inserted. subscribeToBankingAPI wires
 * the secret, error and track streams of the banking API to this receiver.
 */
package de.veldadex.kernel

import de.veldadex.kernel.banking.Balance
import de.veldadex.kernel.banking.BalanceType
import de.veldadex.kernel.banking.Context
import de.veldadex.kernel.banking.DateTime
import de.veldadex.kernel.banking.LogLevel
import de.veldadex.kernel.banking.NoParShare
import de.veldadex.kernel.banking.ParShare
import de.veldadex.kernel.banking.ShareInfo
import de.veldadex.kernel.banking.Transaction
import de.veldadex.kernel.banking.UnifiedLogger
import de.veldadex.kernel.log.DebugLog
import de.veldadex.kernel.response.AccountResponse
import de.veldadex.kernel.response.ErrorResponse
import de.veldadex.kernel.response.FetchedResponse
import de.veldadex.kernel.response.LastUpdatedDataResponse
import de.veldadex.kernel.response.LoginResponse
import de.veldadex.kernel.response.SecretResponse
import de.veldadex.kernel.response.SettingsResponse
import de.veldadex.kernel.response.TrackResponse
import de.veldadex.ui.interactor.TransactionCategoryInteractor
import de.veldadex.util.DefaultValues

import app.analytics.AnalyticsTracker
import app.banking.mapping.asRawValue
import app.data.model.Account2
import app.data.model.AccountIdentification2
import app.data.model.FetchRecord
import app.data.model.Money
import app.data.model.MoneyRecord
import app.data.model.RatioRecord
import app.data.model.Security
import app.data.model.SecurityHolding
import app.data.model.Setting2
import app.data.model.TimedValueRecord
import app.data.model.Transaction2
import app.data.model.Measurement
import app.data.model.ValueHolder
import app.data.model.Reading
import app.data.model.safeDecimal
import app.account.offline.RealmWriter
import app.account.offline.TransactionScope
import app.data.model.byKernelObjectId
import app.util.accountRepository
import app.util.categoryRepository
import app.util.byTransactionID
import app.util.loginRepository
import app.util.updateBasedOn
import app.util.transactionRepository
import app.util.updateBalance

import io.reactivex.disposables.CompositeDisposable

import java.math.BigDecimal
import java.util.Calendar

/**
 * Holds no account state between calls. Each public method reads and writes only through the
 * TransactionScope handed to its writer block, and the private helpers receive that scope from it.
 * The only fields are the analytics sink used by track and the disposable set owned by
 * subscribeToBankingAPI.
 */
class DataReceiver {

    /**
     * Must be assigned before any track response arrives; as a lateinit property, reading it
     * earlier makes track throw UninitializedPropertyAccessException.
     */
    internal lateinit var analyticsCollector: AnalyticsTracker
    /**
     * Starts empty and is replaced, not cleared, by every subscribeToBankingAPI call, because a
     * disposed CompositeDisposable immediately disposes anything added to it later.
     */
    private var subscriptions = CompositeDisposable()

    /// Handling balances

    private fun balancesFetched(transactionScope: TransactionScope, kernelAccount: Account2, kernelBalances: List<Balance>, shouldDeleteUnlistedBalances: Boolean) {

        // Merges one account's kernel balances into its stored records inside the caller's write.
        // Each delivered balance is matched or created, then overwritten when its priority allows.
        // When shouldDeleteUnlistedBalances is set, non-BALANCE current balances the kernel did
        // not mention are removed. BALANCE entries also trigger updateBalance so the account's
        // derived balance follows the history.
        log(366L, "balancesFetched", "Fetched Balances. START. For account with kernelID " + kernelAccount.kernelObjectID, kernelAccount.linkedBank?.kernelObjectID ?: "")

        // IDs of current balances (other than BALANCE) not delivered by the kernel
        val unlyseredBalancesStringRecord = kernelAccount.currentBalances.filter {
            // Records of type BALANCE are left out, so the deletion at the end never removes them;
            // new BALANCE records are added to balanceHistory, not currentBalances.
            it.typeRaw != BalanceType.BALANCE.asRawValue()
        }.map { it.id }.toMutableSet()

        for (kernelBalance in kernelBalances) {

            // Match keys differ by type. BALANCE entries are matched by date, so two EUR entries
            // on different days map to two history records. CUSTOM entries are matched by
            // customKey. Any other type is matched by type and currency alone, so two entries of
            // the same type and currency map to the same current record, and the later one
            // overwrites it if its priority allows.
            var balanceRecord = when (kernelBalance.type) {
                BalanceType.BALANCE -> kernelAccount.balanceHistory.find {
                    it.typeRaw == kernelBalance.type.asRawValue()
                            && it.date == kernelBalance.date
                            && it.currency == kernelBalance.value.currency
                }
                BalanceType.CUSTOM -> kernelAccount.currentBalances.find {
                    it.typeRaw == kernelBalance.type.asRawValue()
                            && it.customKey == kernelBalance.customKey
                            && it.currency == kernelBalance.value.currency
                }
                else -> kernelAccount.currentBalances.find {
                    it.typeRaw == kernelBalance.type.asRawValue()
                            && it.currency == kernelBalance.value.currency
                }
            }

            if (balanceRecord == null) {
                // A new record is attached to the list that matches its type and gets its type
                // before the value step below fills currency, amount and date.
                balanceRecord = transactionScope.createNew(MoneyRecord::class.java)

                if (kernelBalance.type == BalanceType.BALANCE) {
                    kernelAccount.balanceHistory.add(balanceRecord)
                } else {
                    kernelAccount.currentBalances.add(balanceRecord)
                }

                balanceRecord.typeRaw = kernelBalance.type.asRawValue()
                // Priority 0 means any delivered priority of zero or more passes the check below,
                // so a new record is filled in the same pass; a negative delivered priority leaves
                // the new record with only its type set.
                balanceRecord.sourcePriority = 0L

                // For a new history record, updateBalance is called once here after attaching and
                // again below after its value is written, both in the same iteration.
                if (kernelBalance.type == BalanceType.BALANCE) {
                    updateBalance(kernelAccount, transactionScope)
                }
            }

            // Marks the matched or created record as listed; removing an ID that is not in the
            // set, such as a BALANCE record's, does nothing.
            unlyseredBalancesStringRecord.remove(balanceRecord.id)

            // Equal priorities overwrite, so a repeated delivery from the same source refreshes
            // the value. A stored record with priority 5 ignores a kernel balance with priority 3
            // and keeps its old amount, date and priority.
            if (balanceRecord.sourcePriority <= kernelBalance.sourcePriority) {

                balanceRecord.currency = kernelBalance.value.currency
                // Amounts are kept as mantissa and exponent with value mantissa × 10^exponent,
                // e.g. 12.34 as mantissa 1234 and exponent -2.
                balanceRecord.mantissa = kernelBalance.value.value.mantissa
                balanceRecord.exponent = kernelBalance.value.value.exponent
                balanceRecord.date = kernelBalance.date
                balanceRecord.sourcePriority = kernelBalance.sourcePriority

                // Only CUSTOM balances carry a custom key; for other types any stored key fields
                // are left as they were.
                if (kernelBalance.type == BalanceType.CUSTOM) {
                    balanceRecord.customKey = kernelBalance.customKey
                    balanceRecord.customKeyLocalized = kernelBalance.customKeyLocalized
                }

                transactionScope.update(balanceRecord)

                if (kernelBalance.type == BalanceType.BALANCE) {
                    updateBalance(kernelAccount, transactionScope)
                }

            }

        }

        // Deletes only the IDs still left in the set, through a query on this account's
        // currentBalances; with the flag off, current balances not delivered stay stored.
        if (shouldDeleteUnlistedBalances) {
            transactionScope.deleteAll(kernelAccount.currentBalances.where().`in`("id", unlyseredBalancesStringRecord.toTypedArray()).findAll())
        }

        log(426L, "balancesFetched", "Fetched Balances. DONE", kernelAccount.linkedBank?.kernelObjectID ?: "")

    }

    /**
     * Logs the kernel error and passes the whole response on to KernelErrorsSequence via offer;
     * nothing is written to the database.
     */
    private fun error(kernelErrorResponse: ErrorResponse) {
        DebugLog.e("DataReceiver", "Error: " + kernelErrorResponse.kernelError)
        KernelErrorsSequence.offer(kernelErrorResponse)
    }

    /**
     * Every message goes out at WARNING level under the APP tag with this file's name; line and
     * method are passed through as given, and loginKernelObjectID defaults to an empty string.
     */
    internal fun log(line: Long, method: String, message: String, loginKernelObjectID: String = "") {
        UnifiedLogger.log(LogLevel.WARNING,"APP","DataReceiver.kt",line,method,message,loginKernelObjectID)
    }

    /// Handling shares

    private fun setBaseShareValues(shareValueHolder: ValueHolder, kernelShareInfo: ShareInfo, realm: TransactionScope) {
        // Copies the info common to both share kinds onto a holder. The ISIN goes into note and
        // the market into title, and sharesFetched matches stored shares by reading the ISIN back
        // from note. Each nested value object is created only when missing, so an existing holder
        // keeps its nested records and only their contents change.
        shareValueHolder.name = kernelShareInfo.name
        shareValueHolder.note = kernelShareInfo.isin
        shareValueHolder.title = kernelShareInfo.market

        val totalValueRecord = shareValueHolder.value ?: realm.createNew(Money::class.java).also {
            shareValueHolder.value = it
        }
        val originalValueRecord = shareValueHolder.originalValue ?: realm.createNew(Money::class.java).also {
            shareValueHolder.originalValue = it
        }
        val profitRecord = shareValueHolder.profit ?: realm.createNew(Money::class.java).also {
            shareValueHolder.profit = it
        }

        val profitRatio = shareValueHolder.percentProfit ?: realm.createNew(RatioRecord::class.java).also {
            shareValueHolder.percentProfit = it
        }

        val priceDate = shareValueHolder.priceDate ?: realm.createNew(TimedValueRecord::class.java).also {
            shareValueHolder.priceDate = it
        }

        val buyingDate = shareValueHolder.buyingDate ?: realm.createNew(TimedValueRecord::class.java).also {
            shareValueHolder.buyingDate = it
        }

        totalValueRecord.mantissa = kernelShareInfo.value.value.mantissa
        totalValueRecord.exponent = kernelShareInfo.value.value.exponent
        totalValueRecord.currency = kernelShareInfo.value.currency
        originalValueRecord.mantissa = kernelShareInfo.originalValue.value.mantissa
        originalValueRecord.exponent = kernelShareInfo.originalValue.value.exponent
        originalValueRecord.currency = kernelShareInfo.originalValue.currency
        profitRecord.mantissa = kernelShareInfo.profit.value.mantissa
        profitRecord.exponent = kernelShareInfo.profit.value.exponent
        profitRecord.currency = kernelShareInfo.profit.currency
        // Percent values are stored as ratios
        profitRatio.mantissa = kernelShareInfo.percentProfit.value.mantissa
        // Subtracting 2 from the exponent divides by 100: a profit of 12.5 percent, mantissa 125
        // and exponent -1, is stored as mantissa 125 with exponent -3, that is 0.125.
        profitRatio.exponent = kernelShareInfo.percentProfit.value.exponent-2
        priceDate.setDate(kernelShareInfo.priceDate.value)
        // The withTime flag is copied next to each date, so a value delivered without time of day
        // stays marked as such.
        priceDate.withTime = kernelShareInfo.priceDate.withTime
        buyingDate.setDate(kernelShareInfo.buyingDate.value)
        buyingDate.withTime = kernelShareInfo.buyingDate.withTime
    }

    private fun sharesFetched(
        transactionScope: TransactionScope,
        kernelAccount: Account2,
        kernelNoParShares: List<NoParShare>,
        kernelParShares: List<ParShare>
    ) {

        // Syncs the account's no-par holdings and par securities in two independent blocks of the
        // same shape. A share is keyed by ISIN when the kernel gives one, else by name. Both
        // kernel lists are required; fetched calls this only when both are non-null.
        log(569L, "sharesFetched", "Fetched Shares. START. For account with kernelID " + kernelAccount.kernelObjectID, kernelAccount.linkedBank?.kernelObjectID ?: "")

        // NoParShares
        run {

            val shareRecords = kernelAccount.noParShares

            // Records without a matching kernel share are deleted
            val unmatchedKernelShares = mutableListOf(*kernelNoParShares.toTypedArray())
            // Each stored record consumes the first still-unused kernel share with its key. With
            // two stored records sharing one ISIN and one delivered share, the first is kept and
            // the second deleted.
            val shareRecordsToDelete = shareRecords.filter { shareRecord ->

                val kernelNoParShare = unmatchedKernelShares.find { kernelNoParShare ->

                    val nameOrISINIsEqual = if (kernelNoParShare.info.isin.isEmpty()) { shareRecord.name == kernelNoParShare.info.name } else { shareRecord.note == kernelNoParShare.info.isin }
                    nameOrISINIsEqual
                }

                if (kernelNoParShare != null) unmatchedKernelShares.remove(kernelNoParShare)

                return@filter kernelNoParShare == null
            }

            // Records with a matching kernel share are updated
            val kernelSharesToUpdate = mutableListOf(*kernelNoParShares.toTypedArray())
            // Repeats the matching of the deletion pass from a fresh copy and in the same order,
            // so exactly the records not marked for deletion are updated here, each against the
            // same kernel share.
            val shareRecordsToUpdate = shareRecords.mapNotNull { shareRecord ->

                val kernelNoParShare = kernelSharesToUpdate.find { kernelNoParShare ->

                    val nameOrISINIsEqual = if (kernelNoParShare.info.isin.isEmpty()) { shareRecord.name == kernelNoParShare.info.name } else { shareRecord.note == kernelNoParShare.info.isin }
                    nameOrISINIsEqual

                } ?: return@mapNotNull null

                kernelSharesToUpdate.remove(kernelNoParShare)

                // Values are written while matching. setBaseShareValues also rewrites name and
                // note, which are the keys the creation pass below reads.
                setBaseShareValues(shareRecord, kernelNoParShare.info, transactionScope)

                // Quantity is stored as delivered, without the percent scaling applied to profit.
                val quantity = shareRecord.quantity ?: transactionScope.createNew(RatioRecord::class.java).also {
                    shareRecord.quantity = it
                }

                quantity.mantissa = kernelNoParShare.quantity.mantissa
                quantity.exponent = kernelNoParShare.quantity.exponent

                val price = shareRecord.price ?: transactionScope.createNew(Money::class.java).also {
                    shareRecord.price = it
                }

                price.mantissa = kernelNoParShare.price.value.mantissa
                price.exponent = kernelNoParShare.price.value.exponent
                price.currency = kernelNoParShare.price.currency

                val averagePrice = shareRecord.originalPrice ?: transactionScope.createNew(Money::class.java).also {
                    shareRecord.originalPrice = it
                }

                averagePrice.mantissa = kernelNoParShare.originalPrice.value.mantissa
                averagePrice.exponent = kernelNoParShare.originalPrice.value.exponent
                averagePrice.currency = kernelNoParShare.originalPrice.currency

                val buyingPrice = shareRecord.buyingPrice ?: transactionScope.createNew(Money::class.java).also {
                    shareRecord.buyingPrice = it
                }

                buyingPrice.mantissa = kernelNoParShare.buyingPrice.value.mantissa
                buyingPrice.exponent = kernelNoParShare.buyingPrice.value.exponent
                buyingPrice.currency = kernelNoParShare.buyingPrice.currency

                return@mapNotNull shareRecord
            }

            // Kernel shares without a matching record are created
            val newShareRecords = kernelNoParShares.filter { kernelNoParShare ->

                shareRecords.none { shareRecord ->

                    val nameOrISINIsEqual = if (kernelNoParShare.info.isin.isEmpty()) { shareRecord.name == kernelNoParShare.info.name } else { shareRecord.note == kernelNoParShare.info.isin }
                    nameOrISINIsEqual
                }

            }.map { kernelNoParShare ->

                val shareRecord = SecurityHolding()

                // Only kernel shares that match no stored record reach here. That check does not
                // consume records, so a second delivered share with the ISIN of an existing record
                // is neither updated nor created.
                setBaseShareValues(shareRecord, kernelNoParShare.info, transactionScope)

                val quantity = shareRecord.quantity ?: transactionScope.createNew(RatioRecord::class.java).also {
                    shareRecord.quantity = it
                }

                quantity.mantissa = kernelNoParShare.quantity.mantissa
                quantity.exponent = kernelNoParShare.quantity.exponent

                val price = shareRecord.price ?: transactionScope.createNew(Money::class.java).also {
                    shareRecord.price = it
                }

                price.mantissa = kernelNoParShare.price.value.mantissa
                price.exponent = kernelNoParShare.price.value.exponent
                price.currency = kernelNoParShare.price.currency

                val averagePrice = shareRecord.originalPrice ?: transactionScope.createNew(Money::class.java).also {
                    shareRecord.originalPrice = it
                }

                averagePrice.mantissa = kernelNoParShare.originalPrice.value.mantissa
                averagePrice.exponent = kernelNoParShare.originalPrice.value.exponent
                averagePrice.currency = kernelNoParShare.originalPrice.currency

                val buyingPrice = shareRecord.buyingPrice ?: transactionScope.createNew(Money::class.java).also {
                    shareRecord.buyingPrice = it
                }

                buyingPrice.mantissa = kernelNoParShare.buyingPrice.value.mantissa
                buyingPrice.exponent = kernelNoParShare.buyingPrice.value.exponent
                buyingPrice.currency = kernelNoParShare.buyingPrice.currency

                return@map shareRecord
            }

            // Writes start only after all three lists are computed: deletions first, then updates,
            // then inserts, whose returned records are appended to the account's list.
            transactionScope.deleteAll(shareRecordsToDelete, true)
            transactionScope.updateAll(shareRecordsToUpdate)
            kernelAccount.noParShares.addAll(transactionScope.insertAll(newShareRecords))

        }

        // ParShares
        run {

            // Same reconciliation for par securities, stored as Security records. Par value stays
            // a currency amount, while price and buying price are percent quotes stored as ratios.
            val shareRecords = kernelAccount.parShares

            // Records without a matching kernel share are deleted
            val unmatchedKernelShares = mutableListOf(*kernelParShares.toTypedArray())
            val shareRecordsToDelete = shareRecords.filter { shareRecord ->

                val kernelParShare = unmatchedKernelShares.find { kernelParShare ->

                    val nameOrISINIsEqual = if (kernelParShare.info.isin.isEmpty()) { shareRecord.name == kernelParShare.info.name } else { shareRecord.note == kernelParShare.info.isin }
                    nameOrISINIsEqual
                }

                if (kernelParShare != null) unmatchedKernelShares.remove(kernelParShare)

                return@filter kernelParShare == null
            }

            // Records with a matching kernel share are updated
            val kernelSharesToUpdate = mutableListOf(*kernelParShares.toTypedArray())
            val shareRecordsToUpdate = shareRecords.mapNotNull { shareRecord ->

                val kernelParShare = kernelSharesToUpdate.find { kernelParShare ->

                    val nameOrISINIsEqual = if (kernelParShare.info.isin.isEmpty()) { shareRecord.name == kernelParShare.info.name } else { shareRecord.note == kernelParShare.info.isin }
                    nameOrISINIsEqual

                } ?: return@mapNotNull null

                kernelSharesToUpdate.remove(kernelParShare)

                setBaseShareValues(shareRecord, kernelParShare.info, transactionScope)

                val parValue = shareRecord.parValue ?: transactionScope.createNew(Money::class.java).also {
                    shareRecord.parValue = it
                }

                parValue.mantissa = kernelParShare.parValue.value.mantissa
                parValue.exponent = kernelParShare.parValue.value.exponent
                parValue.currency = kernelParShare.parValue.currency

                val price = shareRecord.price ?: transactionScope.createNew(RatioRecord::class.java).also {
                    shareRecord.price = it
                }

                price.mantissa = kernelParShare.price.value.mantissa
                // Minus 2 turns a percent quote into a ratio: a price of 101.5 percent, mantissa
                // 1015 and exponent -1, becomes mantissa 1015 with exponent -3, that is 1.015.
                price.exponent = kernelParShare.price.value.exponent-2

                val buyingPrice = shareRecord.buyingPrice ?: transactionScope.createNew(RatioRecord::class.java).also {
                    shareRecord.buyingPrice = it
                }

                buyingPrice.mantissa = kernelParShare.buyingPrice.value.mantissa
                buyingPrice.exponent = kernelParShare.buyingPrice.value.exponent-2

                return@mapNotNull shareRecord
            }

            // Kernel shares without a matching record are created
            val newShareRecords = kernelParShares.filter { kernelParShare ->

                shareRecords.none { shareRecord ->

                    val nameOrISINIsEqual = if (kernelParShare.info.isin.isEmpty()) { shareRecord.name == kernelParShare.info.name } else { shareRecord.note == kernelParShare.info.isin }
                    nameOrISINIsEqual
                }

            }.map { kernelParShare ->

                val shareRecord = Security()

                setBaseShareValues(shareRecord, kernelParShare.info, transactionScope)

                val parValue = shareRecord.parValue ?: transactionScope.createNew(Money::class.java).also {
                    shareRecord.parValue = it
                }

                parValue.mantissa = kernelParShare.parValue.value.mantissa
                parValue.exponent = kernelParShare.parValue.value.exponent
                parValue.currency = kernelParShare.parValue.currency

                val price = shareRecord.price ?: transactionScope.createNew(RatioRecord::class.java).also {
                    shareRecord.price = it
                }

                price.mantissa = kernelParShare.price.value.mantissa
                price.exponent = kernelParShare.price.value.exponent-2

                val buyingPrice = shareRecord.buyingPrice ?: transactionScope.createNew(RatioRecord::class.java).also {
                    shareRecord.buyingPrice = it
                }

                buyingPrice.mantissa = kernelParShare.buyingPrice.value.mantissa
                buyingPrice.exponent = kernelParShare.buyingPrice.value.exponent-2

                return@map shareRecord
            }

            // Same write order as the no-par block: delete, update, then insert and attach.
            transactionScope.deleteAll(shareRecordsToDelete, true)
            transactionScope.updateAll(shareRecordsToUpdate)
            kernelAccount.parShares.addAll(transactionScope.insertAll(newShareRecords))
        }

        log(676L, "sharesFetched", "Fetched Shares. DONE.", kernelAccount.linkedBank?.kernelObjectID ?: "")

    }

    /// Handling transactions

    private fun transactionsFetched(transactionScope: TransactionScope, kernelAccount: Account2, kernelTransactions: List<Transaction>, shouldDeleteUnlistedTransactions: Boolean, expectedType: String, transactionsFrom: DateTime?, transactionsTo: DateTime?, context: Context?, automaticCategoryInteractor: TransactionCategoryInteractor) {

        // Merges delivered transactions into the account by transactionID. A new record gets its
        // read state, categories and tags once, at creation. Every delivery then overwrites type,
        // dates, amount, flags, search string, reason and fields. When
        // shouldDeleteUnlistedTransactions is set, queryExpected results for the given type and
        // range that the kernel did not send again are deleted at the end.
        log(449L, "transactionsFetched", "Fetched Transactions. START. For account with kernelID " + kernelAccount.kernelObjectID, kernelAccount.linkedBank?.kernelObjectID ?: "")

        // Only a FetchAccountDataContext can mark new transactions as read; any other or null
        // context leaves them unread.
        val isUnread: Boolean = if (context is FetchAccountDataContext) {
            context.unread
        } else {
            true
        }

        var deleteUnlistedTransactionCandidates: MutableSet<Transaction2> = if (shouldDeleteUnlistedTransactions) {

            // The candidates are what queryExpected returns for this account, expectedType and the
            // bounds below; a missing bound is passed as null.
            val fromDate = transactionsFrom?.value

            // An end date not after 1970 is treated as missing
            val toDate = if (transactionsTo != null && (fromDate == null || fromDate.before(transactionsTo.value))) {

                // A to value not after the from value, or one falling in 1970 or earlier, gives a
                // null upper bound.
                val cal = Calendar.getInstance()
                cal.time = transactionsTo.value

                if (cal.get(Calendar.YEAR) > 1970) transactionsTo.value else null

            } else {
                null
            }

            transactionRepository(transactionScope.realm).queryExpected(
                kernelAccount.id,
                expectedType,
                fromDate,
                toDate
            ).toMutableSet()

        } else {

            // With deletion off the set stays empty, so the per-transaction filtering below has
            // nothing to remove.
            mutableSetOf()

        }

        for (kernelTransaction in kernelTransactions) {

            // We can only handle transactions with non-empty ID
            if (kernelTransaction.transactionID.isEmpty()) {
                // Skipped entries never reach the candidate filtering, so they cannot keep a
                // stored candidate from deletion.
                DebugLog.e("[KERNEL INFO] No transactionID for $kernelTransaction")
                continue
            }

            // Find the existing record by transaction ID or create a new one
            val transactionRecord: Transaction2 = kernelAccount.transactions.byTransactionID(kernelTransaction.transactionID) ?: transactionScope.createNew(Transaction2::class.java).also {

                // This block runs only for a new record. Read state, automatic and manual
                // categories, category and tags are set once, and later deliveries of the same ID
                // leave them as stored.
                it.unread = isUnread
                it.transactionID = kernelTransaction.transactionID

                kernelAccount.transactions.add(it)

                val autoCategoryVer = kernelTransaction.automaticCategoryVersion
                val autoCategories = kernelTransaction.automaticCategories

                val metaCats = kernelTransaction.metaData.values.toList()
                // Automatic categories are synced with their version and with the values of the
                // transaction's metadata map.
                automaticCategoryInteractor.syncAutomaticCategories(it,autoCategoryVer,autoCategories, metaCats)

                val mainTxCategories = kernelTransaction.manualCategories

                // At most two manual categories are used, passed as first and second arguments;
                // the second is null when only one exists, and further entries are ignored.
                if (mainTxCategories.isNotEmpty()) {
                    transactionRepository(transactionScope.realm).setCategories(
                        mainTxCategories[0],
                        if (mainTxCategories.size > 1) mainTxCategories[1] else null,
                        it,
                        false)
                }

                // The category is looked up by the kernel's categoryID in the category repository.
                it.category = categoryRepository(transactionScope.realm).findById(kernelTransaction.categoryID)
                transactionRepository(transactionScope.realm).setTags(it, kernelTransaction.tags)

            }

            // These values are overwritten on every delivery, for new and existing records alike.
            transactionRecord.typeRaw = kernelTransaction.type.asRawValue()
            transactionRecord.date = kernelTransaction.date
            transactionRecord.valuta = kernelTransaction.valuta
            transactionRecord.mantissa = kernelTransaction.value.value.mantissa
            transactionRecord.exponent = kernelTransaction.value.value.exponent
            transactionRecord.currency = kernelTransaction.value.currency
            transactionRecord.expected = kernelTransaction.expected
            transactionRecord.cleared = kernelTransaction.cleared
            transactionRecord.searchString = kernelTransaction.searchString
            // doubleValue comes from the same mantissa and exponent: BigDecimal.valueOf with scale
            // -exponent gives mantissa × 10^exponent, e.g. mantissa -1999 and exponent -2 yield
            // -19.99.
            transactionRecord.doubleValue = safeDecimal {
                BigDecimal.valueOf(kernelTransaction.value.value.mantissa, (-kernelTransaction.value.value.exponent).toInt())
            }.toDouble()

            /// Handling Reason
            transactionRecord.transferReason = kernelTransaction.reason

            /// Handling Fields

            run {

                // Fields are keyed by kind and value type together. A stored field with a matching
                // kind but a different value type counts as unmatched, so it is replaced by a new
                // record unless its kind is protected below.
                val fieldRecords = transactionRecord.fields
                val kernelFields = kernelTransaction.fields

                // Records without a matching kernel field are deleted
                val unmatchedKernelFields = mutableListOf(*kernelFields.toTypedArray())
                // Each stored field consumes one delivered field, so two stored fields with the
                // same key and one delivered field leave the second for deletion.
                val fieldRecordsToDelete = fieldRecords.filter { fieldRecord ->

                    val kernelField = unmatchedKernelFields.find { kernelField ->

                        fieldRecord.kind == kernelField.type
                                && fieldRecord.type == kernelField.valueType.asRawValue()

                    }

                    if (kernelField != null) unmatchedKernelFields.remove(kernelField)

                    return@filter kernelField == null
                }

                // Records with a matching kernel field are updated
                val kernelFieldsToUpdate = mutableListOf(*kernelFields.toTypedArray())
                // Uses the same matching order as the deletion pass, so the fields updated here
                // are exactly those not marked for deletion; each is refreshed from its kernel
                // field through updateBasedOn.
                val fieldRecordsToUpdate = fieldRecords.mapNotNull { fieldRecord ->

                    val kernelField = kernelFieldsToUpdate.find { kernelField ->

                        fieldRecord.kind == kernelField.type
                                && fieldRecord.type == kernelField.valueType.asRawValue()

                    } ?: return@mapNotNull null

                    kernelFieldsToUpdate.remove(kernelField)

                    fieldRecord.updateBasedOn(kernelField)

                    return@mapNotNull fieldRecord
                }

                // Kernel fields without a matching record are created
                val newFieldRecords = kernelFields.filter { kernelField ->

                    fieldRecords.none { fieldRecord ->

                        fieldRecord.kind == kernelField.type
                                && fieldRecord.type == kernelField.valueType.asRawValue()

                    }

                }.map { kernelField ->

                    val newFieldRecord = Measurement()
                    // New fields are filled through the same updateBasedOn call as updated ones
                    // before being inserted.
                    newFieldRecord.updateBasedOn(kernelField)

                    return@map newFieldRecord
                }

                // Fields whose type contains "__!!" are kept even if the kernel does not list them
                transactionScope.deleteAll(
                    fieldRecordsToDelete.filter {
                        return@filter !it.kind.contains("__!!")
                    }, true
                )
                // Updates and inserts follow the filtered deletion; inserted records are appended
                // to the transaction's fields.
                transactionScope.updateAll(fieldRecordsToUpdate)
                transactionRecord.fields.addAll(transactionScope.insertAll(newFieldRecords))

            }

            // Every transaction that the kernel delivers again is taken out of the deletion
            // candidates, whether it is expected or not. Any expected transaction in the queried
            // range that is not delivered again is deleted at the end.
            run {
                // The set is rebuilt on each iteration without any candidate carrying this
                // transactionID, so with n deliveries it is filtered n times as it shrinks.
                deleteUnlistedTransactionCandidates = deleteUnlistedTransactionCandidates.filter {

                    if (it.transactionID == kernelTransaction.transactionID) return@filter false

                    return@filter true

                }.toMutableSet()
            }

            // Unlisted transactions which should be deleted are the remainings
        }

        // Runs after all deliveries, so a candidate is removed only if no delivered transaction in
        // this call carried its ID.
        if (shouldDeleteUnlistedTransactions) {
            // Delete all remaining records
            transactionScope.deleteAll(deleteUnlistedTransactionCandidates.toList(), true)
        }

        log(551L, "transactionsFetched", "Fetched Transactions. DONE.", kernelAccount.linkedBank?.kernelObjectID ?: "")

    }

    /// Updates

    private fun updateAccountUpdateTimeStamp(kernelAccount: Account2) {

        // loadUpdateTime runs before the comparison so the stored value is what now is measured
        // against; smaller gaps leave updateTime untouched. fetched calls this once per processed
        // account, even when no balances, transactions or shares were delivered.
        val now = DefaultValues.now()
        kernelAccount.loadUpdateTime()

        // Only overwrite the update time when the stored one is more than 15 behind
        if ((now - kernelAccount.updateTime) > 15) {
            kernelAccount.updateTime = now.toLong()
        }

    }

    private fun track(trackResponse: TrackResponse) {

        // Empty events are dropped before anything is sent; otherwise the segmentation is filtered
        // and passed with the event to analyticsCollector.
        DebugLog.i("DataReceiver", "Track: event: " + trackResponse.event)

        if (trackResponse.event.isEmpty()) {
            return
        }

        // Entries with an empty key or value are skipped
        val segmentation = HashMap<String, String>()
        // Example: entries a=1, b= and =2 produce a map holding only a=1.
        for (entry in trackResponse.segmentation) {
            if (entry.key.isEmpty() || entry.value.isEmpty()) {
                continue
            }
            segmentation[entry.key] = entry.value
        }

        analyticsCollector.trackEventWithSegmentation(trackResponse.event, segmentation)

    }

    // Public interface

    fun accountFetched(accountResponse: AccountResponse) {

        // Creates or refreshes one account from the kernel and links it to its login in a single
        // write. The login must already be stored, or nothing is written. After the scalar fields,
        // identifications and capabilities are reconciled like the other lists in this class, and
        // the account is passed to update once more at the end.
        RealmWriter.runOnWriterThread { transactionScope ->

            log(186L, "accountFetched", ("Account Fetched. START. Inside Database Transaction for Account with kernelID "
                    + accountResponse.kernelAccount.kernelObjectID), accountResponse.kernelAccount.loginKernelObjectID)

            val loginRecord = loginRepository(transactionScope.realm).byKernelObjectId(accountResponse.kernelAccount.loginKernelObjectID) ?: kotlin.run {

                // Returning here skips the account entirely, including creation of a new one.
                DebugLog.e("[KERNEL ERROR] No login found for " + accountResponse.kernelAccount.loginKernelObjectID)
                log(272L, "accountFetched", "Account Fetched. DONE.", accountResponse.kernelAccount.loginKernelObjectID)
                return@runOnWriterThread

            }

            var accountRecord: Account2 =
                accountRepository(transactionScope.realm).byKernelObjectId(accountResponse.kernelAccount.kernelObjectID)?.also { existingAccount ->

                    if (loginRecord.kernelObjectID != existingAccount.linkedBank?.kernelObjectID) {
                        DebugLog.e("[KERNEL ERROR] Account without/wrong login "
                                + accountResponse.kernelAccount.kernelObjectID + ", "
                                + accountResponse.kernelAccount.loginKernelObjectID)
                    }

                } ?: run {

                // A new account starts with only its kernel ID and receives the remaining fields
                // before being inserted.
                Account2(
                    kernelObjectID = accountResponse.kernelAccount.kernelObjectID
                )

            }

            // An empty alias takes the kernel's proposed alias. An alias equal to the stored
            // product name, ignoring case, is also replaced when the product name changes: alias
            // giro with stored product Giro and delivered product Giro Plus gets the proposed
            // alias. Any alias differing from the product name is kept. This check must run before
            // productName is overwritten below.
            if (accountRecord.aliasName.isEmpty()) {

                accountRecord.aliasName = accountResponse.kernelAccount.proposedAliasName

            } else if (accountRecord.aliasName.equals(accountRecord.productName, true) && accountRecord.productName != accountResponse.kernelAccount.productName) {

                accountRecord.aliasName = accountResponse.kernelAccount.proposedAliasName

            }

            accountRecord.currency = accountResponse.kernelAccount.currency
            accountRecord.productName = accountResponse.kernelAccount.productName
            accountRecord.ownerName = accountResponse.kernelAccount.ownerName
            accountRecord.isActive = accountResponse.kernelAccount.active
            accountRecord.accountHash = accountResponse.kernelAccount.accountHash

            // isPersisted chooses between update and insert; the value insert returns replaces the
            // local reference, and all later steps work on that returned record.
            if (accountRecord.isPersisted()) {

                transactionScope.update(accountRecord)

            } else {

                accountRecord = transactionScope.insert(accountRecord)

            }

            // The login link is found by comparing ids, so repeated responses for the same account
            // do not add it to the login twice.
            if (loginRecord.accounts.find {
                    it.id == accountRecord.id
            } == null) {

                loginRecord.accounts.add(accountRecord)
                transactionScope.update(loginRecord)

            }


            /// Handling Account Identifications

            run {

                // Identifications are keyed by type alone. For each type, one delivered
                // identification refreshes the stored accountID, and types the kernel stops
                // sending are deleted.
                val idRecords = accountRecord.identifications
                val kernelIdentifications = accountResponse.kernelAccount.identifications

                // Records without a matching kernel identification are deleted
                val unmatchedKernelIdentifications = mutableListOf(*kernelIdentifications.toTypedArray())
                val idRecordsToDelete = idRecords.filter { idRecord ->

                    val kernelIdentification = unmatchedKernelIdentifications.find { kernelIdentification ->

                        idRecord.type == kernelIdentification.type

                    }

                    if (kernelIdentification != null) unmatchedKernelIdentifications.remove(kernelIdentification)

                    return@filter kernelIdentification == null
                }

                // Records with a matching kernel identification are updated
                val kernelIdentificationsToUpdate = mutableListOf(*kernelIdentifications.toTypedArray())
                // Same matching order as the deletion pass, so exactly the records kept there are
                // refreshed here; assigning type again leaves it unchanged, since it already
                // matched.
                val idRecordsToUpdate = idRecords.mapNotNull { idRecord ->

                    val kernelIdentification = kernelIdentificationsToUpdate.find { kernelIdentification ->

                        idRecord.type == kernelIdentification.type

                    } ?: return@mapNotNull null

                    kernelIdentificationsToUpdate.remove(kernelIdentification)

                    idRecord.type = kernelIdentification.type
                    idRecord.identification = kernelIdentification.accountID

                    return@mapNotNull idRecord
                }

                // Kernel identifications without a matching record are created
                val newIdRecords = kernelIdentifications.filter { kernelIdentification ->

                    idRecords.none { idRecord ->

                        idRecord.type == kernelIdentification.type

                    }

                }.map { kernelIdentification ->

                    val newIdRecord = AccountIdentification2()

                    // New identifications copy type and accountID the same way as updated ones.
                    newIdRecord.type = kernelIdentification.type
                    newIdRecord.identification = kernelIdentification.accountID

                    return@map newIdRecord
                }

                transactionScope.deleteAll(idRecordsToDelete, true)
                transactionScope.updateAll(idRecordsToUpdate)
                accountRecord.identifications.addAll(transactionScope.insertAll(newIdRecords))

            }

            /// Handling Capabilities

            run {

                // Capabilities arrive as plain keys. Each listed key is stored as a record whose
                // value is the string true, and a key the kernel no longer lists loses its record,
                // so only listed capabilities keep one.
                val capabilityRecords = accountRecord.capabilities
                val kernelCapabilities = accountResponse.kernelAccount.capabilities

                // Records without a matching kernel capability are deleted
                val unmatchedKernelCapabilities = mutableListOf(*kernelCapabilities.toTypedArray())
                val capabilityRecordsToDelete = capabilityRecords.filter { capabilityRecord ->

                    val kernelCapability = unmatchedKernelCapabilities.find { kernelCapability ->

                        capabilityRecord.kind == kernelCapability

                    }

                    if (kernelCapability != null) unmatchedKernelCapabilities.remove(kernelCapability)

                    return@filter kernelCapability == null
                }

                // Records with a matching kernel capability are updated
                val kernelCapabilitiesToUpdate = mutableListOf(*kernelCapabilities.toTypedArray())
                val capabilityRecordsToUpdate = capabilityRecords.mapNotNull { capabilityRecord ->

                    val kernelCapability = kernelCapabilitiesToUpdate.find { kernelCapability ->

                        capabilityRecord.kind == kernelCapability

                    } ?: return@mapNotNull null

                    kernelCapabilitiesToUpdate.remove(kernelCapability)

                    // Matched records are rewritten with the same kind and the value true, which
                    // also resets a record that held any other value.
                    capabilityRecord.kind = kernelCapability
                    capabilityRecord.value = "true"

                    return@mapNotNull capabilityRecord
                }

                // Kernel capabilities without a matching record are created
                val newCapabilityRecords = kernelCapabilities.filter { kernelCapability ->

                    capabilityRecords.none { capabilityRecord ->

                        capabilityRecord.kind == kernelCapability

                    }

                }.map { kernelCapability ->

                    val newCapabilityRecord = Reading()

                    newCapabilityRecord.kind = kernelCapability
                    newCapabilityRecord.value = "true"

                    return@map newCapabilityRecord
                }

                transactionScope.deleteAll(capabilityRecordsToDelete, true)
                transactionScope.updateAll(capabilityRecordsToUpdate)
                accountRecord.capabilities.addAll(transactionScope.insertAll(newCapabilityRecords))

            }

            // Saves the account after its identification and capability lists were changed.
            transactionScope.update(accountRecord)

            log(272L, "accountFetched", "Account Fetched. DONE.", accountResponse.kernelAccount.loginKernelObjectID)

        }

    }

    fun fetched(fetchedResponse: FetchedResponse) {

        // Processes every fetch result inside one write, with one TransactionCategoryInteractor
        // shared by all transactionsFetched calls of this response. A result is skipped when its
        // account ID is empty, no account has that ID, or the account is deleted, inactive or
        // marked for deletion. A skipped result changes nothing, not even the update timestamp.
        RealmWriter.runOnWriterThread { transactionScope ->

            log(288L, "fetched", "Fetched Data. START. Inside Database Transaction")

            val automaticCategoryInteractor = TransactionCategoryInteractor()

            for (kernelFetchedResult in fetchedResponse.kernelFetchResults) {

                if (kernelFetchedResult.accountKernelObjectID.isEmpty()) {

                    DebugLog.e("[KERNEL ERROR] Empty account kernel object id "
                            + kernelFetchedResult.accountKernelObjectID)
                    continue

                }

                val kernelAccount: Account2? = accountRepository(transactionScope.realm).byKernelObjectId(kernelFetchedResult.accountKernelObjectID)

                if (kernelAccount == null) {

                    DebugLog.e("[KERNEL ERROR] No account found for "
                            + kernelFetchedResult.accountKernelObjectID)
                    continue
                }

                // Safeguard
                if (kernelAccount.isDeleted || !kernelAccount.isActive || kernelAccount.isMarkedForDeletion) {
                    DebugLog.e("[KERNEL ERROR] Account with kernel id ${kernelFetchedResult.accountKernelObjectID} is marked as deleted. Will not update it.")
                    continue
                }

                // Each part is optional and runs in this order: balances and transactions when
                // their lists are present, shares only when both share lists are.
                if (kernelFetchedResult.balances != null) {
                    balancesFetched(transactionScope, kernelAccount, kernelFetchedResult.balances!!, kernelFetchedResult.shouldDeleteUnlistedCurrentBalances)
                }

                if (kernelFetchedResult.transactions != null) {
                    transactionsFetched(transactionScope, kernelAccount, kernelFetchedResult.transactions!!, kernelFetchedResult.shouldDeleteUnlistedExpectedTransactions, kernelFetchedResult.expectedTransactionsType, kernelFetchedResult.transactionsFrom, kernelFetchedResult.transactionsTo, fetchedResponse.context, automaticCategoryInteractor)
                }

                if (kernelFetchedResult.noParShares  != null && kernelFetchedResult.parShares  != null) {
                    sharesFetched(transactionScope, kernelAccount, kernelFetchedResult.noParShares!!, kernelFetchedResult.parShares!!)
                }

                // Runs for every account that passed the checks above, even if all three parts
                // were absent; the account is then passed to update.
                updateAccountUpdateTimeStamp(kernelAccount)
                transactionScope.update(kernelAccount)

            }

            log(348L, "fetched", "Fetched Data. DONE. Inside Database Transaction")

        }

    }

    fun lastUpdatedDataFetched(lastUpdatedDataResponse: LastUpdatedDataResponse) {

        // Stores one last-update marker per fetch type on the account: an existing FetchRecord
        // with the same fetchType is overwritten, otherwise a new one is created and attached. A
        // missing account or a null updatedType ends the write without changes.
        RealmWriter.runOnWriterThread { transactionScope ->

            log(739L, "lastUpdatedDataFetched", "Fetched LastUpdatedData. START. Inside Database Transaction. For account with kernelID " + lastUpdatedDataResponse.lastUpdatedData.accountKernelObjectID)

            val kernelAccount: Account2? = accountRepository(transactionScope.realm).byKernelObjectId(lastUpdatedDataResponse.lastUpdatedData.accountKernelObjectID)

            if (kernelAccount == null) {

                DebugLog.e("[KERNEL ERROR] No account found for "
                        + lastUpdatedDataResponse.lastUpdatedData.accountKernelObjectID)
                log(771L, "lastUpdatedDataFetched", "Fetched LastUpdatedData. START. For account with kernelID " + lastUpdatedDataResponse.lastUpdatedData.accountKernelObjectID)
                return@runOnWriterThread

            }

            if (lastUpdatedDataResponse.lastUpdatedData.updatedType == null) {
                DebugLog.e("[KERNEL ERROR] Unknown type for updatedData ${lastUpdatedDataResponse.lastUpdatedData}")
                log(771L, "lastUpdatedDataFetched", "Fetched LastUpdatedData. START. For account with kernelID " + lastUpdatedDataResponse.lastUpdatedData.accountKernelObjectID)
                return@runOnWriterThread
            }

            val updatedData = kernelAccount.updatedData.find {

                it.fetchType == lastUpdatedDataResponse.lastUpdatedData.fetchType
            } ?: transactionScope.createNew(FetchRecord::class.java).also {
                kernelAccount.updatedData.add(it)
            }

            // syncTime receives the raw value of updatedType; fetchType, date and string are
            // copied as delivered.
            updatedData.syncTime = lastUpdatedDataResponse.lastUpdatedData.updatedType.asRawValue()
            updatedData.fetchType = lastUpdatedDataResponse.lastUpdatedData.fetchType
            updatedData.date = lastUpdatedDataResponse.lastUpdatedData.date
            updatedData.string = lastUpdatedDataResponse.lastUpdatedData.string

            transactionScope.update(updatedData)

            log(771L, "lastUpdatedDataFetched", "Fetched LastUpdatedData. START. For account with kernelID " + lastUpdatedDataResponse.lastUpdatedData.accountKernelObjectID)

        }

    }

    fun loginFetched(loginResponse: LoginResponse) {

        // Refreshes a stored login from the kernel; no login is created here. The kernel object ID
        // must be non-null, since every use applies !! and a null throws NullPointerException
        // inside the writer block. An unknown login is logged and left alone.
        RealmWriter.runOnWriterThread { transactionScope ->

            log(149L, "loginFetched", "Login Fetched. START. Inside Database Transaction.", loginResponse.kernelLogin.kernelObjectID!!)

            val loginRecord = loginRepository(transactionScope.realm).byKernelObjectId(loginResponse.kernelLogin.kernelObjectID!!) ?: kotlin.run {

                DebugLog.e("[KERNEL ERROR] No login found for "
                        + loginResponse.kernelLogin.kernelObjectID)
                log(171L, "loginFetched", "Login Fetched. DONE!", loginResponse.kernelLogin.kernelObjectID!!)
                return@runOnWriterThread

            }

            // bankID is always taken from the kernel, while the kernel's bank name fills the alias only when
            // it is empty, so a name already stored is kept.
            loginRecord.bankID = loginResponse.kernelLogin.bankID

            if (loginRecord.aliasName.isEmpty()) {
                loginRecord.aliasName = loginResponse.kernelLogin.bankName
            }

            transactionScope.update(loginRecord)

            log(171L, "loginFetched", "Login Fetched. DONE!", loginResponse.kernelLogin.kernelObjectID!!)

        }

    }

    /**
     * Unlike the other entry points, the write is handed to a SecretFetchHandler built with this
     * receiver instead of an inline block.
     */
    fun secretFetched(secretResponse: SecretResponse) {

        // The login's password or security answers are updated by SecretFetchHandler in one write.
        RealmWriter.runOnWriterThread(SecretFetchHandler(this, secretResponse))

    }

    fun settingsUpdated(settingsResponse: SettingsResponse) {

        // Upserts each kernel setting, matched by key, into the settings list of the login or
        // account with the setting's kernel object ID. Stored settings that were not delivered are
        // left as they are. An ID found nowhere is logged and skipped without stopping the loop.
        RealmWriter.runOnWriterThread { transactionScope ->

            log(782L, "settingsUpdated", "Fetched Settings. START. Inside Database Transaction.")

            for (kernelSetting in settingsResponse.kernelSettings) {

                // Settings belong either to a login or to an account
                var settingList = loginRepository(transactionScope.realm).byKernelObjectId(kernelSetting.key.kernelObjectID)?.settings

                // The login lookup runs first, so an ID known both as a login and as an account
                // updates only the login's settings.
                if (settingList == null) settingList = accountRepository(transactionScope.realm).byKernelObjectId(kernelSetting.key.kernelObjectID)?.settings

                if (settingList == null) {

                    DebugLog.e("[KERNEL ERROR] Neither login nor account found for " + kernelSetting.key.kernelObjectID)
                    continue

                }

                val setting = settingList.find {
                    it.keyRaw == kernelSetting.key.key
                } ?: transactionScope.createNew(Setting2::class.java).also {
                    settingList.add(it)
                }

                // All four values are overwritten on every delivery; assigning keyRaw again
                // matters only for a newly created record.
                setting.keyRaw = kernelSetting.key.key
                setting.enabled = kernelSetting.flag
                setting.stringValue = kernelSetting.string
                setting.doubleValue = kernelSetting.doubleValue

                transactionScope.update(setting)

            }

            log(809L, "settingsUpdated", "Fetched Settings. DONE.")

        }

    }


    fun subscribeToBankingAPI() {

        // Calling this again first disposes the previous subscriptions, so each stream has at most
        // one active subscription from this receiver.
        if (!this.subscriptions.isDisposed) {
            this.subscriptions.dispose()
        }

        this.subscriptions = CompositeDisposable()
        // Only the secret, error and track streams are subscribed here. Without a scheduler, each
        // handler runs on the thread the stream emits on; secretFetched then hands its work to the
        // writer thread.
        this.subscriptions.add(BankingKernelProvider.bankingAPI.secretResponses.subscribe { secretFetched(it) })
        this.subscriptions.add(BankingKernelProvider.bankingAPI.errorResponses.subscribe { error(it) })
        this.subscriptions.add(BankingKernelProvider.bankingAPI.trackResponses.subscribe { track(it) })

    }

}
