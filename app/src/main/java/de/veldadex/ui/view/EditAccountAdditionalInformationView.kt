/*
 * Configures one text field for editing either a card number or free-form notes, and passes each
 * edit to a registered listener. The host calls setListener, then showDetail with the current
 * value and type, then show2 to focus the field and raise the keyboard. For card numbers, the
 * watcher reports only the digits while the field shows them in space-separated blocks of four.
 */
package de.veldadex.ui.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.format.token.UiFormatter
import app.screens.EditAdditionalInformationFragment.EditAdditionalInformationNavigator.AdditionalInformationType
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.util.LocalizedStrings

class EditAccountAdditionalInformationView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    TransactionDetailView2 {

    /**
     * Stays null until setListener is called, so edits made before then are not reported.
     */
    var listener: TransactionDetailView2.TransactionDetailListener? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.edit_account_additional_information_view, this, true)
    }

    override fun showDetail(additionalSettingValue: String, type: AdditionalInformationType) {
        // These params are changed for the chosen type and assigned back later, so the new height
        // takes effect.
        var lp = findViewById<EditText>(ViewIds.editing_information).layoutParams

        when (type) {
            AdditionalInformationType.CardNumber -> {
                lp.height = FrameLayout.LayoutParams.WRAP_CONTENT
                findViewById<EditText>(ViewIds.editing_information).hint = LocalizedStrings.AccountSettingsStrings.cardNumberPlaceholder()
                findViewById<EditText>(ViewIds.editing_information).setSingleLine()
                findViewById<EditText>(ViewIds.editing_information).inputType = InputType.TYPE_CLASS_PHONE
                // The limit counts the spaces the watcher inserts, so 16 digits shown as four
                // blocks take 19 characters.
                findViewById<EditText>(ViewIds.editing_information).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(19))
                findViewById<EditText>(ViewIds.editing_information).setOnClickListener {
                    // A tap puts the cursor at the end, where reformatting also leaves it.
                    findViewById<EditText>(ViewIds.editing_information).setSelection(findViewById<EditText>(ViewIds.editing_information).text.length)
                }
            }
            AdditionalInformationType.Notes -> {
                // The notes height comes from the companion constant, scaled by screen density.
                lp.height = UiFormatter.scaleByDensity(cardNumberFieldHight).toInt()
                findViewById<EditText>(ViewIds.editing_information).hint = LocalizedStrings.AccountSettingsStrings.notesPlaceholder()
            }
            else -> {
            }
        }
        findViewById<EditText>(ViewIds.editing_information).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                when (type) {
                    AdditionalInformationType.CardNumber -> {
                        val text = s.toString()
                        // The listener gets digits only, e.g. "1234-5678 9" becomes "123456789".
                        val value: String = text.replace("\\D".toRegex(), "")
                        listener?.onNoteChanged(value)
                        // Group the digits in blocks of four separated by a space
                        var formatVal = value.replace(Regex("(\\d{4})(?=\\d)"), "\$1 ")
                        // Replacing the text calls afterTextChanged again. On that pass the text
                        // already matches formatVal, so nothing is replaced and the recursion
                        // stops.
                        if (text != formatVal) {
                            s.replace(0, text.length, formatVal)
                        }
                        findViewById<EditText>(ViewIds.editing_information).setSelection(findViewById<EditText>(ViewIds.editing_information).text.length)
                    }
                    else -> {
                        listener?.onNoteChanged(s.toString())
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<EditText>(ViewIds.editing_information).layoutParams = lp
        // Setting the text fires the watcher, so the starting value is reported and formatted like
        // typed input.
        findViewById<EditText>(ViewIds.editing_information).setText(additionalSettingValue, TextView.BufferType.EDITABLE)
        findViewById<EditText>(ViewIds.editing_information).setSelection(findViewById<EditText>(ViewIds.editing_information).text.length)
    }

    override fun show2() {
        findViewById<EditText>(ViewIds.editing_information).requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is requested only after focus moves to the field.
        imm.showSoftInput(findViewById<EditText>(ViewIds.editing_information), InputMethodManager.SHOW_IMPLICIT)
    }

    override fun setListener(listener: TransactionDetailView2.TransactionDetailListener) {
        this.listener = listener
    }

    override fun hide() {

    }

    companion object {
        const val cardNumberFieldHight = 166f
    }
}
