package de.veldadex.ui.interactor

import app.data.model.Account2
import app.data.model.MoneyRecord

/**
 * The account's current balances, as the shares balance generator names them.
 */
val Account2.balances
    get() = currentBalances

/**
 * The balance's raw BalanceType value.
 */
var MoneyRecord.type: Long
    get() = typeRaw
    set(value) {
        typeRaw = value
    }
