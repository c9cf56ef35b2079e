/*
 * Builds Realm queries over Account2 records and runs the writes that change accounts, their
 * balances, transactions and the offline bank login. Each finder starts from createQuery(), adds
 * filters on hidden, markedAsDeleted, active, capability types, identifications and login bank,
 * then hands the query and an async flag to the findAll helper. Each write runs inside a
 * RealmWriter.write or writeElement session and stores its changes through that session's
 * upsertById, update, insert and createNew calls. Offline accounts hang off a login whose bankId
 * is "offline": createOfflineAccount attaches new accounts to it, and rebuildBalance recomputes
 * their balance from their transactions.
 */
package app.account.offline

import android.content.res.Resources
import app.banking.mapping.RawValueMappings
import app.backup.RealmWriter as Database
import app.data.model.Account2
import app.data.model.AccountIdentification2
import app.data.model.BankLogin
import app.data.model.MoneyRecord
import app.data.model.Reading
import app.data.model.Transaction2
import app.data.model.setBigDecimal
import app.banking.mapping.toBigDecimal
import app.util.accountRepository
import app.util.findAll
import app.util.groupRepository
import app.util.isOffline
import app.util.loginRepository
import app.util.updateNewestBalance
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.BalanceType
import io.realm.Case
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import java.math.BigDecimal
import java.util.Calendar
import java.util.GregorianCalendar
import org.apache.commons.lang3.StringUtils

/**
 * This class is used to work with account objects in the realm database
 */
class AccountQueries(db: Database) : BaseRealmRepository<Account2>(db) {

    /**
     * Keeps visible, non-deleted accounts that pass the group: not() negates only the in() test
     * after it, so the group asks for no Share capability and a login bankID other than "offline";
     * the query always runs synchronously.
     */
    fun findAccountsWithoutShares(includeBalanceDiff: Boolean): RealmResults<Account2> =
        createQuery()
            .equalTo("hidden", false)
            .equalTo("markedAsDeleted", false)
            .beginGroup()
                .not()
                .`in`("capabilities.type", arrayOf("Share"))
                .and()
                .notEqualTo("logins.bankID", "offline")
            .endGroup()
            .findAll()

    fun findActiveAccounts(async: Boolean = false): RealmResults<Account2> {
        // The chained calls all modify the same RealmQuery receiver, so apply returns that query
        // with every filter attached even though the chain's result is discarded.
        val query = createQuery().apply {
            equalTo("active", true)
                .equalTo("hidden", false)
                .equalTo("markedAsDeleted", false)
        }

        return findAll(query, async)
    }

    /**
     * Active, visible, non-deleted accounts that have a Transaction capability.
     */
    fun findTransactionAccounts(async: Boolean): RealmResults<Account2> {
        val query = createQuery().apply {
            equalTo("active", true)
                .equalTo("hidden", false)
                .equalTo("markedAsDeleted", false)
                .equalTo("capabilities.type", "Transaction")
        }

        return findAll(query, async)
    }

    fun findDirectDebitAccounts(async: Boolean = false): RealmResults<Account2> {
        val query = createQuery().apply {
            // A zero createdTimeStamp and an "offline" login exclude an account, the same rule
            // findByLoginIds uses, here combined with the DirectDebit capability.
            notEqualTo("createdTimeStamp", 0.0)
                .equalTo("markedAsDeleted", false)
                .equalTo("hidden", false)
                .equalTo("active", true)
                .equalTo("capabilities.type", "DirectDebit")
                .notEqualTo("logins.bankID", "offline")
        }
        return findAll(query, async)
    }

    /**
     * The counterpart of findActiveAccounts: visible, non-deleted accounts whose active flag is
     * false.
     */
    fun findInactiveAccounts(async: Boolean): RealmResults<Account2> {
        val query = createQuery().apply {
            equalTo("active", false)
                .equalTo("hidden", false)
                .equalTo("markedAsDeleted", false)
        }

        return findAll(query, async)
    }

    fun findPaymentAccounts(async: Boolean = false): RealmResults<Account2> {
        val query = createQuery().apply {
            // Same filters as findDirectDebitAccounts, but the account needs the Payment
            // capability.
            notEqualTo("createdTimeStamp", 0.0)
                .equalTo("markedAsDeleted", false)
                .equalTo("hidden", false)
                .equalTo("active", true)
                .equalTo("capabilities.type", "Payment")
                .notEqualTo("logins.bankID", "offline")
        }
        return findAll(query, async)
    }

    fun findIbanAccounts(async: Boolean): RealmResults<Account2> {
        // First pass collects the identifier of every IBAN identification in the realm; the second
        // query then keeps accounts whose identifications.id is in that array.
        val ids = createQuery().realm.where(AccountIdentification2::class.java)
            .equalTo("type", "IBAN")
            .findAll()
            .map { (it as AccountIdentification2).identifier }
            .toTypedArray()

        val query = createQuery().apply {
            notEqualTo("createdTimeStamp", 0.0)
                .equalTo("markedAsDeleted", false)
                .equalTo("hidden", false)
                .equalTo("active", true)
                .`in`("identifications.id", ids)
                .notEqualTo("logins.bankID", "offline")
        }

        return findAll(query, async)
    }

    fun findActiveIbanAccounts(async: Boolean): RealmResults<Account2> {
        // Unlike the other active-account queries, hidden is not checked here, so hidden accounts
        // with an IBAN identification are returned too.
        val query = createQuery().apply {
            equalTo("active", true)
                .equalTo("identifications.type", "IBAN")
                .equalTo("markedAsDeleted", false)
        }

        return findAll(query, async)
    }

    /**
     * Returns a list of visible and not deleted accounts with no groups assigned
     */
    fun findAccountsWithoutGroups(async: Boolean): RealmResults<Account2> {
        val query = createQuery().apply {
            // isEmpty matches accounts whose groups list has no entries.
            isEmpty("groups")
                .equalTo("hidden", false)
                .equalTo("markedAsDeleted", false)
        }

        return findAll(query, async)
    }

    /**
     * finds accounts that have not been hidden
     */
    fun findVisibleAccounts(async: Boolean = false): RealmResults<Account2> {
        val query = createQuery().apply {
            equalTo("hidden", false)
                .equalTo("markedAsDeleted", false)
        }
        return findAll(query, async)
    }

    /**
     * Like findVisibleAccounts, but limited to accounts with a Transaction capability, whatever
     * their active flag.
     */
    fun findVisibleTransactionAccounts(async: Boolean): RealmResults<Account2> {
        val query = createQuery().apply {
            equalTo("hidden", false)
                .equalTo("markedAsDeleted", false)
                .equalTo("capabilities.type", "Transaction")
        }
        return findAll(query, async)
    }

    /**
     * Searches active IBAN accounts by alias or owner name, or by a matching IBAN (at most 100),
     * leaving out accounts with the excluded IBAN.
     */
    fun searchAccounts(searchTerms: Set<String>, excludedIban: String): RealmResults<Account2> {
        // One group per term, joined by or(): type IBAN, identification containing the term with
        // spaces removed, and not containing the excluded IBAN. For example, the term "DE12 34" is
        // matched as "DE1234", case-insensitively.
        val ibans = database.query(AccountIdentification2::class.java).apply {
            searchTerms.forEachIndexed { i, term ->
                beginGroup()
                    .equalTo("type", "IBAN")
                    .contains("identification", term.replace(" ".toRegex(), ""), Case.INSENSITIVE)
                    .not()
                    .beginGroup()
                    .contains("identification", excludedIban, Case.INSENSITIVE)
                    .endGroup()
                    .endGroup()
                if (i + 1 < searchTerms.size) {
                    or()
                }
            }

            // Newest identifications come first, so the cap below keeps the most recently created
            // matches.
            sort("createdTimeStamp", Sort.DESCENDING)
        }.findAll()
        // Caps the match count at 100: 250 matches give 100, 7 matches give 7.
        var limit = 100
        if (ibans.size < limit) {
            limit = ibans.size
        }
        val matchedIdentificationIds = ibans.take(limit).map { (it as AccountIdentification2).identifier }.toTypedArray<String>()

        val query = createQuery().apply {
            // The id test is skipped when nothing matched; otherwise or() joins it to the name
            // group that follows, so an IBAN hit can stand in for a name hit.
            if (limit > 0) {
                `in`("identifications.id", matchedIdentificationIds)
                or()
            }
            beginGroup()
            beginGroup()
            // Each term may match aliasName or ownerName, case-insensitively; unlike the IBAN
            // pass, spaces in the terms are kept here.
            searchTerms.forEachIndexed { i, term ->
                contains("aliasName", term, Case.INSENSITIVE)
                    .or()
                    .contains("ownerName", term, Case.INSENSITIVE)

                if (i + 1 < searchTerms.size) {
                    or()
                }
            }
            // The name group also requires an IBAN identification; all results must be active and
            // must not carry the excluded IBAN, and they are ordered by sortOrder descending, then
            // oldest first.
            endGroup()
                .equalTo("identifications.type", "IBAN")
                .endGroup()
                .equalTo("active", true)
                .not()
                .beginGroup()
                .contains("identifications.identification", excludedIban, Case.INSENSITIVE)
                .endGroup()
                .sort("sortOrder", Sort.DESCENDING, "createdTimeStamp", Sort.ASCENDING)
        }

        return query.findAll()
    }

    fun findByLoginIds(loginIds: List<String>, async: Boolean = false): RealmResults<Account2> {
        val query = createQuery().apply {
            // Ignore placeholder and offline accounts
            notEqualTo("createdTimeStamp", 0.0)
                .equalTo("markedAsDeleted", false)
                .equalTo("hidden", false)
                .equalTo("active", true)
                .notEqualTo("logins.bankID", "offline")

                .equalTo("capabilities.type", "Transaction")
            // An empty loginIds list adds no login filter, so every account passing the other
            // filters is returned.
            if (loginIds.isNotEmpty()) {
                `in`("logins.id", loginIds.toTypedArray())
            }

        }

        return findAll(query, async)
    }

    /**
     * Finds accounts by IBAN. There might be multiple accounts.
     */
    fun findByIban(iban: String, async: Boolean = false): RealmResults<Account2> {
        // Matches the IBAN exactly and applies no hidden, deleted or active filter.
        val query = createQuery().apply {
            equalTo("identifications.type", "IBAN")
                .equalTo("identifications.identification", iban)
        }
        return findAll(query, async)
    }

    /**
     * Set the account hidden.
     */
    fun setAccountHidden(accountId: String, isHidden: Boolean) {
        // Hiding also deactivates the account unless its subtitle is "offline"; showing it again
        // leaves the active flag unchanged.
        RealmWriter.write { session ->
            session.upsertById(getModelClass(), accountId) { sitAccount ->
                sitAccount.hidden = isHidden
                if (isHidden && sitAccount.subtitle != "offline") {
                    sitAccount.isActive = false
                }

            }

            // Runs in the same session after the account change, so it sees the updated hidden
            // flag.
            GroupRepository.ClearEmptyGroupsAction(session)
        }
    }

    override fun getModelClass(): Class<Account2> =
        Account2::class.java

    fun updateCurrency(accountId: String, currency: String) {
        // Nothing happens when no account has this id. Only the currency code changes; stored
        // amounts are not converted.
        RealmWriter.write { session ->
            session.database.accountRepository().findById(accountId)?.apply {
                transactions.forEach { transaction ->
                    transaction.currency = currency
                    session.update(transaction)
                }

                // GregorianCalendar() uses the device's default time zone, so this is noon local
                // time today, despite the variable name.
                val utcCalendar = GregorianCalendar()
                utcCalendar[Calendar.HOUR_OF_DAY] = 12
                utcCalendar[Calendar.MINUTE] = 0
                utcCalendar[Calendar.SECOND] = 0
                utcCalendar[Calendar.MILLISECOND] = 0

                // Each current balance is relabelled and re-dated to that noon, which marks the
                // balances as set today.
                currentBalances.forEach { balance ->
                    balance.currency = currency
                    balance.date = utcCalendar.time
                    session.update(balance)
                }
                this.currency = currency
                session.update(this)
            }
        }
    }

    fun markAsDeleted(accountId: String) {
        // The account is removed from its group's account list before the group cleanup runs, so a
        // group left with no accounts is handled in the same write.
        RealmWriter.write { session ->
            session.upsertById(getModelClass(), accountId) { sitAccount ->
                sitAccount.group?.accounts?.remove(sitAccount)

                // The record is kept and only flagged, which the finders filter out through their
                // markedAsDeleted checks.
                sitAccount.markedAsDeleted = true
                sitAccount.accept(session)

                GroupRepository.ClearEmptyGroupsAction(session)
            }
        }
    }

    /**
     * Creates an offline account with a MoneyRecord as balance.
     */
    fun createOfflineAccount(cashAccountAliasName: String, currencyCode: String, resources: Resources) {
        RealmWriter.write { session ->
            //Readings
            val balanceReading = session.createNew(Reading::class.java)
            // Both readings store the string "true", one for kind Balance and one for kind
            // Transaction, and are attached to the account below.
            balanceReading.value = true.toString()
            balanceReading.kind = "Balance"
            val transactionReading = session.createNew(Reading::class.java)
            transactionReading.value = true.toString()
            transactionReading.kind = "Transaction"

            val utcCalendar = GregorianCalendar()
            utcCalendar.set(Calendar.HOUR_OF_DAY, 12)
            utcCalendar.set(Calendar.MINUTE, 0)
            utcCalendar.set(Calendar.SECOND, 0)
            utcCalendar.set(Calendar.MILLISECOND, 0)
            val moneyRecord = session.createNew(MoneyRecord::class.java)
            moneyRecord.typeRaw = RawValueMappings.asRawValue(BalanceType.BALANCE)
            // Falls back to "EUR" when StringUtils.isEmpty(currencyCode) is true. The account currency below uses
            // the same rule, so the record and the account always agree.
            moneyRecord.currency = if (StringUtils.isEmpty(currencyCode)) "EUR" else currencyCode
            // A zero mantissa and zero exponent make a starting balance of zero; longValueExact on
            // zero always yields 0.
            moneyRecord.mantissa = BigDecimal.ZERO.longValueExact()
            moneyRecord.exponent = BigDecimal.ZERO.longValueExact()
            moneyRecord.date = utcCalendar.time
            moneyRecord.importedAt = 0L

            val account = session.createNew(Account2::class.java)
            account.currency = currencyCode.takeIf { !StringUtils.isEmpty(it) } ?: "EUR"
            // A null or empty alias falls back to the localized default offline account name.
            account.aliasName = cashAccountAliasName.takeIf { !StringUtils.isEmpty(it) }
                ?: resources.getString(
                    R.string.OfflineAccount_Default_Name
                )
            // The timestamp is in whole seconds. For example, 1_000_500 ms gives 1000.
            account.timestamp = utcCalendar.timeInMillis / 1000
            account.currentBalances.add(moneyRecord)
            // The account's own identifier serves as its kernel object id.
            account.kernelObjectId = account.identifier
            account.readings.add(balanceReading)
            account.readings.add(transactionReading)

            // Assign the account to the offline login, creating that login if it does not exist yet
            val existingOfflineLogin = loginRepository(session.database.realm).findOfflineAccount()
            if (existingOfflineLogin == null) {
                session.createNew(BankLogin::class.java).apply {
                    bankId = "offline"
                    aliasName = resources.getString(R.string.Core_OfflineLoginName_Text)
                    accounts.add(account)
                }
            } else {
                // An existing offline login gets its alias reset from the current resources each
                // time an account is added to it.
                session.upsertById(BankLogin::class.java, existingOfflineLogin.identifier) {
                    it.bankId = "offline"
                    it.aliasName = resources.getString(R.string.Core_OfflineLoginName_Text)
                    it.accounts.add(account)
                }
            }
        }

    }

    /**
     * Re computes the balance for an offline account.
     * @param account the offline account for which to re compute the balance
     */
    fun rebuildBalance(account: Account2, ignoreTransactions: List<Transaction2> = emptyList()) {
        // Does nothing for accounts that are not offline.
        RealmWriter.writeElement(account) { _, session ->
            if (account.isOffline) {
                // Sums every transaction whose identifier is not in ignoreTransactions; with no
                // transactions left the sum is zero. For example, 10.00 and -3.50 with nothing
                // ignored give 6.50.
                val computedBalance = account.transactions
                    .filter { ignoreTransactions.none { ignore -> ignore.identifier == it.identifier } }
                    .map { it.toBigDecimal() }
                    .reduceOrNull { acc, bigDecimal -> acc.add(bigDecimal) }
                    ?: BigDecimal.ZERO
                val utcCalendar = GregorianCalendar()
                utcCalendar.set(Calendar.HOUR_OF_DAY, 12)
                utcCalendar.set(Calendar.MINUTE, 0)
                utcCalendar.set(Calendar.SECOND, 0)
                utcCalendar.set(Calendar.MILLISECOND, 0)
                // All balances are cleared and a single new one is added
                session.deleteAll(account.currentBalances)
                account.currentBalances.clear()

                // The new record stores the BALANCE raw value in sortOrder and takes the account's
                // currency.
                account.currentBalances.add(
                    MoneyRecord(
                        date = utcCalendar.time,
                        currency = account.currency,
                        sortOrder = RawValueMappings.asRawValue(BalanceType.BALANCE),
                    ).also {
                        it.setBigDecimal(computedBalance)
                    }.let { session.insert(it) },
                )
                // Runs after the list holds only the new record, so that record is the only
                // balance left to pick from.
                account.updateNewestBalance(session)
            }
        }


    }
}
