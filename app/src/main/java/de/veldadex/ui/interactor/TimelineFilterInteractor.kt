package de.veldadex.ui.interactor

import app.backup.RealmWriter
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.UnreadTransactionFilter
import app.transaction.filter.findAccounts
import app.data.model.Setting2
import app.data.model.SettingKey
import app.data.model.settingForKey
import app.persistence.queryWithRealm
import app.util.balanceFromAccountList
import app.util.settingRepository
import app.util.unread
import app.util.balanceWithCurrencyForUnreads as unreadBalanceWithCurrency
import de.veldadex.kernel.banking.CurrencyConverterModel
import io.reactivex.Flowable
import io.reactivex.functions.Predicate
import java.math.BigDecimal

class TimelineFilterInteractor :
    BaseInteractor() {

    /**
     * Drops setting emissions that are not loaded yet or no longer valid, for example after the
     * object is deleted. Reading fields of an invalid Realm object would fail.
     */
    private object LoadedSettingFilter : Predicate<Setting2> {
        override fun test(it: Setting2): Boolean {
            return it.isLoaded && it.isValid
        }
    }

    /**
     * Same rule as the filter above, used for the balance conversion stream.
     */
    private object ValidSettingFilter : Predicate<Setting2> {
        override fun test(it: Setting2): Boolean {
            return it.isLoaded && it.isValid
        }
    }

    // falls back to an empty filter when the query yields nothing
    fun getConverterSettings(): TransactionFilter =
        queryWithRealm(ConverterSettingsLoader) ?: TransactionFilter.Companion.empty()


    private object ConverterSettingsLoader :
        (RealmWriter) -> TransactionFilter {

        // Builds one filter from a single setting: the stored string chooses the accounts, and the
        // flag adds the unread condition.
        override fun invoke(database: RealmWriter): TransactionFilter {
            val setting = database.settingRepository().findOrDefault(SettingKey.TimelineFilterStringBool)
            // A null string value is parsed as blank: no account restriction.
            return AccountTransactionFilter.parse(setting.stringValueOrNull ?: "")
                .and(UnreadTransactionFilter(setting.isEnabledFlag))
        }
    }

    fun observeFilterSummary(
        uiRealm: RealmWriter,
        converterModel: CurrencyConverterModel
    ): Flowable<Triple<Boolean, Int, Pair<BigDecimal, String>>> {
        // flatMap keeps the inner streams of earlier setting emissions subscribed. Each setting
        // change adds a new inner stream rather than replacing the old one.
        return uiRealm.settingRepository().findByKeyAsync(SettingKey.TimelineFilterStringBool.raw)
            .asFlowable<Setting2>()
            .filter(LoadedSettingFilter)
            .flatMap {
                // The filter is rebuilt from the setting's current string on every emission.
                val filter = AccountTransactionFilter.parse(it.stringValueOrNull ?: "")
                // The triple holds the flag, the count of unread transactions, and a balance with
                // its currency. When the flag is on, the balance covers unread transactions. When
                // it is off, it is the converted balance of the filtered accounts.
                return@flatMap filter.findResults(uiRealm)
                    .asFlowable()
                    .map { transactions ->
                        Triple(
                            it.isEnabledFlag,
                            transactions.unread().size,
                            if (it.isEnabledFlag) transactions.unreadBalanceWithCurrency() else findAccounts(filter,
                                uiRealm
                            ).balanceFromAccountList(converterModel)
                        )
                    }
            }
    }

    // true only while the setting flag is off and a filtered account has balance conversion enabled
    fun observeBalanceConversionEnabled(
        uiRealm: RealmWriter
    ): Flowable<Boolean> {
        // Recomputed on every setting emission and on every change to the filtered transactions.
        return uiRealm.settingRepository().findByKeyAsync(SettingKey.TimelineFilterStringBool.raw)
            .asFlowable<Setting2>()
            .filter(ValidSettingFilter)
            .flatMap {
                val filter = AccountTransactionFilter.parse(it.stringValueOrNull ?: "")
                return@flatMap filter.findResults(uiRealm)
                    .asFlowable()
                    .map { transactions ->
                        !it.isEnabledFlag && findAccounts(filter, uiRealm).any { acc ->
                            acc.settingForKey(SettingKey.IsBalanceConversionEnabled).isEnabledFlag
                        }
                    }
            }
    }
}
