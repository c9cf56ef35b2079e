package de.veldadex.ui.view

/**
 * onNameChanged reports the name after each edit; onCurrencySelected the picked currency code.
 */
interface NameEditView : BaseView, VisibleView {
    fun setListener(listener: NameEditListener)

    interface NameEditListener {
        fun onAddClicked()
        fun onCurrencyClicked()
        fun onCurrencySelected(currencyCode: String)
        fun onNameChanged(name: String)
    }

    fun setName(name: String)
    fun showCurrencyPicker(selectedCurrencyCode: String)
    fun hideKeyboard()
    fun showCurrencies(selectedCurrencyCode: String, currencyCodes: List<String>)
}
