package de.veldadex.ui.view

import app.data.model.Account2
import app.data.model.UserGroupRecord
import app.fetch.state.FetchState
import app.navigation2.DeepLinkHandler
import app.presenter.WebViewPresenter2
import de.veldadex.kernel.banking.CurrencyConverterModel
import de.veldadex.kernel.banking.GlobalNews
import de.veldadex.ui.model.BankNewsModel
import de.veldadex.ui.widget.dialog.FeatureTipButton
import de.veldadex.ui.widget.dialog.RateUsPopup
import java.math.BigDecimal

/**
 * Besides news, this view hosts a web view through WebViewPresenter2.WebViewHost.
 */
interface GlobalNewsView : BaseView, WebViewPresenter2.WebViewHost {
    /**
     * Also receives rate-us popup events through RateUsPopup.PopupListener.
     */
    interface GlobalNewsListener : RateUsPopup.PopupListener {
        fun onSearchChanged(search: String)
        fun onSettingsClicked()
        fun onViewModeSelected(newsButton: FeatureTipButton)
        fun onTextSubmitted(text: String)
        fun onCancel()
        fun onDeepLinkDismissed(deepLinkData: DeepLinkHandler.DeepLinkData)
        /**
         * A value the view reads from the listener, not an event it reports.
         */
        val currencyConverterModel: CurrencyConverterModel
        fun onFiltersApplied(groupAccountsMap: Map<UserGroupRecord, List<Account2>>)
        fun onDeepLinkSelected(deepLinkData: DeepLinkHandler.DeepLinkData)
        fun onLinkOpened(url: String)
        fun onDismissed()
        fun onNewsSelected(news: GlobalNews)
        fun onNewsShared(news: GlobalNews)
        fun onNextClicked()
        fun onTextChanged(text: String)
        fun onAccountSelected(account: BankNewsModel)
        fun onCategorySelected(tag: UserGroupRecord)
        fun onAccountLongPressed(bankNewsModel: Account2)
        fun onUrlOpened(url: String)
        fun onItemsSelected(selectedItems: List<String>)
        fun onReloadRequested()
        fun onDoneClicked()
        fun onAccountRemoved(account: Account2)
        fun onAccountTapped(account: Account2)
    }

    fun setNewsVisible(visible: Boolean)
    fun setNewFetchState(fetchState: FetchState)
    fun refreshNews()

    /**
     * The filter is a Triple of Boolean, Int and a BigDecimal/String pair. accountCategories may
     * be null and may hold null keys, lists or accounts.
     */
    fun showNews(
            globalNews: GlobalNews,
            filter: Triple<Boolean, Int, Pair<BigDecimal, String>>,
            subscriptionsAvailable: Boolean,
            accountCategories: Map<UserGroupRecord?, List<Account2?>?>?,
            showContractsEvaluation: Boolean,
            showTaxPreparation: Boolean,
            showUncategorizedTransactions: Boolean)

    fun showAccountDetails(globalNewsItem: BankNewsModel)
    /**
     * Takes a second flag telling whether the loading came from a refresh.
     */
    fun setLoadingState(loading: Boolean, wasRefresh: Boolean)
    fun showMessage(message: String)
    fun showFilter(previousFilters: DeepLinkHandler.DeepLinkData)
    fun showEmptyState()
    fun showAccount(accountById: Account2)
    fun setListener(listener: GlobalNewsListener)
}
