/*
 * Replaces the balances of the first shares account with five fixed money records, working inside
 * a TransactionScope supplied by the caller (TestMenuInteractor hands this object to
 * RealmWriter.runOnWriterThread). The old balance records are deleted first. BalanceAdder then
 * creates each new MoneyRecord in the same session and appends it to that account's balance list.
 */
package de.veldadex.ui.interactor

import de.veldadex.kernel.banking.BalanceType
import app.data.model.Account2 as Account
import app.data.model.MoneyRecord
import app.account.offline.TransactionScope
import app.banking.mapping.RawValueMappings
import app.util.accountRepository
import app.util.isShares

/**
 * This interactor is responsible for replacing the current balances of the first shares account
 * with generated values.
 */
internal object ShareCurrentBalancesGenerator : (TransactionScope) -> Unit {

    override fun invoke(session: TransactionScope) {
        // first with a predicate throws NoSuchElementException when no account is a shares
        // account, so in that case the action fails before any balance is deleted.
        val account = accountRepository(session.database).findAll().first { account ->
            account.isShares
        }
        val balanceAdder = BalanceAdder(session, account)
        session.deleteAll(account.balances)
        // Each amount is a mantissa with exponent -2; for example 1.23e2 becomes the Long 123,
        // which is stored as 1.23 CHF.
        balanceAdder.addBalance(1.23e2.toLong(), "CHF", BalanceType.PROFIT)
        balanceAdder.addBalance(3.45e2.toLong(), "EUR", BalanceType.PROFIT)
        balanceAdder.addBalance(4.56e2.toLong(), "EUR", BalanceType.PROFIT)
        balanceAdder.addBalance(5.67e2.toLong(), "%", BalanceType.PERCENTPROFIT)
        balanceAdder.addBalance(7.89e2.toLong(), "%", BalanceType.PERCENTPROFIT)
    }

    /**
     * Binds the session and the target account once, so each addBalance call only supplies the
     * amount, currency and type.
     */
    private class BalanceAdder(private val session: TransactionScope, private val account: Account) {
        fun addBalance(m: Long, currencyCode: String, type: BalanceType) {
            val balanceAmount = session.createNew(MoneyRecord::class.java)
            balanceAmount.type = RawValueMappings.asRawValue(type)
            balanceAmount.sourcePriority = 50
            balanceAmount.currency = currencyCode
            balanceAmount.mantissa = m
            balanceAmount.exponent = -2
            // The new record is only linked to the account here; createNew alone does not attach
            // it to any balance list.
            account.balances.add(balanceAmount)
        }
    }
}
