/*
 * Declares the contract between an account and currency settings screen and its controller. The
 * view shows a Serializable ViewState of a text and a subtitle, and is fed an account, a list of
 * currencies to pick from and switch states through its setters. User actions go out through
 * Listener, such as renaming, hiding or deleting the account and changing its currency.
 */
package de.veldadex.ui.view.settings

import app.data.model.Account2
import app.screens.EditAdditionalInformationFragment
import de.veldadex.kernel.banking.CurrencyConverterModel
import de.veldadex.ui.view.StateConsumer
import java.io.Serializable

interface CurrencyConverterView : StateConsumer<CurrencyConverterView.ViewState> {
    /**
     * Both texts may be null, and ViewState as a whole is Serializable.
     */
    class ViewState(
        val text: String?,
        val subtitle: String?
    ) : Serializable

    interface Listener {
        fun onDailyUpdatedRatesClicked()

        fun refreshView()

        fun deleteAccount()

        /**
         * The return type is nullable, so callers must handle the case where no model is
         * available.
         */
        fun getCurrencyConverterModel(): CurrencyConverterModel?

        fun refreshCurrency()

        fun showAdditionalInformation(additionalInformationType: EditAdditionalInformationFragment.EditAdditionalInformationNavigator.AdditionalInformationType)

        fun setAccountCurrency(currencyCode: String)

        fun setName(newName: String)

        fun setExcludedFromGlobalRefresh(excluded: Boolean)

        fun setConvertForeignCurrencies(enabled: Boolean)

        fun setRefreshEnabled(enabled: Boolean)

        fun setAccountHidden(hidden: Boolean)

        fun onDismiss()
    }

    fun getSitAccount(): Account2?

    fun getState(): ViewState

    fun reset()

    fun setCurrency(currency: String)

    fun setCurrencyCode(currencyCode: String)

    fun setAccount(account: Account2, groupExpense: Boolean)

    fun requestCurrencyRefresh()

    fun setAvailableCurrenciesToPickFrom(currencies: List<String>)

    fun setCurrencyForAccount(account: Account2)

    fun setConvertForeignCurrenciesSwitchState(state: Boolean)

    fun setListener(listener: Listener)
}
