package app.model

import de.veldadex.ui.model.BankSearchViewModel

/**
 * Container for the result of a bank search
 * It contains the searchText, the countryCode and the local and global results of the search
 */
class BankSearchResults(
        val searchText: String,
        val countryCode: String,
        val localBankSearchViewModels: List<BankSearchViewModel>,
        val globalBankSearchViewModels: List<BankSearchViewModel>
)
