/*
 * Serializable display data for a promoted bank; every field is optional, with cardColor
 * defaulting to 0 and isThisOfflineBank to false.
 */
package de.veldadex.ui.model

import de.veldadex.kernel.banking.PromotedBankParameterType
import java.io.Serializable

data class BankPromotedViewModel(
    val bankName: String? = null,
    val logo: String? = null,
    val type: PromotedBankParameterType? = null,
    val value: String? = null,
    val cardColor: Int = 0,
    val isThisOfflineBank: Boolean = false
): Serializable
