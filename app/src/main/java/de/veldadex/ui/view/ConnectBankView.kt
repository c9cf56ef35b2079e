/*
 * Builds the bank login form at runtime. setBankDetails clears the field container and both field
 * lists, then adds an EditText for each login id, then each secondary login id, then the optional
 * PIN. Each field list keeps the order of the bank's id list, so the setters zip values onto
 * fields by position and the getters read them back the same way. The secure keyboard is applied
 * only if setSecureKeyboardUseCase and attachSecureKeyboard were called before setBankDetails and
 * the use case reports it enabled.
 */
package de.veldadex.ui.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.norvonor.veldadex.android.R
import de.veldadex.ui.interactor.SecureKeyboardInteractor
import de.veldadex.ui.model.BankSearchViewModel
import de.veldadex.ui.model.InputField2
import de.veldadex.ui.model.InputType
import de.veldadex.util.input.TextInputHelper

/**
 * The login form of ConnectBankFragment: one text field for each login id and secondary login id
 * part the bank asks for, and a PIN field for banks that have one. The entered values go to the
 * listener; the interactor refuses empty credentials, and showEmptyCredentialsError then shows that message.
 */
class ConnectBankView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), LoginView {

    private var listener: LoginView.LoginListener? = null
    private val loginIdFields = ArrayList<EditText>()
    private val secondaryLoginIdFields = ArrayList<EditText>()
    private var pinField: EditText? = null
    private var secureKeyboardUseCase: SecureKeyboardInteractor? = null
    private var textInputHelper: TextInputHelper? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.connect_bank_view, this, true)
        findViewById<Button>(R.id.connect_bank_login_button).setOnClickListener {
            // Hides an earlier error before each submit; a new refusal shows it again through
            // showEmptyCredentialsError.
            findViewById<TextView>(R.id.connect_bank_error).visibility = View.GONE
            // The PIN is null when the bank has no PIN field. Empty fields give empty strings
            // rather than being left out, which is what lets the refusal check see them.
            listener?.onLoginSubmitted(getLoginIds(), getSecondaryLoginIds(), pinField?.text?.toString())
        }
        // Also fires when setSavePinState changes isChecked, so the listener hears programmatic
        // changes as well as taps.
        findViewById<CheckBox>(R.id.connect_bank_save_pin).setOnCheckedChangeListener { _, checked ->
            listener?.onSavePinToggled(checked)
        }
        findViewById<TextView>(R.id.connect_bank_pin_information).setOnClickListener { listener?.onPinInformationClicked() }
        findViewById<TextView>(R.id.connect_bank_help).setOnClickListener { listener?.onHelpClicked() }
    }

    fun setSecureKeyboardUseCase(secureKeyboardUseCase: SecureKeyboardInteractor) {
        this.secureKeyboardUseCase = secureKeyboardUseCase
    }

    fun attachSecureKeyboard(textInputHelper: TextInputHelper) {
        this.textInputHelper = textInputHelper
    }

    override fun setListener(listener: LoginView.LoginListener?) {
        this.listener = listener
    }

    override fun setBankDetails(bankDetails: BankSearchViewModel) {
        findViewById<TextView>(R.id.connect_bank_name).text = bankDetails.name
        findViewById<TextView>(R.id.connect_bank_notice).text = bankDetails.notice
        val container = findViewById<LinearLayout>(R.id.connect_bank_fields)
        // The container and both lists are reset together, so fields from an earlier bank are
        // neither shown nor read back by the getters.
        container.removeAllViews()
        loginIdFields.clear()
        secondaryLoginIdFields.clear()
        bankDetails.loginIds.forEach { loginIdFields.add(addField(container, it)) }
        bankDetails.secondaryLoginIds.forEach { secondaryLoginIdFields.add(addField(container, it)) }
        // The PIN field is forced to PASSWORD whatever type the bank's passwordField has. For a
        // bank without PIN, pinField becomes null so an old field is not read on submit.
        pinField = if (bankDetails.hasPinField) addField(container, bankDetails.passwordField.copy(inputType = InputType.PASSWORD)) else null
        // Runs after all fields are added and hands over the container that now holds them. With
        // no use case set, the comparison with true is false and nothing is applied.
        if (secureKeyboardUseCase?.isSecureKeyboardEnabled() == true) {
            textInputHelper?.applyToViewGroup(container)
        }
    }

    private fun addField(container: LinearLayout, field: InputField2): EditText {
        val editText = EditText(context)
        editText.hint = field.hint
        // A PASSWORD input type asks for a secure keyboard. InputField2 also asks for one on its
        // own when the field is secure text.
        editText.inputType = field.getKeyboardType(field.inputType == InputType.PASSWORD)
        // A maxLength of 0 means no limit, so no filter is set. A positive value caps the text the
        // field accepts.
        if (field.maxLength > 0) {
            editText.filters = arrayOf(InputFilter.LengthFilter(field.maxLength))
        }
        container.addView(editText)
        return editText
    }

    override fun setLoginIds(loginIds: List<String>) {
        // zip stops at the shorter list. Example: three values and two fields fill both fields and
        // drop the third value; with fewer values, the extra fields keep their text.
        loginIds.zip(loginIdFields).forEach { (value, field) -> field.setText(value) }
    }

    override fun setSecondaryLoginIds(secondaryLoginIds: List<String>) {
        // Same pairing by position as setLoginIds, over the secondary id fields.
        secondaryLoginIds.zip(secondaryLoginIdFields).forEach { (value, field) -> field.setText(value) }
    }

    override fun setSavePinState(savePinProtected: Boolean) {
        findViewById<CheckBox>(R.id.connect_bank_save_pin).isChecked = savePinProtected
    }

    override fun getLoginIds(): List<String> = loginIdFields.map { it.text.toString() }

    override fun getSecondaryLoginIds(): List<String> = secondaryLoginIdFields.map { it.text.toString() }

    override fun showLoginForm() {
        findViewById<LinearLayout>(R.id.connect_bank_fields).visibility = View.VISIBLE
        findViewById<Button>(R.id.connect_bank_login_button).isEnabled = true
    }

    /**
     * Called when the entered credentials were refused as empty.
     */
    override fun showEmptyCredentialsError() {
        findViewById<TextView>(R.id.connect_bank_error).apply {
            setText(R.string.connect_bank_empty_credentials)
            visibility = View.VISIBLE
        }
    }

    override fun setSavePinElements(bankDetails: BankSearchViewModel) {
        // The checkbox and its information link show only for banks with a PIN field.
        val visibility = if (bankDetails.hasPinField) View.VISIBLE else View.GONE
        findViewById<CheckBox>(R.id.connect_bank_save_pin).visibility = visibility
        findViewById<TextView>(R.id.connect_bank_pin_information).visibility = visibility
    }

    override fun updateSavePinState(bankDetails: BankSearchViewModel, savePinProtected: Boolean) {
        // Only the enabled state follows the bank here; the checked state is set by
        // setSavePinState.
        findViewById<CheckBox>(R.id.connect_bank_save_pin).isEnabled = bankDetails.hasPinField
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }
}
