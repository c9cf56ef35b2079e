/*
 * Builds the account settings form from account_settings_view and turns each control into a call
 * on the CurrencyConverterView.Listener: four switches, tap targets for daily rates, card number,
 * notes, delete and currency, and the name field's editor action. setAccount and
 * setConvertForeignCurrenciesSwitchState fill the controls while the bindingAccount flag is
 * raised, so switches changed by code do not echo back as user edits. The currency picker offers
 * whatever list setAvailableCurrenciesToPickFrom stored last. The account from the latest
 * setAccount is kept and is read by getSitAccount and reset.
 */
package de.veldadex.ui.view.settings

import app.data.model.Account2
import app.util.isExcludedFromRefresh
import app.screens.EditAdditionalInformationFragment

/**
 * The account settings form: the account's name, its currency (picked from the available codes),
 * switches for showing, refreshing and converting the account, the card number and notes entries,
 * the daily rates and the delete button. Each control reports to the Listener.
 */
class AccountSettingsView(context: android.content.Context, attrs: android.util.AttributeSet) :
    android.widget.FrameLayout(context, attrs), CurrencyConverterView {

    /**
     * Null until setListener is called; controls touched before then report nothing.
     */
    private var listener: CurrencyConverterView.Listener? = null
    private var account: Account2? = null
    /**
     * While empty, a tap on the currency opens no dialog.
     */
    private var availableCurrencies: List<String> = emptyList()
    /**
     * True only while code sets the switches; the switch handler reads it to drop the change
     * events that isChecked assignments fire.
     */
    private var bindingAccount = false

    init {
        android.view.LayoutInflater.from(context).inflate(com.norvonor.veldadex.android.R.layout.account_settings_view, this, true)
        switch(com.norvonor.veldadex.android.R.id.account_settings_enabled) { listener?.setAccountHidden(it) }
        switch(com.norvonor.veldadex.android.R.id.account_settings_refresh) { listener?.setRefreshEnabled(it) }
        switch(com.norvonor.veldadex.android.R.id.account_settings_excluded_from_refresh) { listener?.setExcludedFromGlobalRefresh(it) }
        switch(com.norvonor.veldadex.android.R.id.account_settings_convert_foreign) { listener?.setConvertForeignCurrencies(it) }
        findViewById<android.view.View>(com.norvonor.veldadex.android.R.id.account_settings_daily_rates).setOnClickListener { listener?.onDailyUpdatedRatesClicked() }
        findViewById<android.view.View>(com.norvonor.veldadex.android.R.id.account_settings_card_number).setOnClickListener {
            listener?.showAdditionalInformation(EditAdditionalInformationFragment.EditAdditionalInformationNavigator.AdditionalInformationType.CardNumber)
        }
        findViewById<android.view.View>(com.norvonor.veldadex.android.R.id.account_settings_notes).setOnClickListener {
            listener?.showAdditionalInformation(EditAdditionalInformationFragment.EditAdditionalInformationNavigator.AdditionalInformationType.Notes)
        }
        findViewById<android.view.View>(com.norvonor.veldadex.android.R.id.account_settings_delete).setOnClickListener { listener?.deleteAccount() }
        findViewById<android.view.View>(com.norvonor.veldadex.android.R.id.account_settings_currency).setOnClickListener { pickCurrency() }
        // Any editor action sends the whole current name; returning false leaves the action's
        // default handling in place.
        nameField().setOnEditorActionListener { field, _, _ ->
            listener?.setName(field.text.toString())
            false
        }
    }

    private fun nameField() = findViewById<android.widget.EditText>(com.norvonor.veldadex.android.R.id.account_settings_name)

    /**
     * Wraps a switch so its changes reach onChange only from the user; changes made while
     * bindingAccount is true are dropped.
     */
    private fun switch(id: Int, onChange: (Boolean) -> Unit) {
        findViewById<android.widget.CompoundButton>(id).setOnCheckedChangeListener { _, checked ->
            if (!bindingAccount) onChange(checked)
        }
    }

    private fun pickCurrency() {
        if (availableCurrencies.isEmpty()) return
        // The tapped row index points into the same list that built the items, so row 1 of [EUR,
        // USD] sends USD.
        androidx.appcompat.app.AlertDialog.Builder(context)
            .setTitle(com.norvonor.veldadex.android.R.string.account_settings_currency_title)
            .setItems(availableCurrencies.toTypedArray()) { _, which -> listener?.setAccountCurrency(availableCurrencies[which]) }
            .show()
    }

    override fun accept(state: CurrencyConverterView.ViewState) {
        nameField().setText(state.text)
    }

    override fun getSitAccount(): Account2? = account

    /**
     * Only the name is read back from the view; the second value is always null here.
     */
    override fun getState(): CurrencyConverterView.ViewState = CurrencyConverterView.ViewState(nameField().text.toString(), null)

    override fun reset() {
        // Shows the stored account's currency again, or blank if no account has been set.
        findViewById<android.widget.TextView>(com.norvonor.veldadex.android.R.id.account_settings_currency).text = account?.currency ?: ""
    }

    override fun setCurrency(currency: String) {
        findViewById<android.widget.TextView>(com.norvonor.veldadex.android.R.id.account_settings_currency).text = currency
    }

    override fun setCurrencyCode(currencyCode: String) {
        findViewById<android.widget.TextView>(com.norvonor.veldadex.android.R.id.account_settings_currency).text = currencyCode
    }

    override fun setAccount(account: Account2, groupExpense: Boolean) {
        this.account = account
        bindingAccount = true
        // The name is filled only while the field is empty, so a later setAccount does not
        // overwrite a name the user has typed.
        if (nameField().text.isEmpty()) nameField().setText(account.name)
        // Checked when the account is hidden, matching this switch's handler, which passes its
        // state to setAccountHidden.
        findViewById<android.widget.CompoundButton>(com.norvonor.veldadex.android.R.id.account_settings_enabled).isChecked = account.hidden
        findViewById<android.widget.CompoundButton>(com.norvonor.veldadex.android.R.id.account_settings_refresh).isChecked = account.autoRefresh
        findViewById<android.widget.CompoundButton>(com.norvonor.veldadex.android.R.id.account_settings_excluded_from_refresh).isChecked = account.isExcludedFromRefresh
        findViewById<android.widget.TextView>(com.norvonor.veldadex.android.R.id.account_settings_currency).text = account.currency
        // Lowered again so that user taps after this point reach the listener.
        bindingAccount = false
    }

    /**
     * Passes straight to the listener; nothing in the view changes.
     */
    override fun requestCurrencyRefresh() {
        listener?.refreshCurrency()
    }

    override fun setAvailableCurrenciesToPickFrom(currencies: List<String>) {
        availableCurrencies = currencies
    }

    override fun setCurrencyForAccount(account: Account2) {
        findViewById<android.widget.TextView>(com.norvonor.veldadex.android.R.id.account_settings_currency).text = account.currency
    }

    override fun setConvertForeignCurrenciesSwitchState(state: Boolean) {
        // Same guard as in setAccount: the listener is not told about a state that was set on its
        // behalf.
        bindingAccount = true
        findViewById<android.widget.CompoundButton>(com.norvonor.veldadex.android.R.id.account_settings_convert_foreign).isChecked = state
        bindingAccount = false
    }

    override fun setListener(listener: CurrencyConverterView.Listener) {
        this.listener = listener
    }
}
