/*
 * Inflates the form for adding a cash account and passes each user action to a NameEditListener.
 * Typing in the name field goes through AccountNameWatcher to onNameChanged, and taps on the
 * currency field and the add button go to onCurrencyClicked and onAddClicked. A pick in the
 * currency dialog goes to onCurrencySelected with the element's id. The caller pushes state back
 * in through showCurrencies, showCurrencyPicker and setName. setListener must run before any of
 * these events, and before setName, or the listener getter throws.
 */
package de.veldadex.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.widget.radiobuttondialog.LocalizedRadioElement
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAlertDialog

class AddCashAccountView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), NameEditView {
    /**
     * Non-null view of _listener, read by every callback in this class; reading it before
     * setListener has run throws a NullPointerException.
     */
    val listener: NameEditView.NameEditListener
        get() = _listener!!

    private var _listener: NameEditView.NameEditListener? = null

    /**
     * The selection callback reads listener when a currency is picked, not when the dialog is
     * built, so a listener set after construction still receives picks.
     */
    private var currencyDialog = RadioButtonListAlertDialog.Builder<LocalizedRadioElement>(this.context)
        .setOnSelectedListener { selectedElement -> listener.onCurrencySelected(selectedElement.id) }
        .setTitleResId(R.string.OfflineAccount_Currency_Title)
        .build()
    private val nameWatcher = AccountNameWatcher()

    init {
        LayoutInflater.from(context).inflate(R.layout.add_cash_account_view, this, true)
        bindListeners()
    }

    override fun setListener(listener: NameEditView.NameEditListener) {
        _listener = listener
    }

    private fun bindListeners() {
        findViewById<EditText>(ViewIds.add_cash_account_name_field).addTextChangedListener(nameWatcher)
        findViewById<EditText>(ViewIds.add_cash_account_currency_field).setOnClickListener({ listener.onCurrencyClicked() })
        findViewById<Button>(ViewIds.add_cash_account_button).setOnClickListener({ listener.onAddClicked() })
    }

    /**
     * Writes the current code into the field and replaces the dialog's elements with one
     * LocalizedRadioElement per given code, so the picker offers only what the latest call
     * supplied.
     */
    override fun showCurrencies(cashAccountCurrency: String, availableCurrenciesToPickFrom: List<String>) {
        findViewById<EditText>(ViewIds.add_cash_account_currency_field).setText(cashAccountCurrency)
        currencyDialog.setElements(availableCurrenciesToPickFrom.map { LocalizedRadioElement(it, context) })
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    /**
     * The dialog is shown first and only then preselected; an empty code skips select, e.g. ""
     * opens it with nothing chosen here, while "EUR" builds a fresh element and selects it.
     */
    override fun showCurrencyPicker(selectedCurrencyCode: String) {
        currencyDialog.show()

        val hasValue = !org.apache.commons.lang3.StringUtils.isEmpty(selectedCurrencyCode)
        if (hasValue) {
            currencyDialog.select(LocalizedRadioElement(selectedCurrencyCode, context))
        }
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun setName(cashAccountName: String) {
        // setText fires the name watcher, so this calls onNameChanged and needs a listener
        // already set.
        findViewById<EditText>(ViewIds.add_cash_account_name_field).setText(cashAccountName)
    }

    override fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 adds no hide conditions, and the token is this view's window, so the keyboard is
        // dismissed for whichever field has focus in it.
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Only afterTextChanged reports, sending the whole current text after each edit, including the
     * programmatic ones made by setName.
     */
    private inner class AccountNameWatcher : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            listener.onNameChanged(editable.toString())
        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }
    }
}
