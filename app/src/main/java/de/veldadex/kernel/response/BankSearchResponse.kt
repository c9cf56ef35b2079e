/*
 * Carries a search term and country code with two separate result lists, local and global.
 */
package de.veldadex.kernel.response

import de.veldadex.kernel.banking.FinBanksSearchResult

class BankSearchResponse(
        val searchTerm: String,
        val searchCountryCode: String,
        val localResults: List<FinBanksSearchResult>,
        val globalResults: List<FinBanksSearchResult>
)
