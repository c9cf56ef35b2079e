/*
 * Declares the home screen: showHomeData pushes news, the timeline filter, grouped accounts and
 * feature flags, while fetch state, loading, rating, bank news, account info and the connection
 * dialogs are shown through separate calls. The listener covers every user action, from deep links
 * and timeline use to account ordering, copying and fetching, and it also extends the rating
 * popup's listener.
 */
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

interface GlobalNewsView : BaseView, WebViewPresenter2.WebViewHost {
    interface GlobalNewsListener : RateUsPopup.PopupListener {
        fun openRegisterProcess(docutainAccessKey: String)
        fun onTimelineClicked()
        fun onFeatureTipDismissed(featureTipDialogButtonsEnum: FeatureTipButton)
        fun onDocutainContractsSelected(docutainAccessKey: String)
        fun onTimelineFetchRequested()
        fun onDeepLinkTransaction(deepLinkData: DeepLinkHandler.DeepLinkData)
        /**
         * Unlike the other listener methods this one returns a value that the view pulls; null is
         * allowed.
         */
        fun getCurrencyConverterModel(): CurrencyConverterModel?
        fun onOrderChanged(newOrder: Map<UserGroupRecord, List<Account2>>)
        fun onDeepLinkContract(deepLinkData: DeepLinkHandler.DeepLinkData)
        fun onDocutainTransactionsSelected(docutainAccessKey: String)
        fun onSortAccountsClicked()
        fun onNewsSelected(globalNews: GlobalNews)
        fun onGlobalNewsDismissed(globalNews: GlobalNews)
        fun onMarkTimelineAsRead()
        /**
         * Takes an account id, not the Account2 object that the click methods receive.
         */
        fun onCopyAccountNumber(accountId: String)
        fun onBankNewsSelected(bankNewsModel: BankNewsModel)
        fun onGroupSelected(group: UserGroupRecord)
        fun onAccountClicked(account: Account2)
        fun onMarkAccountAsRead(accountId: String)
        /**
         * Asks for a fetch of only the listed account ids; onFetchAllRequested takes no list.
         */
        fun onFetchAccountsRequested(accountIds: List<String>)
        fun onSecurityWhitepaperClicked()
        fun onFetchAllRequested()
        fun onAccountNewsClicked(account: Account2)
        fun onAccountLongClicked(account: Account2)
    }

    /**
     * The parameter is named visible, but it sets whether refresh is enabled.
     */
    fun setRefreshEnabled(visible: Boolean)
    fun setNewFetchState(fetchState: FetchState)
    fun showRatingPopup()

    /**
     * The filter is the timeline's Triple of Boolean, Int and a BigDecimal/String pair;
     * accountCategories holds each group's accounts in display order.
     */
    fun showHomeData(
            globalNews: GlobalNews?,
            filter: Triple<Boolean, Int, Pair<BigDecimal, String>>,
            subscriptionsAvailable: Boolean,
            accountCategories: Map<UserGroupRecord, List<Account2>>,
            showContractsEvaluation: Boolean,
            showTaxPreparation: Boolean,
            showUncategorizedTransactions: Boolean)

    /**
     * Shows one BankNewsModel, the same type that onBankNewsSelected hands back.
     */
    fun showBankNews(globalNewsItem: BankNewsModel)
    /**
     * Takes a second flag telling whether the screen is a tablet's.
     */
    fun setLoadingState(loading: Boolean, isTablet: Boolean)
    fun showDocutainTargetChooser(docutainAccessKey: String)
    /**
     * Takes deep link data, as onDeepLinkTransaction and onDeepLinkContract do.
     */
    fun showDocutainConnectDialog(deepLinkData: DeepLinkHandler.DeepLinkData)
    fun showFeatureTip()
    fun showAccountInfo(accountById: Account2)
    fun setListener(listener: GlobalNewsListener)
}
