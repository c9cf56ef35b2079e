/*
 * Copies a bank search response's term, country code and its local and global view-model lists,
 * unchanged, into a BankSearchResults; BankSearchInteractor applies it after mapping each bank
 * item.
 */
package de.veldadex.ui.interactor

import app.model.BankSearchResults
import io.reactivex.functions.Function

internal object SearchResultMapper : Function<BankSearchInteractor.SearchResponse, BankSearchResults> {

    override fun apply(searchResult: BankSearchInteractor.SearchResponse): BankSearchResults {
        return BankSearchResults(
            searchText = searchResult.searchTerm,
            countryCode = searchResult.countryCode,
            localBankSearchViewModels = searchResult.localResults,
            globalBankSearchViewModels = searchResult.globalResults
        )
    }
}
