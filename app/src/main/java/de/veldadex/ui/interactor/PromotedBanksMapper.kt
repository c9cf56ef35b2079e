/*
 * Turns the promoted banks a group lists for one country code into view models. It prefixes the
 * logo name, converts the card color to ARGB and asks the banking kernel, once per bank, whether
 * that bank uses offline login.
 */
package de.veldadex.ui.interactor

import app.format.token.CardColorUtils
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.PromotedBanksGroup
import de.veldadex.ui.model.BankPromotedViewModel

class PromotedBanksMapper {

    fun toBankItems(promotedBanksGroup: PromotedBanksGroup, countryCode: String): List<BankPromotedViewModel> {
        return promotedBanksGroup.banks(countryCode).map {
            BankPromotedViewModel(
                bankName = it.bankName,
                logo = "institute_" + it.logo, // default bank icons defined by naming convention
                type = it.type,
                value = it.value,
                cardColor = CardColorUtils.toArgb(it.cardColor),
                isThisOfflineBank = BankingKernelProvider.bankingAPI.parameterForBankID(it.value).isOfflineLogin
            )
        }
    }
}
