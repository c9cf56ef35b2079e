/*
 * Gives readable names to the positions of the budget tuples. The triple holds the budgeted, spent
 * and left amounts in that order. The pair holds that triple first and the list of budget account
 * records second.
 */
package de.veldadex.ui.interactor

import app.data.model.BankAccountRecord
import java.math.BigDecimal

val Triple<BigDecimal, BigDecimal, BigDecimal>.budgeted: BigDecimal
    get() {
        return first
    }

val Triple<BigDecimal, BigDecimal, BigDecimal>.spent: BigDecimal
    get() {
        return second
    }

val Triple<BigDecimal, BigDecimal,  BigDecimal>.left: BigDecimal
    get() {
        return third
    }

val Pair<Triple<BigDecimal, BigDecimal, BigDecimal> , List<BankAccountRecord>>.budgets: List<BankAccountRecord>
    get() {
        return second
    }

val Pair<Triple<BigDecimal, BigDecimal, BigDecimal> , List<BankAccountRecord>>.budgetBalances: Triple<BigDecimal, BigDecimal, BigDecimal>
    get() {
        return first
    }
