package de.veldadex.ui.view.settings

import app.data.model.Account2
import app.screens.EditAdditionalInformationFragment
import de.veldadex.kernel.banking.CurrencyConverterModel
import de.veldadex.ui.view.StateConsumer
import java.io.Serializable

/**
 * A view that renders ViewState and reports user actions through Listener.
 */
interface CurrencyConverterView : StateConsumer<CurrencyConverterView.ViewState> {
    /**
     * Serializable, so the state can be written out as part of a saved view state.
     */
    class ViewState(
        val text: String?,
        subtitle: String?
    ) : Serializable

    interface Listener {
        fun onAccountSelectionClicked()

        fun onCancel()

        fun onConfirm()

        /**
         * The view gets its converter model from the listener.
         */
        fun getConverterModel(): CurrencyConverterModel

        fun onCurrencyPickerClicked()

        fun onAdditionalInformationSelected(type: EditAdditionalInformationFragment.EditAdditionalInformationNavigator.AdditionalInformationType)

        fun onCurrencySelected(currencyCode: String)

        fun onAmountChanged(amount: String)

        fun onSwitchChanged(isChecked: Boolean)

        fun onConvertForeignChanged(shouldConvert: Boolean)

        fun onBalanceToggled(show: Boolean)

        fun onSelectionToggled(selected: Boolean)

        fun onDismissed()
    }

    fun getSitAccount(): Account2

    fun getState(): ViewState

    fun reset()

    fun setCurrency3(currency: String)

    fun setCurrencyCode(currencyCode: String)

    /**
     * groupExpense is passed along with the account being shown.
     */
    fun setAccount(account: Account2, groupExpense: Boolean)

    fun updateConverter()

    fun setAvailableCurrenciesToPickFrom(currencies: List<String>)

    fun setBalancesForAccount(account: Account2)

    fun setConvertForeignCurrenciesSwitchState(state: Boolean)

    fun setListener(listener: Listener)
}
