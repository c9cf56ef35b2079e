/*
 * Builds the BankSearchViewModel for one bank ID from two kernel lookups. loadBankInfo gets the
 * display parameters (logo and card color) from displayParameterForBankID and passes them to
 * createBankModel. createBankModel then reads the bank parameters for the same ID from
 * parameterForBankID: name, ID flags, login field rules, notice and password kind. It maps both
 * results into the view model.
 */
package de.veldadex.ui.interactor

import app.banking.mapping.loginIdFields
import app.banking.mapping.passwordField
import app.banking.mapping.secondaryLoginIdFields
import app.banking.mapping.toColorInt
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.BankDisplayParameter
import de.veldadex.kernel.banking.BankParameter
import de.veldadex.ui.model.BankSearchViewModel

class BankModelFactory {

    fun loadBankInfo(bankId: String): BankSearchViewModel {
        return BankingKernelProvider.bankingAPI.displayParameterForBankID(bankId)
                .let { bankDisplayParameter -> createBankModel(bankDisplayParameter, bankId) }
    }

    private fun createBankModel(bankParameters: BankDisplayParameter, bankId: String): BankSearchViewModel {

        val bankInformation: BankParameter = BankingKernelProvider.bankingAPI.parameterForBankID(bankId)

        val bankName = bankInformation.bankName
        val bankID = bankInformation.bankID
        val isInternalBankID = bankInformation.isInternalBankID
        val hasOfflineLogin = bankInformation.isOfflineLogin
        // The logo value only gets a prefix, so a logo of "x" gives the path "institute_x".
        val bankLogoPath = "institute_" + bankParameters.logo
        val bankCardColor = bankParameters.cardColor
        val bankColorInt = bankCardColor.toColorInt()
        val bankIBANCheck = bankInformation.loginIdFields()
        val bankIBANSecCheck = bankInformation.secondaryLoginIdFields()
        val pinFieldRegex = bankInformation.passwordField()
        val mobileTanInfo = bankInformation.notice
        // True whenever passwordKind is anything other than the empty string.
        val hasPinField = "" != bankInformation.passwordKind

        return BankSearchViewModel(
                isInternalBankID, hasOfflineLogin, bankName, bankID, bankLogoPath,
                bankColorInt, bankIBANCheck, bankIBANSecCheck,
                pinFieldRegex, mobileTanInfo, hasPinField = hasPinField
        )
    }
}
