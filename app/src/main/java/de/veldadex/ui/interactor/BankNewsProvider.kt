/*
 * Looks up a news entry for an account's bank and turns it into a BankNewsModel, or returns null
 * when none applies. Construction injects dependencies, then builds and subscribes the BankNews
 * loader that later lookups read from. A lookup flows from getBankNewsForAccount to
 * getBankNewsFor, where non-empty Settings values replace both IDs, and then to parseBankNews,
 * which filters by the entry's bank ID lists before reading its fields.
 */
package de.veldadex.ui.interactor

import app.common.core.Settings
import app.data.model.Account2 as Account
import app.util.uncompressLoginIds
import com.norvonor.veldadex.android.Application
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.ui.model.BankNewsModel
import de.veldadex.util.configuration.BankNews

/**
 * Provides news for a bank if applicable.
 */
class BankNewsProvider {

    private var newsLoader: BankNews

    init {
        Application.accessor.component.inject(this)
        newsLoader = BankNews(BankingKernelProvider.bankingAPI)
        newsLoader.subscribe()
    }

    /**
     * Returns news for [account]'s bank if applicable.
     */
    fun getBankNewsForAccount(account: Account): BankNewsModel? {

        val bankId = account.aliasName
        // Null when the account has no linked bank or its uncompressed login IDs are empty.
        val secondaryBankId = account.linkedBank?.uncompressLoginIds?.firstOrNull()
        return getBankNewsFor(bankId, secondaryBankId)
    }

    fun getBankNewsFor(bankId: String, secondaryBankId: String? = null): BankNewsModel? {

        // overwrite bank ID, if desired
        val overwrittenBankId = if (Settings.bankId().isNullOrEmpty()) {
                bankId
            } else {
                Settings.bankId() ?: ""
            }

        // overwrite secondary bank ID, if desired
        val overwrittenSecondaryBankId = if (Settings.secondaryBankId().isNullOrEmpty()) {
            secondaryBankId
        } else {
            Settings.secondaryBankId() ?: ""
        }

        // no bank ID found to display news
        if (overwrittenBankId.isEmpty()) {
            return null
        }

        return parseBankNews(overwrittenBankId, overwrittenSecondaryBankId ?: "")
    }

    /**
     * Parses a [BankNewsModel] from the matching JSON object given by the
     * [newsLoader].
     */
    private fun parseBankNews(bankId: String, secondaryBankId: String): BankNewsModel? {

        val news = newsLoader.getLocalizedObject(bankId, secondaryBankId) ?: return null
        val bankIdsToShow = news.getAsJsonArray("affected_bankIDs")
        val bankIdsToIgnore = news.getAsJsonArray("unaffected_bankIDs")

        val bankIdsToShowList = mutableListOf<String>()
        // A missing list adds no restriction, and only the primary ID is compared below.
        if (bankIdsToShow != null && bankIdsToShow.isJsonArray) {
            for (element in bankIdsToShow) {
                bankIdsToShowList.add(element.asString)
            }
        }

        val bankIdsToIgnoreList = mutableListOf<String>()
        if (bankIdsToIgnore != null && bankIdsToIgnore.isJsonArray) {
            for (element in bankIdsToIgnore) {
                bankIdsToIgnoreList.add(element.asString)
            }
        }

        // Example with bankId "C": affected ["A","B"] gives null, affected [] with unaffected
        // ["C"] gives null, and both lists empty shows the news.
        if ((bankIdsToShowList.isNotEmpty() && !bankIdsToShowList.contains(bankId))
            ||
            (bankIdsToIgnoreList.isNotEmpty() && bankIdsToIgnoreList.contains(bankId))) {
            return null
        }

        // Unlike the optional fields below, title and message are read without a null check; ok
        // and help default to "".
        val title = news.get("title").asString
        val message = news.get("message").asString
        val faq = news.get("faqID")?.asString
        val readMore = news.get("url")?.asString
        val ok = news.get("ok")?.asString ?: ""
        val help = news.get("help")?.asString ?: ""

        return BankNewsModel(title, message, faq, readMore, ok, help)
    }
}
