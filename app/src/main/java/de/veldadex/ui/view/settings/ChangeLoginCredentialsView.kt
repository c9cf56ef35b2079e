/*
 * Presents an editing form for a bank login's credentials. The data setter fills a PIN field and
 * inflates one row per primary and secondary login id field. The done button gathers the edited
 * rows, the PIN and the save-PIN switch into one saveLoginCredentials call on the listener. PIN
 * edits and switch-offs are reported through onSavePinChanged, and two flags coordinate the click
 * and checked-change callbacks. setSecureKeyboardUseCase must be called before data is assigned or
 * attachSecureKeyboard runs, since both dereference it with !!.
 */
package de.veldadex.ui.view.settings

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat

import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds

import de.veldadex.ui.interactor.SecureKeyboardInteractor
import de.veldadex.ui.model.CredentialField
import de.veldadex.ui.model.InputField
import de.veldadex.util.input.TextInputHelper

import app.data.model.BankLogin
import app.util.loginIdFields
import app.util.passwordField
import app.util.secondaryLoginIdFields

class ChangeLoginCredentialsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), SettingsDataView, TextWatcher {
    override var listener: SettingsDataView.Listener? = null
    /**
     * Rebuilds the PIN section and the login id rows from the assigned login each time it is set.
     */
    override var data: BankLogin? = null
        set(value) {
            field = value
            // A null login is stored, but the earlier rows and PIN text stay on screen because the
            // method returns before anything is cleared.
            if (value == null) return

            if (value.passwordField != null) {
                // The watcher is detached while the stored password is filled in, so the
                // programmatic setText does not reach afterTextChanged and call onSavePinChanged. It is
                // attached again after the cursor is placed.
                findViewById<EditText>(ViewIds.pin).removeTextChangedListener(this)
                findViewById<EditText>(ViewIds.pin).setText(value.passwordField?.value ?: "")
                findViewById<EditText>(ViewIds.pin).hint = value.passwordField?.field?.hint ?: ""
                // Falls back to plain text input when the password field carries no InputField.
                findViewById<EditText>(ViewIds.pin).inputType = value.passwordField?.field?.getKeyboardType(true) ?: InputType.TYPE_CLASS_TEXT
                findViewById<TextView>(ViewIds.disconnect_account_title).text = getSwitchTitle()
                placeCursorAtEnd()
                findViewById<EditText>(ViewIds.pin).addTextChangedListener(this)
                // The switch starts on only when a stored password value was filled in; a null or
                // empty value leaves it off.
                findViewById<SwitchCompat>(ViewIds.save_pin_toggle).isChecked = !value.passwordField?.value.isNullOrEmpty()
            } else {
                // Without a password field the whole PIN section is hidden, buildPinCredential
                // returns null, and the switch state is still passed to saveLoginCredentials.
                findViewById<TextView>(ViewIds.save_pin_description).visibility = GONE
                findViewById<RelativeLayout>(ViewIds.save_pin_switch_holder).visibility = GONE
                findViewById<LinearLayout>(ViewIds.pin_input_holder).visibility = GONE
            }
            val loginFieldsContainer = findViewById<LinearLayout>(ViewIds.login_fields_container)
            // Old rows are removed so that reassigning data does not stack a second set of rows.
            loginFieldsContainer.removeAllViews()

            // The view lists are rebuilt in the same order as loginIdFields and
            // secondaryLoginIdFields, because the collect methods pair rows with fields by
            // position.
            firstFieldViews.clear()
            secondFieldViews.clear()
            val firstFields = value.loginIdFields
            val firstViews = createFieldViews(firstFields)
            firstFieldViews.addAll(firstViews)
            val secondFields = value.secondaryLoginIdFields
            val secondViews = createFieldViews(secondFields)
            secondFieldViews.addAll(secondViews)
            for (f in firstFieldViews) {
                // Checked for every row. secureKeyboardUseCase must be set before data is
                // assigned, and so must secureKeyboardUtility when the secure keyboard is enabled;
                // otherwise !! throws.
                if (secureKeyboardUseCase!!.isSecureKeyboardEnabled()) {
                    secureKeyboardUtility!!.applyToViewGroup(f as ViewGroup)
                }
                loginFieldsContainer.addView(f)
            }
            for (s in secondFieldViews) {
                if (secureKeyboardUseCase!!.isSecureKeyboardEnabled()) {
                    secureKeyboardUtility!!.applyToViewGroup(s as ViewGroup)
                }
                loginFieldsContainer.addView(s)
            }
        }
    private val firstFieldViews = ArrayList<View>()
    private val secondFieldViews = ArrayList<View>()
    private var progressDialog: AlertDialog? = null
    /**
     * True only while disablePinSaving unchecks the switch, so that change is not reported through
     * the checked-change listener.
     */
    private var switchReportSuppressed = false
    /**
     * Set by the checked-change listener after it reports a switch-off. The click listener, which
     * runs after it on a user tap, reads the flag to avoid a second report and then clears it.
     */
    private var switchOffReported = false
    private var secureKeyboardUseCase: SecureKeyboardInteractor? = null
    private var secureKeyboardUtility: TextInputHelper? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.change_login_credentials_view, this, true)
        // Html.fromHtml turns the markup in the string resource into styled text.
        findViewById<TextView>(ViewIds.discover_more).text = Html.fromHtml(resources.getString(R.string.save_pin_discover_more))
        // Listeners are wired once here but read listener only when an event fires, so listener
        // can be assigned later.
        setupListeners()
    }

    private fun collectFirstFields(): List<CredentialField> {
        // Reads each row's text in list order. zip stops at the shorter list, so 3 fields and 2
        // rows yield 2 entries; a null login yields an empty list.
        val list = firstFieldViews.map { v -> v.findViewById<EditText>(R.id.field) }.map { editText -> editText.text.toString() }
        return data?.loginIdFields?.zip(list)?.map { (t, u) -> CredentialField(t.field, u) } ?: emptyList()
    }

    private fun collectSecondFields(): List<CredentialField> {
        val list = secondFieldViews.map { v -> v.findViewById<EditText>(R.id.field) }.map { editText -> editText.text.toString() }
        return data?.secondaryLoginIdFields?.zip(list)?.map { (t, u) -> CredentialField(t.field, u) } ?: emptyList()
    }

    /**
     * Returns null without a login or a password field. Otherwise it pairs the field with the
     * current PIN text, which may be empty, and uses passwordKind as the label.
     */
    private fun buildPinCredential(): CredentialField? {
        val login = data ?: return null
        login.passwordField ?: return null
        val pinText = findViewById<EditText>(ViewIds.pin).text.toString()
        val label = data?.passwordField?.passwordKind
        return CredentialField(login.passwordField!!.field, pinText, label)
    }

    private fun getSwitchTitle(): String {
        val label = data?.passwordField?.passwordKind
        var hint = label
        // A null or empty passwordKind is replaced with the default string before it is formatted
        // into the title.
        if (label.isNullOrEmpty()) {
            hint = context.getString(R.string.change_credentials_save_pin_default)
        }
        return context.getString(R.string.change_credentials_save_pin, hint)
    }

    private fun setupListeners() {
        findViewById<SwitchCompat>(ViewIds.save_pin_toggle).setOnClickListener {
            // Reports a switch-off from a user tap only if the checked-change listener has not
            // already reported it for this tap; the flag is then reset for the next tap.
            if (!findViewById<SwitchCompat>(ViewIds.save_pin_toggle).isChecked && !switchOffReported) {
                listener?.onSavePinChanged(false)
            }
            switchOffReported = false
        }
        // Fires on both programmatic and user changes. Only a turn-off is reported; turning the
        // switch on is not reported by either listener.
        findViewById<SwitchCompat>(ViewIds.save_pin_toggle).setOnCheckedChangeListener { _, _ ->
            if (!findViewById<SwitchCompat>(ViewIds.save_pin_toggle).isChecked && !switchReportSuppressed) {
                listener?.onSavePinChanged(false)
                switchOffReported = true
            }
        }
        findViewById<TextView>(ViewIds.discover_more).setOnClickListener {
            listener?.onDiscoverMoreClicked()
        }
        // Sends everything in one call: both row lists, the PIN credential (null without a
        // password field) and the current switch state.
        findViewById<Button>(ViewIds.done_button).setOnClickListener {
            listener?.saveLoginCredentials(
                collectFirstFields(),
                collectSecondFields(),
                buildPinCredential(),
                findViewById<SwitchCompat>(ViewIds.save_pin_toggle).isChecked
            )
        }
    }

    private fun placeCursorAtEnd() {
        findViewById<EditText>(ViewIds.pin).setSelection(findViewById<EditText>(ViewIds.pin).text.length)
    }

    override fun afterTextChanged(editable: Editable) {
        // Reports true while the PIN has text and false once it is emptied. For example, deleting
        // the last digit sends false.
        listener?.onSavePinChanged(!editable.isEmpty())
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun showUpdateProgress() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.update_configuration_progress)
        // Non-cancelable, so the dialog stays until hideUpdateProgress dismisses it.
        builder.setCancelable(false)
        progressDialog = builder.create()
        progressDialog!!.show()
    }

    fun setSecureKeyboardUseCase(secureKeyboardUseCase: SecureKeyboardInteractor) {
        this.secureKeyboardUseCase = secureKeyboardUseCase
    }

    override fun hideUpdateProgress() {
        // The dialog is dismissed and released whether or not the view is attached.
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    override fun disablePinSaving() {
        // Clears the PIN and locks the switch off. The watcher is detached so the reset does not
        // report onSavePinChanged(false).
        switchReportSuppressed = true
        // switchReportSuppressed, set just before this, keeps the checked-change listener from
        // reporting this programmatic switch-off.
        findViewById<SwitchCompat>(ViewIds.save_pin_toggle).isChecked = false
        switchReportSuppressed = false
        // Disabling the switch after unchecking it keeps the user from turning it back on until
        // enablePinSaving runs.
        findViewById<SwitchCompat>(ViewIds.save_pin_toggle).isEnabled = false
        findViewById<EditText>(ViewIds.pin).removeTextChangedListener(this)
        findViewById<EditText>(ViewIds.pin).setText("")
        placeCursorAtEnd()
        findViewById<EditText>(ViewIds.pin).addTextChangedListener(this)
    }

    override fun enablePinSaving() {
        findViewById<SwitchCompat>(ViewIds.save_pin_toggle).isEnabled = true
        // Checking the switch here reports nothing, because both switch listeners only report a
        // turn-off.
        findViewById<SwitchCompat>(ViewIds.save_pin_toggle).isChecked = true
    }

    fun attachSecureKeyboard(secureKeyboardUtilityManager: TextInputHelper) {
        secureKeyboardUtility = secureKeyboardUtilityManager
        // Stores the helper for rows the data setter builds later. When the secure keyboard is
        // enabled, it also applies the helper to the holder layout now.
        if (secureKeyboardUseCase!!.isSecureKeyboardEnabled()) {
            val credentialsHolderLayout = findViewById<LinearLayout>(ViewIds.credentials_holder_layout)
            secureKeyboardUtilityManager.applyToViewGroup(credentialsHolderLayout)
        }
    }

    private fun createFieldView(field: InputField, value: String?): View {
        // Inflated without a parent, so the row gets its layout params when the data setter adds
        // it to the container.
        val fieldView = LayoutInflater.from(context).inflate(R.layout.change_login_credentials_field_view, null, false)
        val editText = fieldView.findViewById<EditText>(ViewIds.field)
        editText.setText(value)
        editText.hint = field.hint
        // A maxLength of 0 or less leaves the field without a length filter; a value of 8 caps
        // input at 8 characters.
        if (field.maxLength > 0) {
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(field.maxLength))
        }
        editText.inputType = field.getKeyboardType(false)
        return fieldView
    }

    private fun createFieldViews(fields: List<CredentialField>): List<View> {
        // Keeps the order of fields so that row positions match field positions.
        return fields.map { createFieldView(it.field, it.value) }
    }
}
