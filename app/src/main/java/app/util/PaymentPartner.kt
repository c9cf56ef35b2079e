/*
 * Maps a bank news item onto a payment partner view model; the logo, bank alias name and card
 * color come from the linked bank of an Account2, looked up by its bank ID.
 */
package app.util

import app.banking.mapping.toColorInt
import app.data.model.Account2
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.ui.model.BankNewsItem
import de.veldadex.ui.model.PaymentPartnerViewModel

/**
 * The logo is set only for ACCOUNT items. Without an Account2 or a linked bank, the name and color
 * lookups use an empty bank ID.
 */
fun BankNewsItem.asPaymentPartnerViewModel(): PaymentPartnerViewModel = PaymentPartnerViewModel(
        id = identifier,
        ownerName = title,
        accountName = description,
        iban = code,
        bic = iconUri.orEmpty(),
        logo = (itemKind == BankNewsItem.ItemKind.ACCOUNT).let { if (it) (this as Account2).linkedBank?.logo().orEmpty() else "" },
        bankAliasName = BankingKernelProvider.bankingAPI.displayParameterForBankID((this as? Account2)?.linkedBank?.bankID.orEmpty()).bankName,
        bankCardColor = BankingKernelProvider.bankingAPI.displayParameterForBankID((this as? Account2)?.linkedBank?.bankID.orEmpty()).cardColor.toColorInt()
)
