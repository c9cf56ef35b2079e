/*
 * Drives an account settings screen: onResume2 looks up the account in the session's repository,
 * registers a change callback that pushes account, title, conversion switch and share-menu state
 * into the view, and parks a currency converter model in a shared store under a ticket held in the
 * serializable state. View callbacks write changes back through the account repository or the
 * account's setting helpers, and delegate deletion, navigation and sharing to the interactor,
 * navigator and banking API. onPause saves the typed name as the alias, then releases
 * subscriptions, realm objects and every parked converter ticket, so callbacks that read the
 * account do nothing until onResume2 runs again.
 */
package app.veldelix

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.banking.mapping.AccountMapper
import app.data.model.Account2
import app.data.model.SettingKey
import app.data.model.setSetting
import app.data.model.settingForKey
import app.format.token.ParkingTicketStore
import app.injection.factories.ProgressIndicator
import app.menu.BaseMenuPresenter
import app.menu.MenuStateView
import app.menu.ToolbarController
import app.navigation2.Navigator
import app.presenter.PresenterBase
import app.screens.AccountSettingsFragment
import app.screens.EditAdditionalInformationFragment
import app.util.accountRepository
import app.util.disposeObject
import app.util.doNothing
import app.util.groupRepository
import app.util.isOffline
import app.util.onObjectChange
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.CurrencyConverterModel
import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.Value
import de.veldadex.ui.interactor.DeleteAccountInteractor
import de.veldadex.ui.interactor.JsonStringFetcher
import de.veldadex.ui.view.settings.CurrencyConverterView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable

class AccountSettingsPresenter(
        private val accountId: String,
        private val newAccount: Boolean,
        private val accountSettingsView: CurrencyConverterView,
        private val getCurrenciesForCashAccountsUseCase: JsonStringFetcher,
        private val deleteAccountUseCase: DeleteAccountInteractor,
        private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
        private val menuController: MenuStateView<Boolean>,
        private val actionBarViewController: ToolbarController,
        private val accountSettingsNavigator: Navigator,
        private val dataParkingLot: ParkingTicketStore,
        private val analyticsCollector: AnalyticsTracker,
        initialState: Serializable?,
        session: RealmWriter?
) : PresenterBase(session), CurrencyConverterView.Listener {

    /**
     * Taken from initialState when it has this type, otherwise starts with an empty currency list;
     * being Serializable, it can be handed back later as initialState.
     */
    private var state: AccountSettingsPresenterState

    /**
     * Replaced in onResume2 because a disposed CompositeDisposable immediately disposes anything
     * added to it, which would drop the menu subscription.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Null until onResume2 finds the account, so callbacks using this.account?. are no-ops before
     * then and after a failed lookup.
     */
    private var account: Account2? = null
    init {
        accountSettingsView.setListener(this)
        if (initialState is AccountSettingsPresenterState) {
            state = initialState
            // A restored view state is replayed into the view at once, before any account has been
            // loaded.
            initialState.viewState?.let { accountSettingsView.accept(it) }
        } else {
            state = AccountSettingsPresenterState(availableCurrencies = ArrayList())
        }
    }

    override fun onPause() {
        val currentAccountName = accountSettingsView.getState().text

        // Only a non-blank name is saved, and only while the realm object is still valid; an empty
        // or whitespace field keeps the previous alias.
        if (currentAccountName != null
                && !currentAccountName.isBlank()
                && this.account?.isValid == true) {

            session?.accountRepository()
                    ?.updateElement(this.account!!) { writerAccount ->
                        writerAccount.aliasName = currentAccountName
                    }
        }
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        // The account is released only after the alias write above, which still needs it.
        this.account?.disposeObject()
        accountSettingsView.getSitAccount()?.disposeObject()

        // This removes every ticket of the converter process, including the one kept in state, so
        // that ticket stays stale until onResume2 parks a fresh model.
        dataParkingLot.removeTicketsForProcess(ParkingTicketStore.ParkingProcess.CURRENCY_CONVERTER_MODEL_PROCESS)

        super.onPause()
    }

    override fun onResume2() {
        this.disposables = CompositeDisposable()
        // A new model is parked on every resume, replacing whatever ticket state held.
        this.setCurrencyConverterModel(BankingKernelProvider.bankingAPI.currencyConverterModel())
        this.disposables.add(menuController.actionEvents()
                .subscribe { this.handleMenuAction(it) })

        val session = this.session
        if (session != null) {
            val account = session.accountRepository()
                    ?.findById(accountId, includeInvalidAccounts = true)
            account?.onObjectChange { accountToPresent ->
                        accountSettingsView.setAccount(accountToPresent, newAccount)
                        // If this callback runs before this.account is assigned below, a new
                        // account gets an empty title and falls back to the default resource
                        // title.
                        if (!newAccount) {
                            this.applyTitle(accountToPresent.isOffline)
                        } else {
                            this.applyTitle(accountToPresent.isOffline, this.account?.name ?: "")
                        }
                        val areExchangeRateEnabledForAccount = accountToPresent
                                .settingForKey(SettingKey.IsBalanceConversionEnabled)
                                .boolValue
                        accountSettingsView.setConvertForeignCurrenciesSwitchState(areExchangeRateEnabledForAccount)
                        // The share menu is enabled only for an account that is neither offline
                        // nor new.
                        menuController.publishState(
                                !accountToPresent.isOffline && !newAccount)
                    }
            this.account = account
        }
        // Currencies are fetched again on each resume and kept in state before being handed to the
        // view.
        state = state.copy(availableCurrencies = getCurrenciesForCashAccountsUseCase.fetchStrings())
        accountSettingsView.setAvailableCurrenciesToPickFrom(state.availableCurrencies)
    }

    override fun refreshCurrency() {
        this.account?.run {
            accountSettingsView.setCurrency(this.currency)
        }
    }

    override fun onDismiss() {
        accountSettingsView.requestCurrencyRefresh()
    }

    override fun setConvertForeignCurrencies(enabled: Boolean) {
        account?.setSetting(SettingKey.IsBalanceConversionEnabled, enabled)
        // After the setting is written, the view is given the account again so it can recompute
        // the displayed currency.
        this.account?.let { accountSettingsView.setCurrencyForAccount(it) }
        val segmentation = HashMap<String, String>()
        // The flag is reported as the string "true" or "false" under the "state" key.
        segmentation["state"] = if (enabled) "true" else "false"
        analyticsCollector.trackEventWithSegmentation(
                AnalyticsEvent.CurrencyConversionAccountToggle.toString(),
                segmentation)
    }

    override fun onDailyUpdatedRatesClicked() {
        accountSettingsNavigator.navigate("NAVIGATE_TO_DAILY_UPDATED_RATES")
    }

    override fun getCurrencyConverterModel(): CurrencyConverterModel? {
        // The safe cast yields null when the parked object is not a CurrencyConverterModel.
        return dataParkingLot.get(state.currencyConverterModelParkingTicket) as? CurrencyConverterModel
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        this.account?.run {
            session?.accountRepository()
                    ?.updateElement(this) { writerAccount ->
                        writerAccount.setRefreshable(enabled)
                    }
            // Changing refreshability can leave groups empty, so empty groups are purged right
            // after the update.
            session?.groupRepository()
                    ?.deleteEmptyGroups()
        }
    }

    override fun setAccountHidden(hidden: Boolean) {
        // The view's switch is "Hide account" (checked while the account is hidden), so its state
        // is the hidden flag.
        session?.accountRepository()
                ?.setAccountHidden(this.accountId, hidden)
    }

    override fun deleteAccount() {
        blockingScreenLoadingIndicatorManager.showDefault()
        // The blocking indicator is closed on both success and error, but the screen closes only
        // on success; errors are otherwise swallowed.
        deleteAccountUseCase
                .deleteAccount(this.accountId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    blockingScreenLoadingIndicatorManager.close()
                    this.accountSettingsNavigator.navigate("NAVIGATE_CLOSE")
                }, {
                    blockingScreenLoadingIndicatorManager.close()
                })
                .doNothing()
    }

    override fun setName(newName: String) {
        this.account?.run {
            session?.accountRepository()
                    ?.updateElement(this@run) { writerAccount ->
                        writerAccount.aliasName = newName
                    }
        }
    }

    /**
     * A null model is ignored and the existing ticket is kept.
     */
    fun setCurrencyConverterModel(currencyConverterModel: CurrencyConverterModel?) {
        if (currencyConverterModel == null) {
            return
        }
        val oldTicket = state.currencyConverterModelParkingTicket
        if (oldTicket != null) {
            // Remove old currency converterModel from parking lot.
            dataParkingLot.remove<Any>(oldTicket).doNothing()
        }
        // The new ticket goes into state so getCurrencyConverterModel can find the model and
        // onPause can release it.
        val newTicket = dataParkingLot.storeForProcess(currencyConverterModel, ParkingTicketStore.ParkingProcess.CURRENCY_CONVERTER_MODEL_PROCESS)
        state = state.copy(currencyConverterModelParkingTicket = newTicket)
    }

    override fun setExcludedFromGlobalRefresh(excluded: Boolean) {
        account?.apply { this.setSetting(SettingKey.AccountExcludedFromGlobalRefresh, excluded) }
    }

    override fun refreshView() {
        this.account?.run {
            accountSettingsView.setCurrencyCode(currency)
        }
        // The currency code is pushed before reset, and reset runs even when no account is loaded.
        accountSettingsView.reset()
    }

    /**
     * An empty title selects a resource by offline status, for example applyTitle(true) shows
     * OfflineAccount_Default_Name; any non-empty title is shown verbatim.
     */
    private fun applyTitle(isOffline: Boolean, title: String = "") {
        if (title.isEmpty()) {
            val titleId = when (isOffline) {
                true -> R.string.OfflineAccount_Default_Name
                false -> R.string.account_settings_activity_title
            }
            this.actionBarViewController.setFormattedTitle(titleId)
        } else {
            this.actionBarViewController.setTitle(title)
        }
    }

    override fun showAdditionalInformation(additionalInformationType: EditAdditionalInformationFragment.EditAdditionalInformationNavigator.AdditionalInformationType) {
        this.account?.run {
            accountSettingsNavigator.navigate(
                    AccountSettingsFragment.AccountSettingsRequest(additionalInformationType, this.id))
        }
    }

    private fun handleMenuAction(action: BaseMenuPresenter.MenuAction) {
        when (action) {
            BaseMenuPresenter.MenuAction.ACTION_SHARE -> {
                // The payment URL is built with a zero amount and empty strings; with no account
                // loaded the return leaves handleMenuAction without sharing, and every other menu
                // action is ignored.
                val createPaymentURL = BankingKernelProvider.bankingAPI.createPaymentURL(
                        Value(Decimal(0L, 0L), ""),
                        "",
                        this.account?.let { AccountMapper.toKernelAccount(it) } ?: return)
                // Navigation happens only when the banking API marks the URL as shareable;
                // otherwise the action does nothing.
                if (createPaymentURL.isShareable) {
                    accountSettingsNavigator.navigate(
                            AccountSettingsFragment.ShareContent(createPaymentURL.shareTitle,
                                    createPaymentURL.shareMessage))
                }
            }
            else -> {
            }
        }
    }

    override fun setAccountCurrency(currencyCode: String) {
        session?.accountRepository()?.updateCurrency(accountId, currencyCode)
    }

    override fun onBackPressed3() = false

    /**
     * Holds only what must outlive the presenter: the view snapshot, the fetched currency codes
     * and the parking ticket of the converter model.
     */
    data class AccountSettingsPresenterState(val viewState: CurrencyConverterView.ViewState? = null,
                                             val availableCurrencies: List<String> = ArrayList(),
                                             val currencyConverterModelParkingTicket: String? = null) : Serializable

    companion object
}
