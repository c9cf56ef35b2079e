package com.norvonor.veldadex.android.ui

import app.banking.mapping.toBigDecimal
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.transactionRepository

/** The ids of the accounts in the store. */
internal fun accounts() = queryWithRealm { realm -> accountRepository(realm).findAll().map { it.id } }.orEmpty()

/** The note and amount of each transaction of an account in the store. */
internal fun transactions(accountId: String) =
    queryWithRealm { transactionRepository(it).queryByAccountId(accountId).map { t -> t.note to t.toBigDecimal() } }.orEmpty()
