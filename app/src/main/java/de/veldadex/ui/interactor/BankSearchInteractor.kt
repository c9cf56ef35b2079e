/*
 * Turns the banking kernel's bank search responses into view-model results and sends search
 * requests to the kernel. Callers push requests with searchBanks. Observing observeSearchResults
 * starts a debounced subscription that forwards those requests to the kernel, and ending that
 * observation disposes it. Each kernel response is mapped item by item through toBankItem into a
 * SearchResponse, which SearchResultMapper turns into BankSearchResults.
 */
package de.veldadex.ui.interactor

import app.model.BankSearchResults
import app.format.token.CardColorUtils
import de.veldadex.kernel.BankingAPI
import de.veldadex.kernel.banking.FinBanksSearchResult
import de.veldadex.ui.model.BankSearchViewModel
import de.veldadex.ui.model.InputField2
import de.veldadex.ui.model.SelectableItemModel
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import java.util.concurrent.TimeUnit

class BankSearchInteractor(
    private val scheduler: Scheduler,
    private val bankingAPI: BankingAPI
) {

    /**
     * A BehaviorProcessor keeps the latest request, so a subscription started after searchBanks
     * was called still receives it and triggers that search.
     */
    private val searchSubject = BehaviorProcessor.create<SearchRequest>()
    /**
     * Holds the one forwarding subscription; each new subscription to the results disposes it and
     * replaces it.
     */
    private var pendingDisposable: Disposable? = null

    fun observeSearchResults(): Flowable<BankSearchResults> =
        bankingAPI.bankSearchResponses
            .map {
                SearchResponse(
                    it.localResults.map { result -> toBankItem(result) },
                    it.globalResults.map { result -> toBankItem(result) },
                    it.searchTerm,
                    it.searchCountryCode
                )
            }
            .map(SearchResultMapper)
            // Search requests are passed on to the kernel only while the results are observed.
            .doOnSubscribe {
                disposePending()
                // With the 100 ms debounce, requests that come in quickly lead to a single kernel
                // search. For example, three requests 30 ms apart give one search for the last
                // one, 100 ms after it. SearchRequest does not override equals, so
                // distinctUntilChanged lets through separate requests even when their values are
                // identical.
                pendingDisposable = searchSubject.observeOn(scheduler)
                    .debounce(100, TimeUnit.MILLISECONDS, scheduler)
                    .distinctUntilChanged()
                    .subscribe { performSearch(it) }
            }
            .doFinally {
                if (pendingDisposable?.isDisposed == false) {
                    pendingDisposable?.dispose()
                }
            }

    fun searchBanks(searchTerm: String?, countryCode: String) {
        searchSubject.onNext(SearchRequest(searchTerm, countryCode))
    }

    /**
     * Each result needs two kernel lookups by bank ID, one for display parameters and one for
     * login parameters; the login and notice fields start empty and the PIN field is off.
     */
    private fun toBankItem(bankItem: FinBanksSearchResult): BankSearchViewModel {
        val bank = bankingAPI.displayParameterForBankID(bankItem.bankID)

        return BankSearchViewModel(
            isInternalBankID = bankItem.isInternalBankID,
            isOfflineBank = bankingAPI.parameterForBankID(bankItem.bankID).isOfflineLogin,
            name = bankItem.bankName,
            bankId = bankItem.bankID,
            logo = "institute_${bank.logo}",
            cardColor = CardColorUtils.toArgb(bank.cardColor),
            loginIds = emptyList(),
            secondaryLoginIds = emptyList(),
            passwordField = InputField2(),
            notice = "",
            bankCountry = SelectableItemModel(bankItem.bankCountry.countryCode),
            hasPinField = false
        )
    }

    private fun performSearch(searchRequest: SearchRequest) {
        // A null search term is sent to the kernel as an empty string.
        bankingAPI.searchBanks(searchRequest.searchTerm ?: "", searchRequest.countryCode)
    }

    private fun disposePending() {
        if (pendingDisposable?.isDisposed == false) {
            pendingDisposable?.dispose()
        }
    }

    private class SearchRequest(
        val searchTerm: String?,
        val countryCode: String
    )

    class SearchResponse(
        val localResults: List<BankSearchViewModel>,
        val globalResults: List<BankSearchViewModel>,
        val searchTerm: String,
        val countryCode: String
    )
}
