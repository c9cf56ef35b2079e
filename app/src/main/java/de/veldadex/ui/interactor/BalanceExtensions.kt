/*
 * Names the positions of a BigDecimal Triple as income (first), outcome (second) and balance
 * (third), and names the parts of a Pair that holds such a Triple beside a list of
 * BankAccountRecord.
 */
package de.veldadex.ui.interactor

import app.data.model.BankAccountRecord
import java.math.BigDecimal

val Triple<BigDecimal, BigDecimal, BigDecimal>.balance: BigDecimal get() = third

val Triple<BigDecimal, BigDecimal, BigDecimal>.income: BigDecimal get() = first

val Triple<BigDecimal, BigDecimal, BigDecimal>.outcome: BigDecimal get() = second

/**
 * These getters only read first and second, so callers must build the Pair with the totals first
 * and the plans second.
 */
val Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BankAccountRecord>>
        .balances: Triple<BigDecimal, BigDecimal, BigDecimal> get() = first

val Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BankAccountRecord>>
        .financialPlans: List<BankAccountRecord> get() = second
