/*
 * Extension properties and functions on Account2 and account lists that read identifiers,
 * capabilities, balances and display data, largely through Realm queries on the account's lists.
 * latestBalance and bankNews re-fetch an unmanaged account by identifier through queryWithRealm,
 * falling back to the receiver when nothing is found. The balance totals take each account's
 * latest BALANCE record via currentBalance, group the records by currency and sum only the largest
 * group. updateNewestBalance works in the other direction: it copies the newest stored BALANCE
 * record into currentBalances and saves the account through the given TransactionScope.
 */
package app.util

import android.content.Context
import app.data.model.Account2
import app.data.model.BankLogin as BankLogin2
import app.data.model.MoneyRecord
import app.data.model.SettingKey
import app.banking.mapping.toBigDecimal
import app.data.model.settingForKey
import app.account.offline.TransactionScope
import app.persistence.queryWithRealm
import app.banking.mapping.RawValueMappings.asRawValue
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.BalanceType
import de.veldadex.kernel.banking.CurrencyConverterModel
import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.Value
import de.veldadex.kernel.licensing.Account
import de.veldadex.ui.interactor.BankNewsProvider
import de.veldadex.ui.model.BankNewsModel
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.model.PreviewAccountViewModel
import de.veldadex.util.valueOrDefault
import io.realm.OrderedRealmCollection
import io.realm.RealmList
import io.realm.RealmResults
import io.realm.Sort
import java.math.BigDecimal
import java.util.Date
import java.util.Locale

val Account2.groupSortOrderInformation: GroupSortOrderInformation
    get() {
        // Without a group, the default GroupSortOrderInformation is returned.
        return group?.let { GroupSortOrderInformation(it.flagsValue, it.getAmountValue()) }
            ?: GroupSortOrderInformation()
    }

fun Account2.getPreviewViewModel(): PreviewAccountViewModel {
        // The logo and colour are looked up only when a bank login exists; without one the logo is
        // null and the colour is 0.
        val bl = bankLogin
        return PreviewAccountViewModel(
            false,
            false,
            identifier,
            name,
            false,
            latestBalance?.toBigDecimal(),
            IBAN ?: "",
            accountNumber,
            currency,
            bl?.let { logo(it) },
            bl?.let { bankColor(it) } ?: 0,
            shortBankName,
            readings.map { it.kind }.toMutableList()
        )
    }

val Account2.bankNews: BankNewsModel?
	get() {
		val provider = BankNewsProvider()
		return if (isManaged) {
			provider.getBankNewsForAccount(this)
		} else {
			// An unmanaged copy is swapped for the stored account with the same identifier, so the
			// provider sees the database state when it exists.
			val accountInDatabase = queryWithRealm { database -> database.accountRepository().findById(identifier) }
			provider.getBankNewsForAccount(accountInDatabase ?: this)
		}
	}

val Account2.accountNumber: String?
	get() = identificationList.where().equalTo("type", "AccountNumber")
		.findFirst()?.identification

val Account2.IBAN: String?
	get() = identificationList.where().equalTo("type", "IBAN")
		.findFirst()?.identification

/**
 * Retrieves the newest balance of type BALANCE in the account's currency.
 */
val Account2.latestBalance: MoneyRecord?
	get() {
		// The receiver might not be managed, so look it up again to get the managed account.
		val managedAccount = if (isManaged) {
			this
		} else {
			queryWithRealm { it.accountRepository().findById(identifier) } ?: this
		}
		// forceCurrency is true here, so a BALANCE record in a currency other than the account's
		// is never returned.
		return managedAccount.currentBalance(BalanceType.BALANCE, true)
	}

/**
 * Balance of type profit in the account's currency.
 */
val Account2.profitBalance: MoneyRecord?
	get() = currentBalance(BalanceType.PROFIT, true)

val Account2.percentProfitBalance: MoneyRecord?
    get() = currentBalance(BalanceType.PERCENTPROFIT, false)

/**
 * Returns the account's last update, falling back to its timestamp, or null if it is not after the epoch.
 */
val Account2.mostRecentUpdateDate: Date?
	get() {
		// timestamp is multiplied by 1000 because Date takes milliseconds. For example, with no
		// lastAutomaticRefreshDate and a timestamp of 0, the date is Date(0), which is not after
		// the epoch, so the result is null.
		return when (val mostRecentRefreshDate = valueOrDefault(lastAutomaticRefreshDate, Date(timestamp * 1000L))) {
			else -> if (mostRecentRefreshDate.after(Date(0))) {
				mostRecentRefreshDate
			} else {
				null
			}
		}
	}

val Account2.shortBankName: String
	get() = this.bankLogin?.let { bankLogin: BankLogin2 ->
		when {
			// An empty string is returned when a drawable for the bank logo exists, and a
			// three-letter prefix is returned only when no logo is found.
			logo(bankLogin).isNotEmpty() && getDrawableResourceId(
				logo(bankLogin), Application.instance
			) != 0 -> ""

			// With a bank name such as "ab-cd bank", the else branch strips the non-alphanumerics
			// to "abcdbank", keeps "abc" and uppercases it to "ABC".
			bankName(bankLogin).isEmpty() -> Application.instance.resources.getString(R.string.short_default_bank_name)

			else -> bankName(bankLogin).toBankPrefix()
		}
	} ?: ""

private fun getDrawableResourceId(resourceName: String, context: Context): Int {
	// getIdentifier returns 0 when no drawable of that name exists in the app package, which is
	// the check used above.
	return context.resources.getIdentifier(resourceName, "drawable", context.packageName)
}

val Account2.licenseAccount: Account
	get() = Account(kernelObjectId,
		(if (this.isOffline) "" else IBAN.let { if (it.isNullOrEmpty()) this.accountNumber else it })!!,
		ownerName, name, title, ArrayList(readings.map { it.kind }))

val Account2.isTransactions: Boolean
	get() = when {
        // Managed accounts are queried in Realm; unmanaged ones are scanned in memory by each
        // reading's kind.
        isManaged -> readings.where()
            .equalTo("type", "Transaction").findFirst() != null
        else -> readings.any { it.kind == "Transaction" }
	}

val Account2.isShares: Boolean
    get() = readings.where().equalTo("type", "Share").findFirst() != null

val Account2.directDebitCapable: Boolean
    get() = readings.where().equalTo("type", "DirectDebit").findFirst() != null

val Account2.paymentCapable: Boolean
	get() = readings.where().equalTo("type", "Payment").findFirst() != null

val Account2.paymentViewModel: PaymentViewModel
	get() {
		return PaymentViewModel(identifier)
	}

val Account2.isOffline: Boolean
	get() {
		return this.bankLogin?.bankId == "offline"
	}

val Account2.isExcludedFromRefresh: Boolean
	get() = settingForKey(SettingKey.AccountExcludedFromGlobalRefresh).enabled
val Account2.isRefreshable: Boolean
	get() = !(isClosed || (isOffline) || !isActive)


/**
 * This overload queries the Realm "active" field, while the List overload below filters in memory
 * on isActive.
 */
fun OrderedRealmCollection<Account2>.active() =
	where().equalTo("active", true).findAll()

fun RealmList<Account2>.deleted(): RealmResults<Account2> =
    where().equalTo("markedAsDeleted", true).findAll()

fun RealmList<Account2>.nonDeleted(): RealmResults<Account2> =
	where().equalTo("markedAsDeleted", false).findAll()

fun List<Account2>.active() = this.filter { it.isActive }

fun List<Account2>.sortedByAccountSorting(): List<Account2> = sortedWith(AccountSortComparator)

/**
 * Only active accounts are counted.
 */
fun List<Account2>.unreadTransactionCount() = filter { it.isActive }
    .map { account ->
        // Unmanaged accounts count as having no unread transactions.
        if (account.isManaged) {
            account.transactions.unread().size
        } else {
            0
        }
    }.sum()

fun Account2.updateNewestBalance(session: TransactionScope) {
	// Only records of type BALANCE in the account's own currency are considered.
	val balance: MoneyRecord? =
		balanceHistory.where().equalTo("typeRaw", asRawValue(BalanceType.BALANCE))
            .equalTo("currency", currency)
			// newest first, ties broken by the highest source priority
			.sort(arrayOf("date", "sourcePriority"), arrayOf(Sort.DESCENDING, Sort.DESCENDING))
		.findFirst()
	// When no matching record exists, currentBalances is left unchanged and nothing is saved.
	if (balance != null) {
		// Replace every current balance of type BALANCE.
        currentBalances.removeAll(BalanceTypeFilter)
        // The removal runs first so that the new record ends up as the only BALANCE entry among
        // the current balances.
        currentBalances.add(balance)
        session.update(this)
	}
}

/**
 * Sums the latest balances of the provided list of [Account2] in the currency shared by most of them.
 *
 * @param[converterModel] The conversion model that translates balances into another currency where conversion is enabled.
 * @return The sum and its currency.
 */
fun List<Account2>.balanceFromAccountList(
        converterModel: CurrencyConverterModel?,
): Pair<BigDecimal, String> {
        val balances = this.map { account ->
            var balance = account.latestBalance
            // Conversion happens only when the account setting is on, a model and a balance exist,
            // and the model has a rate for the account's currency.
            if (account.settingForKey(SettingKey.IsBalanceConversionEnabled).enabled &&
                    converterModel != null &&
                    balance != null &&
                    account.isThisAccountCurrencyConvertible(converterModel)) {
                val converted = converterModel.convert(
                    Value(Decimal(balance.mantissa, balance.exponent), account.getPreviewViewModel().currency ?: "")
                )
                if (converted != null) {
                    // The converted amount goes into a new record rather than into the stored one,
                    // so it can fall into a different currency group below.
                    balance = MoneyRecord(sourcePriority = balance.sourcePriority, sortOrder = asRawValue(BalanceType.BALANCE))
                        .also { ba ->
                            ba.mantissa = converted.value.mantissa
                            ba.exponent = converted.value.exponent
                            ba.currency = converted.currency
                        }
                }
            }
            balance
        }.filterNotNull()
        // groupBy keeps the order in which currencies first appear, and the sort is stable, so a
        // tie goes to the currency seen first. For example, EUR 10, USD 5 and EUR 2 give EUR first
        // with a sum of 12.
        val balancesByCurrency = balances.groupBy { balance ->
            balance.currency
        }.toList().sortedByDescending { balance ->
            balance.second.size
        }.toMap()
        // With no balances at all, the result is zero with an empty currency.
        if (balancesByCurrency.keys.isEmpty()) {
            return BigDecimal.ZERO to ""
        }
        val sum = balancesByCurrency[balancesByCurrency.keys.first()]?.map { balance ->
            balance.toBigDecimal()
        }?.reduce { total, i -> total.add(i) } ?: BigDecimal.ZERO
        return sum to balancesByCurrency.keys.first()
}

fun List<Account2>.balanceFromUnmanagedAccountList(
    converterModel: CurrencyConverterModel?,
): Pair<BigDecimal, String> {
    // The accounts are re-read by identifier, and a null query result yields zero with an empty
    // currency.
    return queryWithRealm { database ->
        database.accountRepository().findByIds(map { it.identifier })
    }?.balanceFromAccountList(converterModel) ?: (BigDecimal.ZERO to "")
}

/**
 * Sums the latest balances of the given accounts, or of all transaction accounts if none are given, in the currency
 * shared by most of them.
 * @param[accountIds] The identifiers of the accounts.
 * @return The sum and its currency.
 */
fun balanceForAccountNames(
        accountIds: List<String>?,
): Pair<BigDecimal, String> {

	return queryWithRealm { db ->
		val accounts = if (!accountIds.isNullOrEmpty()) {
			// With null or empty identifiers, the accounts come from
			// findTransactionAccounts(false).
			db.accountRepository().findByIds(accountIds.orEmpty())
		} else {
			db.accountRepository().findTransactionAccounts(false)
		}
		// Unlike balanceFromAccountList, no currency conversion is applied here.
		val balances = accounts.map { account -> account.latestBalance }.filterNotNull()
		val balancesByCurrency = balances.groupBy { balance ->
			balance.currency
		}.toList().sortedByDescending { balance ->
			balance.second.size
		}.toMap()
		if (balancesByCurrency.keys.isEmpty()) {
			return@queryWithRealm BigDecimal.ZERO to ""
		}
		val sum = balancesByCurrency[balancesByCurrency.keys.first()]?.map { balance ->
			balance.toBigDecimal()
		}?.reduce { total, i -> total.add(i) } ?: BigDecimal.ZERO
		sum to balancesByCurrency.keys.first()
	} ?: (BigDecimal.ZERO to "")
}

/**
 * Records are scanned newest first, so the most recent record of the requested type wins.
 */
fun Account2.currentBalance(type: BalanceType, forceCurrency: Boolean): MoneyRecord? =
        currentBalances.sortedByDescending { it.date }.firstOrNull { balance ->
	        val currencyMatches = if (forceCurrency) {
		        balance.currency == this.currency
	        } else {
		        // Without forceCurrency the currency of the balance is ignored.
		        true
	        }
	        return@firstOrNull currencyMatches && balance.type() == type
        }

private fun String.toBankPrefix() =
	this.replace("\\P{Alnum}".toRegex(), "").take(3).uppercase(Locale.getDefault())

fun Account2.isThisAccountCurrencyConvertible(converterModel: CurrencyConverterModel?): Boolean =
        converterModel?.let {
            // An account is convertible when any exchange rate's currency equals the account's
            // currency; a null model gives false.
            it.exchangeRates().rates.any { exchangeRate ->
                exchangeRate.rate.currency == this.currency
            }
        } ?: false

/**
 * The fetch's name for updateNewestBalance: the account's current balance follows its newest
 * BALANCE record.
 */
fun updateBalance(account: Account2, scope: TransactionScope) = account.updateNewestBalance(scope)
