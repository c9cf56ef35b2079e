/*
 * Declares a bank search screen with a country list and a bank search result list, plus loading
 * and search progress states; the picked country or bank and the support request reach the
 * listener.
 */
package de.veldadex.ui.view

import app.model.BankSearchResults
import de.veldadex.ui.model.BankSearchViewModel
import de.veldadex.ui.model.SelectableItemModel

interface BankCountryPickerView : BaseView, VisibleView {

    interface BankCountryPickerListener {
        fun onCountrySelected(countryItem: SelectableItemModel)
        fun onBankSelected(bankItem: BankSearchViewModel)
        fun onContactSupportClicked()
    }

    fun setListener(listener: BankCountryPickerListener)

    fun showCountryPicker()

    fun setAvailableBanks(banksList: BankSearchResults)

    fun showLoading()

    fun setAvailableCountries(countryList: List<SelectableItemModel>)

    fun showSearchProgress()

    fun hideKeyboard()
}
