/*
 * Serializable navigation arguments carrying a BankAccountRecord, an optional Contract and a
 * nullable flag for whether that contract is suggested.
 */
package de.veldadex.ui.model

import app.data.model.BankAccountRecord
import de.veldadex.kernel.banking.Contract
import java.io.Serializable

data class TransactionDetailsContractNavigationModel(
    val financialPlan: BankAccountRecord,
    val contract: Contract?,
    val isThisSuggestedContract: Boolean?
) : Serializable
