/*
 * Bridges the FinBanksDelegate callback to RxJava by emitting each finished bank search as one
 * BankSearchResponse on a PublishProcessor.
 */
package de.veldadex.kernel

import de.veldadex.kernel.banking.FinBanksDelegate
import de.veldadex.kernel.banking.FinBanksSearchResult
import de.veldadex.kernel.response.BankSearchResponse
import io.reactivex.processors.PublishProcessor

class FinBanksDelegateImpl : FinBanksDelegate() {
    /**
     * This is a hot stream with no replay, so a subscriber only receives searches that finish
     * after it subscribes.
     */
    internal val bankSearchResponses = PublishProcessor.create<BankSearchResponse>()

    override fun searchBanksDidFinish(searchTerm: String, searchCountryCode: String, localResults: java.util.ArrayList<FinBanksSearchResult>, globalResults: java.util.ArrayList<FinBanksSearchResult>) {
        bankSearchResponses.onNext(
                BankSearchResponse(
                        searchTerm = searchTerm,
                        searchCountryCode = searchCountryCode,
                        localResults = localResults,
                        globalResults = globalResults
                )
        )
    }
}
