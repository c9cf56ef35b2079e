/*
 * A Realm-backed repository that reads and writes Transaction2 records. Query methods start from
 * createQuery, add conditions on typeRaw, date, the expected flag, linked account fields and the
 * fields or metaData key/value lists, and then run findAll either synchronously or asynchronously.
 * Write methods go through DatabaseWriter.write, writeList or writeElement, which pass in a
 * session that does the inserts, updates and deletes. Each changed object is saved with
 * session.update, and any change to an account's transaction list is followed by rebuildBalance.
 * The onDeleting hook cleans up fetch records and account state before transactions are removed.
 */
package app.account.offline

import app.backup.RealmWriter
import app.account.offline.RealmWriter as DatabaseWriter
import app.banking.mapping.asMainCategory
import app.banking.mapping.RawValueMappings.asRawValue
import app.banking.mapping.childCategories
import app.banking.mapping.kernelContract
import app.banking.mapping.toNewTag
import app.data.model.Account2
import app.data.model.Category2
import app.data.model.Category3
import app.data.model.Transaction2
import app.data.model.Measurement as TransactionField
import app.data.model.setBigDecimal
import app.transaction.filter.TransactionFilter
import app.util.accountRepository
import app.util.beginningOfDay
import app.util.byId
import app.util.categoryRepository
import app.util.uglyIban
import app.util.createReader
import app.util.fetchRecordRepository
import app.util.financialPlanRepository
import app.util.findAll
import app.util.isOffline
import app.util.read
import app.util.reader
import app.util.where
import app.util.tagRepository
import app.util.transactionRepository
import app.util.transactionsSorted
import app.util.unread
import app.persistence.createSingle
import app.model.NotificationLevel as TagSource
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.TransactionType
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Single
import io.realm.Case
import io.realm.OrderedRealmCollection
import io.realm.RealmList
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import java.math.BigDecimal
import java.util.Date

/**
 * Repository bound to the given RealmWriter; getModelClass tells the base class which Realm type
 * createQuery targets.
 */
class TransactionQuery(db: RealmWriter) : BaseRealmRepository<Transaction2>(db) {
    override fun getModelClass(): Class<Transaction2> = Transaction2::class.java

    /**
     * Pending transactions dated at or before midnight today; a pending transaction dated later
     * today is excluded.
     */
    fun queryPending(async: Boolean = false): RealmResults<Transaction2> {
        val query = createQuery()
        query.equalTo("typeRaw", asRawValue(TransactionType.PENDING))
        query.lessThanOrEqualTo("date", Date().beginningOfDay)
        return query.findAll(async)
    }

    /**
     * Returns only TEMPLATE transactions. An empty searchString adds no further condition, so all
     * templates come back.
     */
    fun querySearch(searchString: String = "", async: Boolean = false): RealmResults<Transaction2> {
        val q = createQuery()
        q.equalTo("typeRaw", asRawValue(TransactionType.TEMPLATE))

        val s = searchString
        if (s.isNotEmpty()) {
            // The group matches on any one of several alternatives: an exact case-insensitive
            // transferReason, one of five named field values, or a numeric amount; it is not a
            // substring search.
            q.and()
                .beginGroup()
                .equalTo("transferReason", s, Case.INSENSITIVE)

            // Local extension that appends "or (a field of this type whose string equals s)" to
            // the open group.
            fun RealmQuery<Transaction2>.orField(field: String) = this
                    .or()
                    .beginGroup()
                    .equalTo("fields.type", field)
                    .and().equalTo("fields.string", s, Case.INSENSITIVE)
                    .endGroup()

            q.orField("Name")
            q.orField("IBAN")
            q.orField("AccountNumber")
            q.orField("CreditCardNumber")
            q.orField("BIC")

            // A numeric search compares its absolute value, so "-12.5" and "12.5" both match a
            // searchAmount of 12.5; non-numeric input skips this alternative.
            s.toDoubleOrNull()?.let { num ->
                q.or()
                        .equalTo("searchAmount", Math.abs(num))
            }

            // Closes the group opened above, so the TEMPLATE condition is ANDed with the whole set
            // of alternatives.
            q.endGroup()
        }
        return q.findAll(async)
    }

    /**
     * Finds transactions whose metaData holds a __MetaContractHash entry equal to the plan's
     * contract hash.
     */
    fun queryByFinancialPlanId(financialPlanId: String, async: Boolean = false): RealmResults<Transaction2> {
        val query = createQuery()
        val emptyHash = "emptyContractHash"
        val planById = query.realm.createReader().financialPlanRepository().findById(financialPlanId)
        // If the plan is missing or its hash is empty, the literal placeholder is matched instead,
        // so only transactions stored with that exact string are returned.
        val contractHash = planById?.let { planById.kernelContract().contractHash }?.takeIf { it.isNotEmpty() } ?: emptyHash
        query.isNotEmpty("metaData")
                .equalTo("metaData.type", "__MetaContractHash")
                .and()
                .equalTo("metaData.string", contractHash)
    	return query.findAll(async)
    }

    fun queryByAccountId(accountId: String, async: Boolean = false): RealmResults<Transaction2> {
        val query = createQuery().equalTo("accounts.id", accountId)

        return query.findAll(async)
    }

    /**
     * Outgoing, non-expected transactions; the strict lessThan 0.0 excludes zero amounts. The IBAN
     * is normalised with uglyIban before it is compared with the stored field string.
     */
    fun queryByIban(iban: String, async: Boolean = false): RealmResults<Transaction2> {

        val query = createQuery()
        query.equalTo("expected", false)
                .lessThan("searchAmount", 0.0)
        query.equalTo("fields.type", "IBAN")
                .equalTo("fields.string", iban.uglyIban())
                .equalTo("fields.type", "MandateIdentification")
        return query.findAll(async)
    }

    /**
     * Resets every tempMarkedAsRead flag in a single write; updateAll saves the modified results.
     */
    fun clearTemporaryReadFlags() {
        DatabaseWriter.write {
            val transactions = it.db.where(Transaction2::class.java)
                    .equalTo("tempMarkedAsRead", true).findAll()
            transactions.forEach {
                it.tempMarkedAsRead = false
            }

            it.updateAll(transactions)
        }
    }

    fun queryByFilter(transactionFilter: TransactionFilter, async: Boolean = false): RealmResults<Transaction2> {
        // The filter receives a fresh query, so no conditions from earlier calls carry over.
        return transactionFilter.applyTo(createQuery()).findAll(async)
    }

    /**
     * Non-expected transactions from non-offline logins that carry the given key in a
     * __!!DocutainAccessKey field.
     */
    fun queryByDocutainAccessKey(docutainAccessKey: String, async: Boolean = false): RealmResults<Transaction2> {
        val query = createQuery().equalTo("expected", false)
                .notEqualTo("accounts.logins.bankID", "offline")
                .equalTo("fields.type", "__!!DocutainAccessKey").equalTo("fields.string", docutainAccessKey)
        return query.findAll(async)
    }

    /**
     * Lets the caller finish the filtered query, for example by counting or sorting, and returns
     * whatever the lambda returns.
     */
    fun <T> queryWith(transactionFilter: TransactionFilter, customQuery: (RealmQuery<Transaction2>) -> T): T {
        return customQuery(transactionFilter.applyTo(createQuery()))
    }

    /**
     * The insert argument is forwarded as saveTransactions' overwrite flag, which controls
     * tempMarkedAsRead; the Single emits a fresh InstanceFactory.DEFAULT.create() value once the
     * save returns.
     */
    fun saveTransactionsAsync(transactions: List<Transaction2>, insert: Boolean = false, keepUnread: Boolean = false): Single<InstanceFactory> = createSingle { _, emitter ->
        saveTransactions(transactions, insert, keepUnread)
        emitter.onSuccess(InstanceFactory.DEFAULT.create())
    }

    fun queryByAutomaticTagVersion(currentVersion: Long, async: Boolean = false): RealmResults<Transaction2> {
        return createQuery()
                .equalTo("expected", false)
                .equalTo("automaticTagVersion", currentVersion.toInt())
                .findAll(async)
    }

    /**
     * At most limit non-expected transactions with an automaticTagVersion below version. They must
     * belong to at least one account that is not marked as deleted.
     */
    fun queryBelowAutomaticTagVersion(version: Int, limit: Long, async: Boolean = false): RealmResults<Transaction2> {
        return createQuery()
                .lessThan("automaticTagVersion", version)
                .equalTo("accounts.markedAsDeleted", false)
                .equalTo("expected", false)
                .isNotEmpty("accounts")
                .limit(limit)
                .findAll(async)
    }

    fun queryNonOfflineRegular(async: Boolean = false): RealmResults<Transaction2> {
        val query = createQuery()
        query.equalTo("typeRaw", asRawValue(TransactionType.REGULAR))
        query.notEqualTo("accounts.logins.bankID", "offline")

        // Results are re-ordered by transactionsSorted rather than returned in Realm's natural
        // order.
        return query.findAll(async).transactionsSorted()
    }

    /**
     * Expected transactions of one account, with optional inclusive date bounds.
     */
    fun queryExpected(accountId: String, financialPlanId: String?, from: Date?, to: Date?, async: Boolean = false): RealmResults<Transaction2> {
        val query = createQuery()
                .equalTo("expected", true)
                .equalTo("accounts.id", accountId)

        from?.let { query.greaterThanOrEqualTo("date", it) }
        to?.let { query.lessThanOrEqualTo("date", it) }
        // A null or empty plan id selects expected transactions without an __ExpectedType field;
        // otherwise only those whose __ExpectedType equals the plan id are returned.
        if(financialPlanId?.isNotEmpty() == true) {
            query
                    .equalTo("fields.type", "__ExpectedType")
                    .equalTo("fields.string", financialPlanId)
        } else {
            query.not().equalTo("fields.type", "__ExpectedType")
        }

        return query.findAll(async)
    }

    fun setCategories(financialPlanId: String?, categoryId: String?, transaction: Transaction2, overwrite: Boolean) {
        // Single-transaction form of updateAutomaticCategories, keyed by the transaction
        // identifier.
        updateAutomaticCategories(financialPlanId, categoryId, listOf(transaction.identifier), overwrite)
    }

    /**
     * Works in two steps: it first finds recent field records whose Name or space-stripped IBAN
     * matches any search term, and then finds the transactions that own those fields.
     */
    fun findSimilarTransactions(searchTerms: Set<String>, excludingIban: String): OrderedRealmCollection<Transaction2> {
        val realm = db.where(TransactionField::class.java)

        searchTerms.forEachIndexed { index, searchTerm ->
            realm.beginGroup()
                    .equalTo("type", "Name")
                    .equalTo("string", searchTerm, Case.INSENSITIVE)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .equalTo("type", "IBAN")
                    .equalTo("string", searchTerm.replace(" ", ""), Case.INSENSITIVE)
                    .endGroup()

            // An or is placed between the groups of consecutive terms but not after the last one.
            // An empty set adds no condition, so every field record matches.
            if (index < searchTerms.size - 1)
                realm.or()
        }

        // distinct on string keeps one record per value, and the newest ones come first.
        val fields = realm.distinct("string")
                .sort("createdTimeStamp", Sort.DESCENDING)
                .findAll()

        val fieldIds = fields
                .let { measurements -> Array((if (measurements.size > 100) 100 else measurements.size)) { measurements[it]!!.identifier } }

        // Matching transactions must also carry an IBAN field that differs from excludingIban.
        // They are ordered by typeRaw and then by date, both descending.
        return if (fieldIds.isNotEmpty()) {
            createQuery()
                    .`in`("fields.id", fieldIds)
                    .equalTo("fields.type", "IBAN")
                    .not()
                    .equalTo("fields.string", excludingIban, Case.INSENSITIVE)
                    .sort("typeRaw", Sort.DESCENDING, "date", Sort.DESCENDING)
                    .findAll()
        } else {
            // With no field matches, an empty unmanaged RealmList stands in for the results.
            RealmList()
        }
    }

    /**
     * Each id resolves to an existing tag by its automatic identifier. Failing that, the id is
     * looked up among the kernel's available automatic child categories, converted to a new tag
     * and inserted; if neither exists, the value is null.
     */
    private fun updateAutomaticCategories(financialPlanId: String?, categoryId: String?, transactionIds: List<String>, overwrite: Boolean) {
        DatabaseWriter.write { session ->
            val transactions = session.db.reader.transactionRepository().findByIds(transactionIds)

            val financialPlan = if (financialPlanId != null) {
                session.db.reader.tagRepository().findByAutomaticIdentifier(financialPlanId) ?: BankingKernelProvider.bankingAPI.availableAutomaticCategories().flatMap { it.childCategories() }.firstOrNull { it.identifier == financialPlanId }?.asMainCategory()?.toNewTag()?.let {
                    session.insert(it)
                }
            } else {
                null
            }

            val category = if (categoryId != null) {
                session.db.reader.tagRepository().findByAutomaticIdentifier(categoryId) ?: BankingKernelProvider.bankingAPI.availableAutomaticCategories().flatMap { it.childCategories() }.firstOrNull { it.identifier == categoryId }?.asMainCategory()?.toNewTag()?.let {
                    session.insert(it)
                }
            } else {
                null
            }

            // Pending transactions are skipped. With both ids given, overwrite replaces
            // automaticTags and otherwise replaces internalTags; if either id is null, both lists
            // are cleared, so passing only a category id removes all tags.
            transactions
                    .filter { it.typeRaw != asRawValue(TransactionType.PENDING) }
                    .forEach { transaction ->
                        if (financialPlanId != null && categoryId != null) {
                            if (overwrite) {
                                transaction.automaticTags.clear()
                                financialPlan?.let { transaction.automaticTags.add(it) }
                                category?.let { transaction.automaticTags.add(it) }
                            } else {
                                transaction.internalTags?.clear()
                                financialPlan?.let { transaction.internalTags.add(it) }
                                category?.let { transaction.internalTags.add(it) }
                            }
                        } else {
                            transaction.automaticTags?.clear()
                            transaction.internalTags?.clear()
                        }

                        // Saves the modified transaction inside the same write.
                        session.update(transaction)
                    }
        }
    }

    fun saveTransactions(transactions: List<Transaction2>, overwrite: Boolean = false, keepUnread: Boolean = false) {
        // writeList hands the block the writer-side copies of transactions, and those copies are
        // the objects that get changed.
        DatabaseWriter.writeList(transactions) { writerTransactions, session ->
            if (keepUnread) {
                // keepUnread sets readOnly to false on every transaction and leaves
                // tempMarkedAsRead untouched.
                writerTransactions.forEach {
                    it.readOnly = false
                    session.update(it)
                }
            } else {
                val size = writerTransactions.size
                // If every item is in unread(), which includes the empty-list case where both
                // sizes are 0, all items get readOnly false and tempMarkedAsRead set to overwrite.
                if (size == writerTransactions.unread().size) {

                    writerTransactions.forEach {
                        it.readOnly = false
                        it.tempMarkedAsRead = overwrite
                        session.update(it)
                    }
                } else {
                    // If every item is in read(), all items get readOnly true. In a mixed list,
                    // only the unread items are changed and the read ones are left as they are.
                    if (size == writerTransactions.read().size) {
                        writerTransactions.forEach {
                            it.readOnly = true
                            session.update(it)
                        }
                    } else {
                        writerTransactions.unread().forEach {
                            it.readOnly = false
                            it.tempMarkedAsRead = overwrite
                            session.update(it)
                        }
                    }
                }
            }

        }
    }

    /**
     * Replaces the transaction's tags with the named ones. An unknown name creates a MANUAL
     * Category2 whose name and identifier are both that name, and a null transaction is ignored.
     */
    fun setTags(transaction: Transaction2, tagsNames: List<String>) {
        DatabaseWriter.writeElement(transaction) {transaction, session ->
            if (transaction != null) {
                transaction.tags.clear()
                tagsNames.forEach { name ->
                    transaction.tags.add(session.db.tagRepository().findByIdentifier(name) ?: session.insert(Category2(name = name,
                            identifier = name,
                            status = TagSource.MANUAL.value
                    )))
                }
                session.update(transaction)
            }
        }
    }

    /**
     * Edits the account's transaction with the given id, or inserts a new one when id is null or
     * not found, and then rebuilds the account balance.
     */
    fun createTransaction(account: Account2, id: String?, amount: BigDecimal, note: String, date: Date, tagsNames: List<String>, category: String?) {
        DatabaseWriter.writeElement(account) { account, session ->
            account?.let {
                var transaction = (if (id != null) {
                    account.transactions.byId(id)
                } else {
                    null
                }) ?: session.insert(Transaction2())

                transaction.let {
                    it.typeRaw = asRawValue(TransactionType.REGULAR)
                    it.readOnly = false
                    it.locked = false
                    // The amount is stored both as a double and through setBigDecimal, and the
                    // currency is always taken from the account.
                    it.doubleValue = amount.toDouble()
                    it.currency = account.currency
                    it.setBigDecimal(amount)
                    it.transferReason = note
                    it.date = date

                    // setTags runs its own DatabaseWriter.writeElement on this transaction.
                    setTags(it, tagsNames)

                    // A null category is looked up as an empty id; flagged records whether a
                    // category id was passed, not whether it was found.
                    it.category = session.db.categoryRepository().findById(category ?: "")

                    it.flagged = category != null

                    // Adds the transaction only if its identifier is not already in the list, so
                    // editing an existing entry does not create a duplicate.
                    if (account.transactions.firstOrNull { t -> t.identifier == it.identifier } == null)
                        account.transactions.add(transaction)
                }

                session.db.reader.accountRepository().rebuildBalance(account)
            }
        }
    }

    /**
     * Runs before deletion and removes each transaction's fetch record, if there is one, with the
     * same withPermanently setting.
     */
    override fun onDeleting(transactionList: List<Transaction2>, session: TransactionScope, withPermanently: Boolean) {
        transactionList.forEach { t ->
            session.db.reader.fetchRecordRepository().let {
                it.fetchRecord(t)?.let { record -> session.delete(record, withPermanently) }
            }
        }

        // Grouping by account yields each affected account once, and transactions without an
        // account are dropped.
        val transactionsWithAccount = transactionList.groupBy { it.account }.keys.filterNotNull()
        transactionsWithAccount.forEach { account ->
            if (account.isOffline) {
                session.db.reader.accountRepository().rebuildBalance(account, transactionList)
            } else {
                val fetchRecords = account.updatedData.where().`in`("fetchType", arrayOf("updExtension_v0", "lastTransactionFetchDate")).findAll()

                session.deleteAll(fetchRecords, true)
            }

            session.update(account)
        }
    }
}
