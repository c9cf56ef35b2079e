package app.format.token.mapper

import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.CancelContractProvider
import de.veldadex.ui.model.NameAddressInformation

/**
 * Turns a cancellation provider found by the search into the serializable view model that the
 * cancellation steps carry: its name, its category line and the icon of its financial category.
 */
class CancelContractProviderViewModelMapper {

    fun map(provider: CancelContractProvider): NameAddressInformation =
        NameAddressInformation.Builder()
            .name(provider.name)
            .nameField(provider.name)
            .streetField(provider.category)
            .category(categoryViewModel(provider.financialCategoryIdentifier?.let { BankingKernelProvider.bankingAPI.financialCategory(it) }))
            .build()
}
