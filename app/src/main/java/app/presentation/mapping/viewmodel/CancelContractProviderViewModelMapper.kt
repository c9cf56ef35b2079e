package app.presentation.mapping.viewmodel

import de.veldadex.kernel.banking.CancelContractProvider
import de.veldadex.ui.model.FinancialCategoryViewModel
import de.veldadex.ui.model.NameAddressInformation

/**
 * Maps a cancellation provider to the serializable view model that the cancellation screens carry:
 * its name, its category text and the identifier of its financial category.
 */
class CancelContractProviderViewModelMapper {

    fun map(provider: CancelContractProvider?): NameAddressInformation? {
        val cancelContractProvider = provider ?: return null
        return NameAddressInformation.Builder()
            .name(cancelContractProvider.name)
            .nameField(cancelContractProvider.name)
            .streetField(cancelContractProvider.category)
            .category(cancelContractProvider.financialCategoryIdentifier?.let {
                FinancialCategoryViewModel.Builder().identifier(it).build()
            })
            .build()
    }
}
