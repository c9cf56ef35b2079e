/*
 * Names the parts of a plan-and-contract pair: plan reads the first element and contract reads the
 * second.
 */
package de.veldadex.ui.view

import app.data.model.BankAccountRecord
import de.veldadex.kernel.banking.Contract

public inline val Pair<BankAccountRecord, Contract>.contract: Contract get() = second

public inline val Pair<BankAccountRecord, Contract>.plan: BankAccountRecord get() = first
