package de.veldadex.ui.view

import app.data.model.Account2
import app.data.model.BankAccountRecord
import app.data.model.BankLogin
import de.veldadex.kernel.banking.Contract
import app.data.model.Transaction2

// Names TransactionListView reads on the models.

/** True while the transaction is unread (the row shows the unread mark). */
fun Transaction2.isReadOnly2(): Boolean = unread

/** The bank login whose logo stands for the account. */
val Account2.primaryAccount: BankLogin? get() = bankLogin

/** A transaction's financial plan with the kernel contract it was matched to. */
typealias ContractInfo = Pair<BankAccountRecord, Contract>
