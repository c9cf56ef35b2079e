/*
 * Creates a core configuration accessor over the banking kernel, subscribes it, routes the
 * currency format cache's JSON lookups through it, then returns the offline currency codes as
 * strings.
 */
package de.veldadex.ui.interactor

import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.util.configuration.CoreConfigAccessor
import de.veldadex.util.configuration.CurrencyFormatCache

class JsonStringFetcher {
    fun fetchStrings(): List<String> {
        val coreConfigAccessor = CoreConfigAccessor(BankingKernelProvider.bankingAPI)

        coreConfigAccessor.subscribe()
        CurrencyFormatCache.instance.setJsonProvider { coreConfigAccessor.getElement(it) }

        // A null code list gives an empty result, not null.
        return coreConfigAccessor.getOfflineCurrencyCodes()?.map { it.asString } ?: emptyList()
    }
}
