/*
 * Shows and edits the direct-debit fields of a payment form: creditor identifier, debit type,
 * sequence and execution date. The view inflates its layout once, then reports each edit and tap
 * to the attached DirectDebitListener and leaves the decisions to it. The listener calls back into
 * the show* methods and setters to open dialogs and fill fields. The date picker works with
 * showUnavailableDateWarning, which asks for confirmation before an unavailable date is accepted
 * and reopens the picker when the user declines. Most members do nothing until listener is set.
 */
package de.veldadex.ui.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AlertDialog
import app.util.normalMediumStyle
import app.util.sameDay
import app.util.setVisible
import app.util.toEditable
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import de.veldadex.kernel.banking.DirectDebitSequence
import de.veldadex.kernel.banking.DirectDebitSequenceDescription
import de.veldadex.kernel.banking.DirectDebitType
import de.veldadex.kernel.banking.DirectDebitTypeDescription
import de.veldadex.kernel.banking.PaymentFieldType
import de.veldadex.kernel.banking.PaymentScheduledExecutionParameter
import de.veldadex.kernel.banking.PaymentUnavailableDate
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAdapter
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAlertDialog
import de.veldadex.util.LocalizedStrings
import de.veldadex.util.configuration.AppThemeManager
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class PaymentDirectDebitView(context: Context, attrs: AttributeSet) : PaymentFieldView(context, attrs)
        , DirectDebitView {
    override var listener: DirectDebitView.DirectDebitListener? = null
    override var paymentDirection: PaymentViewModel.PaymentDirection = PaymentViewModel.PaymentDirection.DirectDebit

    /**
     * Setting this writes the formatted date into the date field, and null clears the field.
     * showDatePicker also reads it to choose the day the picker opens on.
     */
    override var selectedDate: Date? = null
        set(value){
            field = value
            val text = value?.let { it.normalMediumStyle }
            findViewById<EditText>(ViewIds.payment_direct_debit_date).text = text?.toEditable()
        }

    /**
     * Only the displayed name reaches the field; the chosen type itself goes to the listener
     * through showTypes.
     */
    override var selectedDirectDebitType: DirectDebitTypeDescription? = null
        set(value){
            field = value
            findViewById<EditText>(ViewIds.payment_direct_debit_type).text = value?.name?.toEditable()
        }

    override var selectedDirectDebitSequence: DirectDebitSequenceDescription? = null
        set(value){
            field = value
            findViewById<EditText>(ViewIds.payment_direct_debit_sequence).text = value?.name?.toEditable()
        }

    /**
     * Reports every edit of the creditor identifier to the listener, together with the cursor
     * position captured before the change. It also keeps the remaining-characters counter up to
     * date.
     */
    private val creditorIdentifierWatcher = object : TextWatcher {
        var cursorPosition: Int = 0
        override fun afterTextChanged(editable: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // This runs before the text changes, so the value stored here is the one passed with
            // the new text in onTextChanged.
            cursorPosition = computeCursorPosition(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            listener?.getFieldParameter(PaymentFieldType.CREDITORIDENTIFIER)?.let {
                // The counter is maxLength minus the current length; for example, maxLength 35
                // with 10 characters shown gives 25. If the listener returns no parameter, the
                // counter keeps its old value.
                val restLength = it.maxLength - s.length
                findViewById<TextView>(ViewIds.rest_chars_indicator).text = restLength.toString()
            }

            listener?.onFieldValueChanged(PaymentFieldType.CREDITORIDENTIFIER, s.toString(), cursorPosition)
        }
    }

    init {
        // The layout is attached to this view, which must happen first because every findViewById
        // below searches these inflated children.
        LayoutInflater.from(context).inflate(R.layout.payment_direct_debit_view, this, true)

        findViewById<TextView>(ViewIds.direct_debit_info_title).text = LocalizedStrings.DirectDebitStrings.infosScreenTitle()

        findViewById<EditText>(ViewIds.payment_creditoridentifier).let {
            // Using += appends AllCaps to whatever filters the field already has, so upper-casing
            // is added without dropping the others.
            it.filters += InputFilter.AllCaps()
            it.hint = LocalizedStrings.DirectDebitStrings.creditorIdentifierHint()
            it.addTextChangedListener(creditorIdentifierWatcher);
        }

        findViewById<EditText>(ViewIds.payment_direct_debit_type).setOnClickListener {
            listener?.onCancelClicked();
        }

        findViewById<EditText>(ViewIds.payment_direct_debit_sequence).setOnClickListener {
            listener?.onSequenceClicked();
        }

        findViewById<EditText>(ViewIds.payment_direct_debit_date).setOnClickListener {
            listener?.onDateClicked();
        }

        // These entries register the creditor identifier field and its watcher in maps owned by
        // PaymentFieldView.
        fieldMap[PaymentFieldType.CREDITORIDENTIFIER] = findViewById(ViewIds.payment_creditoridentifier)

        fieldToTextWatcher[findViewById(ViewIds.payment_creditoridentifier)] = creditorIdentifierWatcher;
    }

    override fun focusCreditorIdentifier() {
        findViewById<EditText>(ViewIds.payment_creditoridentifier).requestFocus();
    }

    /**
     * The counter is recomputed from the field's current text because the text may have been set
     * while the view was hidden.
     */
    override fun show() {
        setVisible(true)
        listener?.getFieldParameter(PaymentFieldType.CREDITORIDENTIFIER)?.let {
            val restLength = it.maxLength - findViewById<EditText>(ViewIds.payment_creditoridentifier).text.length
            findViewById<TextView>(ViewIds.rest_chars_indicator).text = restLength.toString()
        }
    }

    override fun isFieldInvalid(paymentFieldType: PaymentFieldType): Boolean {
        return listener?.isFieldInvalid(paymentFieldType) ?: false
    }

    override fun resetFieldState(paymentFieldType: PaymentFieldType) {
        listener?.onFieldCleared(paymentFieldType)
    }

    override fun hide() {
        setVisible(false)
    }

    override fun setDateVisible(visible: Boolean) {
        findViewById<RelativeLayout>(ViewIds.payment_direct_debit_date_layout).setVisible(visible)
    }

    override fun showCreditorIdentifierInvalidDialog() {
        val alertDialog = AlertDialog.Builder(context);
        alertDialog.setMessage(LocalizedStrings.DirectDebitStrings.creditorIdentifierInvalidMessage())
        alertDialog.setTitle(LocalizedStrings.DirectDebitStrings.creditorIdentifierInvalidTitle())
        // Yes dismisses the dialog before calling onInvalidCreditorIdentifierConfirmed. No only dismisses it.
        alertDialog.setPositiveButton(R.string.yes, { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            listener?.onInvalidCreditorIdentifierConfirmed()
        });
        alertDialog.setNegativeButton(R.string.no, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }

        });
        alertDialog.show()
    }

    override fun showCreditorIdentifierFailureDialog() {
        val alertDialog = AlertDialog.Builder(context);
        alertDialog.setMessage(LocalizedStrings.DirectDebitStrings.creditorIdentifierFailureMessage())
        alertDialog.setTitle(LocalizedStrings.DirectDebitStrings.creditorIdentifierFailureTitle())
        alertDialog.setPositiveButton(R.string.interaction_ok, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        });

        alertDialog.show()
    }

    override fun showTypes(types: List<DirectDebitTypeDescription>, selected: DirectDebitType) {
        val builder = RadioButtonListAlertDialog.Builder<DirectDebitTypeItem>(context)
        builder.setTitle(LocalizedStrings.DirectDebitStrings.typeSelectionTitle())
        builder.setOnSelectedListener { item ->
            item.element.type.let {
                listener?.onTypeSelected(it)
            }
        }
        val dialog = builder.build()
        val elements = types.map { t -> DirectDebitTypeItem(t) to (t.type == selected) }
        dialog.setElements(elements.map{ it.first })
        // selected must match the type of exactly one entry to be preselected. first throws
        // NoSuchElementException when none matches and takes the first when several do.
        dialog.select(elements.first { (it.second) }.first)
        dialog.show()
    }

    override fun showSequences(types: List<DirectDebitSequenceDescription>, selected: DirectDebitSequence) {
        val builder = RadioButtonListAlertDialog.Builder<DirectDebitSequenceItem>(context)
        builder.setTitle(LocalizedStrings.DirectDebitStrings.typeSelectionTitle())
        builder.setOnSelectedListener { item ->
            item.element.sequence.let {
                listener?.onSequenceSelected(it)
            }
        }
        val dialog = builder.build()
        val elements = types.map { t -> DirectDebitSequenceItem(t) to (t.sequence == selected) }
        dialog.setElements(elements.map{ it.first })
        // Same rule as in showTypes: one entry's sequence must equal selected, or first throws.
        dialog.select(elements.first { (it.second) }.first)
        dialog.show()
    }

    override fun showDatePicker(parameter: PaymentScheduledExecutionParameter) {
        // The picker opens on the current selection, or on today if nothing is selected yet.
        // Because the listener below writes into this same calendar, the time of day from that
        // starting value is kept in the result.
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate ?: Date()

        val onDateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, monthOfYear)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val datePickerDate = calendar.time
            // An unavailable date needs the user's confirmation before it is taken
            if (parameter.unavailableExecutionDates.any { it.executionDate.sameDay(datePickerDate) }) {
                showUnavailableDateWarning(datePickerDate, parameter)
                return@OnDateSetListener
            }
            // selectedDate is assigned before the listener is notified, so the field already shows
            // the date when onDateSelected runs.
            selectedDate = calendar.time
            listener?.onDateSelected(selectedDate)
        }
        val datePickerDialog = DatePickerDialog.newInstance(
                onDateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))

        // The dark theme is used when either the app theme is NIGHT or the system configuration
        // reports night mode.
        datePickerDialog.setThemeDark(
                AppThemeManager.getAppTheme(context) == AppThemeManager.ThemeMode.NIGHT ||
                        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)

        // When execution on unavailable dates is allowed, no day is disabled, and choosing one of
        // those dates leads to the confirmation dialog instead.
        val unavailableDays = if (parameter.allowExecutionOnUnavailableDate) {
            emptyList<PaymentUnavailableDate>()
        } else {
            parameter.unavailableExecutionDates
        }

        // Each unavailable date becomes its own Calendar, because the picker takes an array of
        // Calendar instances.
        datePickerDialog.disabledDays = unavailableDays.map{ b -> Calendar.getInstance().also { c -> c.time = b.executionDate } }.toTypedArray()

        datePickerDialog.apply {
            minDate = Calendar.getInstance().also { c -> c.time = parameter.minimumExecutionDate }
            maxDate = Calendar.getInstance().also { c -> c.time = parameter.maximumExecutionDate }
            version = DatePickerDialog.Version.VERSION_2
            vibrate(false)
            timeZone = TimeZone.getDefault()
            setOkText(R.string.interaction_ok)
            setCancelText(R.string.button_cancel)
        }
        // The context must be a FragmentActivity, because the cast otherwise throws
        // ClassCastException. The dialog is shown as a fragment under the tag datePickerDialog.
        datePickerDialog.show((context as FragmentActivity).supportFragmentManager, "datePickerDialog")
    }

    /**
     * Wraps a type description for the radio-button dialog. Its id comes from the description's
     * hashCode, so two equal descriptions end up with the same id.
     */
    private class DirectDebitTypeItem(val element: DirectDebitTypeDescription) : RadioButtonListAdapter.RadioElement() {

        override val id: String get() {
            return element.hashCode().toString()
        }

        override val title: String get() {
            return element.name
        }
    }

    private class DirectDebitSequenceItem(val element: DirectDebitSequenceDescription) : RadioButtonListAdapter.RadioElement() {

        override val id: String get() {
            return element.hashCode().toString()
        }

        override val title: String get() {
            return element.name
        }
    }

    /**
     * Yes accepts the unavailable date exactly as a normal pick would. No reopens the picker with
     * the same parameter, and since selectedDate was never changed, the picker opens on the
     * previous selection rather than on the rejected date.
     */
    private fun showUnavailableDateWarning(datePickerDate: Date, parameter: PaymentScheduledExecutionParameter) {
        val alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setTitle(R.string.NewPayment_ExecutionDate_Unavailable_WarningAlert_Title);
        alertBuilder.setMessage(R.string.NewPayment_ExecutionDate_Unavailable_Error_Text)
        alertBuilder.setPositiveButton(R.string.yes) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            selectedDate = datePickerDate
            listener?.onDateSelected(selectedDate)
        }
        alertBuilder.setNegativeButton(R.string.no) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            showDatePicker(parameter)
        }
        alertBuilder.show()
    }

    /**
     * Setting this replaces the field text and places the cursor at the end. Because the watcher
     * is attached, the change is also reported to the listener as a field edit.
     */
    override var directDebitCreditorIdentifier: String = ""
        set(value) {
            field = value
            findViewById<EditText>(ViewIds.payment_creditoridentifier).text = value.toEditable()
            findViewById<EditText>(ViewIds.payment_creditoridentifier).setSelection(value.length)
        }

}
