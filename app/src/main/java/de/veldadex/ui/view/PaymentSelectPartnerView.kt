/*
 * A payment-form panel where the user enters or picks the other party of a payment: name, IBAN, an
 * optional BIC and, for direct debits, a mandate reference and mandate date. Text watchers on the
 * fields report each user edit to the PaymentPartnerListener. Calls such as setResultingReceivers
 * and onSelectionChanged bring search results and reformatted IBAN text back into the view.
 * Touching the name field enters search mode, which swaps the IBAN/BIC block for a RecyclerView of
 * matching partners served by the inner ReceiverAdapter; tapping a row hands that partner to the
 * listener. Whenever text is written from code, the watchers and focus listeners are detached
 * first and reattached afterwards. validateFields and showSameAccountWarning share one
 * warningDialog slot, so at most one of their dialogs is open at a time.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.text.Editable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.CharacterStyle
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import de.veldadex.kernel.banking.PaymentFieldType
import de.veldadex.kernel.banking.PaymentFieldValidationResponse
import de.veldadex.ui.model.BankNewsItem
import de.veldadex.ui.model.PaymentPartnerViewModel
import de.veldadex.ui.model.PaymentViewModel.PaymentDirection
import de.veldadex.ui.view.util.WhitespaceStrippingWatcher
import de.veldadex.ui.widget.CircleImageView
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.LocalizedStrings
import de.veldadex.util.configuration.AppThemeManager
import de.veldadex.util.configuration.AppThemeManager.ThemeMode
import app.data.model.Account2
import app.format.token.DividerDecoration
import app.format.token.UiFormatter
import app.model.PaymentPartnerssSearchResult as PaymentPartnersSearchResult
import app.util.account
import app.util.endOfDay
import app.util.normalMediumStyle
import app.util.asPaymentPartnerViewModel
import app.util.isFavorite
import app.util.setTextWithSpan
import app.util.setVisible
import app.util.calendar
import app.util.toEditable
import app.util.toggleFavoriteState
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class PaymentSelectPartnerView @SuppressLint("ClickableViewAccessibility")
constructor(context: Context, attrs: AttributeSet) : PaymentFieldView(context, attrs), PaymentPartnerView {


    /**
     * The initializer writes the backing field directly without running the setter, so the
     * template row's colour and click handling are only applied once a value is assigned.
     * Assigning false greys out the icon and label and removes the click listener, so a tap no
     * longer reaches onTemplatesClicked.
     */
    override var templatesAvailable = false
        set(value) {
            field = value
            val color = context.getColor(if (value) R.color.coal_light else R.color.cloudy)
            findViewById<ImageView>(ViewIds.payment_select_receiver_icon_template).setColorFilter(color)
            findViewById<TextView>(ViewIds.payment_select_receiver_template).setTextColor(color)
            if (value) {
                findViewById<LinearLayout>(ViewIds.payment_select_receiver_select_template_layout).setOnClickListener { _ -> listener?.onTemplatesClicked() }
            } else {
                findViewById<LinearLayout>(ViewIds.payment_select_receiver_select_template_layout).setOnClickListener(null)
            }
        }
    /**
     * The setter also hands the listener to ibanWatcher, so the IBAN watcher reports to the same
     * listener as the other three watchers, which read this property each time they fire.
     */
    override var listener: PaymentPartnerView.PaymentPartnerListener? = null
        set(value) {
            field = value
            this.ibanWatcher.setListener(listener)
        }
    /**
     * True between updateLayoutForSearch(true) and the next updateLayoutForSearch(false);
     * setResultingReceivers drops results while it is false, so late search results cannot reopen
     * a list the user has left.
     */
    private var searchActive = false
    /**
     * Credit shows the QR-code and template rows and hides both mandate rows; DirectDebit does the
     * opposite and swaps the name hint and title for direct-debit wording. As with
     * templatesAvailable, the initial Credit value does not run this setter, so the hints and
     * visibility are only applied on the first assignment.
     */
    override var paymentDirection: PaymentDirection = PaymentDirection.Credit
        set(value) {
            field = value
            findViewById<EditText>(ViewIds.payment_receiver_name).hint = when (value) {
                PaymentDirection.Credit -> resources.getString(R.string.payment_select_receiver_name_of_receiver_hint)
                PaymentDirection.DirectDebit -> LocalizedStrings.DirectDebitStrings.payerNameHint()
            }
            findViewById<LinearLayout>(ViewIds.payment_select_receiver_scan_qr_code_layout).setVisible(value == PaymentDirection.Credit)
            findViewById<LinearLayout>(ViewIds.payment_select_receiver_select_template_layout).setVisible(value == PaymentDirection.Credit)
            findViewById<RelativeLayout>(ViewIds.payment_select_receiver_mandaterefernce_layout).setVisible(value == PaymentDirection.DirectDebit)
            findViewById<EditText>(ViewIds.payment_mandaterefernce).hint = LocalizedStrings.DirectDebitStrings.mandateReferenceHint()
            findViewById<RelativeLayout>(ViewIds.payment_select_receiver_mandatedate_layout).setVisible(value == PaymentDirection.DirectDebit)
            findViewById<EditText>(ViewIds.payment_mandatedate).hint = LocalizedStrings.DirectDebitStrings.mandateReferenceDateTitle()
            findViewById<TextView>(ViewIds.select_partner_info_title).text = when (this.paymentDirection) {
                PaymentDirection.Credit -> resources.getString(R.string.payment_select_receiver_view_title)
                PaymentDirection.DirectDebit -> LocalizedStrings.DirectDebitStrings.selectPayerViewTitle()
            }
        }

    /**
     * Only the date picker and the paymentPartner setter can change this. Each write also mirrors
     * the date into the mandate-date field in normalMediumStyle format, and null leaves that field
     * empty.
     */
    private var selectedDate: Date? = null
        private set(value) {
            field = value
            findViewById<EditText>(ViewIds.payment_mandatedate).text = (value?.normalMediumStyle)?.toEditable()
        }

    /**
     * Builds the model fresh from the fields on every read, so it always reflects what is on
     * screen. ownerName and accountName both come from the same name field.
     */
    override var paymentPartner: PaymentPartnerViewModel
        get() {
            val mandateName = findViewById<EditText>(ViewIds.payment_receiver_name).text.toString()
            val receiverName = findViewById<EditText>(ViewIds.payment_receiver_name).text.toString()
            // The IBAN is shown in spaced groups, so all whitespace is removed before it goes into
            // the model, e.g. "DE12 3456 78" becomes "DE1234 5678" without spaces, "DE12345678".
            val iban = findViewById<EditText>(ViewIds.payment_iban).text.toString().replace("\\s".toRegex(), "")
            val bic = findViewById<EditText>(ViewIds.payment_bic).text.toString()
            val mandateReference = findViewById<EditText>(ViewIds.payment_mandaterefernce).text.toString()

            return PaymentPartnerViewModel(
                    ownerName = mandateName,
                    accountName = receiverName,
                    iban = iban,
                    bic = bic,
                    mandateReference = mandateReference,
                    mandateReferenceDate = selectedDate
            )
        }
        set(paymentPartner) {
            // The watchers and focus listeners come off before any setText below, so filling the
            // fields from a chosen partner is not reported to the listener as user typing and does
            // not change selectedField.
            findViewById<EditText>(ViewIds.payment_receiver_name).removeTextChangedListener(this.receiverNameWatcher)
            findViewById<EditText>(ViewIds.payment_receiver_name).onFocusChangeListener = null
            // Clearing focus here means the name field is not treated as active while the other
            // fields are rewritten.
            findViewById<EditText>(ViewIds.payment_receiver_name).clearFocus()
            findViewById<EditText>(ViewIds.payment_iban).removeTextChangedListener(this.ibanWatcher)
            findViewById<EditText>(ViewIds.payment_iban).onFocusChangeListener = null
            findViewById<EditText>(ViewIds.payment_bic).removeTextChangedListener(this.bicWatcher)
            findViewById<EditText>(ViewIds.payment_bic).onFocusChangeListener = null

            findViewById<EditText>(ViewIds.payment_receiver_name).setText(paymentPartner.ownerName)
            findViewById<EditText>(ViewIds.payment_mandaterefernce).removeTextChangedListener(this.mandateReferenceWatcher)
            findViewById<EditText>(ViewIds.payment_mandaterefernce).onFocusChangeListener = null
            findViewById<EditText>(ViewIds.payment_mandaterefernce).setText(paymentPartner.mandateReference)

            // Runs through the private setter, which also rewrites the mandate-date field.
            selectedDate = paymentPartner.mandateReferenceDate

            // The IBAN field is filled from paymentPartner.code after UiFormatter.formatIban, so
            // it shows the spaced form that the getter strips again.
            findViewById<EditText>(ViewIds.payment_iban).setText(UiFormatter.formatIban(paymentPartner.code))
            findViewById<EditText>(ViewIds.payment_bic).setText(paymentPartner.bic)
            // Places the cursor after the last character of the name just written.
            findViewById<EditText>(ViewIds.payment_receiver_name).setSelection(findViewById<EditText>(ViewIds.payment_receiver_name).text.toString().length)
            findViewById<EditText>(ViewIds.payment_receiver_name).addTextChangedListener(this.receiverNameWatcher)
            findViewById<EditText>(ViewIds.payment_iban).addTextChangedListener(this.ibanWatcher)
            findViewById<EditText>(ViewIds.payment_bic).addTextChangedListener(this.bicWatcher)
            findViewById<EditText>(ViewIds.payment_mandaterefernce).addTextChangedListener(this.mandateReferenceWatcher)
            // Each focus listener records which field the user is editing; updateLayoutForSearch
            // only opens the receiver list while selectedField is NAME.
            findViewById<EditText>(ViewIds.payment_receiver_name).onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    selectedField = PaymentFieldType.NAME
                }
            }
            findViewById<EditText>(ViewIds.payment_bic).onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    selectedField = PaymentFieldType.BIC
                }
            }
            findViewById<EditText>(ViewIds.payment_iban).onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    selectedField = PaymentFieldType.IBAN
                }
            }
            findViewById<EditText>(ViewIds.payment_mandaterefernce).onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    selectedField = PaymentFieldType.MANDATEIDENTIFICATION
                }
            }

            // A partner has just been chosen or restored, so search mode ends and the IBAN/BIC
            // block comes back.
            updateLayoutForSearch(false)
        }

    /**
     * Returns the name field's text; an empty field gives "".
     */
    override fun getPaymentPartnerNameFromField(): String {
        return if (!TextUtils.isEmpty(findViewById<EditText>(ViewIds.payment_receiver_name).text.toString())) {
            findViewById<EditText>(ViewIds.payment_receiver_name).text.toString()
        } else ""
    }

    /**
     * Same as the IBAN in the paymentPartner getter: the text with all whitespace removed, or ""
     * when the field is empty.
     */
    override fun getPaymentPartnerIbanFromField(): String {
        return if (!TextUtils.isEmpty(findViewById<EditText>(ViewIds.payment_iban).text.toString())) {
            findViewById<EditText>(ViewIds.payment_iban).text.toString().replace("\\s".toRegex(), "")
        } else ""
    }

    /**
     * The reference is the raw field text, and the date is null until one is picked or set through
     * paymentPartner.
     */
    override fun getPaymentPartnerMandateReferenceAndDateForField(): Pair<String, Date?> {
        return Pair(findViewById<EditText>(ViewIds.payment_mandaterefernce).text.toString(), selectedDate)
    }

    override fun getPaymentPartnerBicFromField(): String {
        return if (!TextUtils.isEmpty(findViewById<EditText>(ViewIds.payment_bic).text.toString())) {
            findViewById<EditText>(ViewIds.payment_bic).text.toString()
        } else ""
    }

    /**
     * Hiding a BIC row that is currently visible first empties the field. The bicWatcher is
     * attached at that point, so the listener is told the BIC is now "". This way a hidden BIC
     * does not keep an old value in paymentPartner. Showing the row, or hiding one that is already
     * hidden, leaves the text as it is.
     */
    override fun setBicVisible(checked: Boolean) {
        if (findViewById<RelativeLayout>(ViewIds.payment_select_receiver_bic_layout).visibility == View.VISIBLE && !checked) findViewById<EditText>(ViewIds.payment_bic).setText("")
        findViewById<RelativeLayout>(ViewIds.payment_select_receiver_bic_layout).visibility = if (checked) View.VISIBLE else View.GONE
    }

    /**
     * The cursor position is computed before the edit, while start, count and after still describe
     * the old text. onTextChanged then sends it to the listener together with the new full text.
     */
    private val receiverNameWatcher = object : TextWatcher {
        internal var changeStart: Int = 0
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            this.changeStart = computeCursorPosition(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            listener?.onFieldValueChanged(PaymentFieldType.NAME, s.toString(), changeStart)
        }

        override fun afterTextChanged(s: Editable) {

        }

    }

    /**
     * Formats and reports IBAN edits. It is registered in fieldToTextWatcher like the others and
     * is detached in onSelectionChanged and in the paymentPartner setter while the IBAN text is
     * rewritten.
     */
    private val ibanWatcher = WhitespaceStrippingWatcher()

    private val bicWatcher = object : TextWatcher {
        internal var changeStart: Int = 0
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            this.changeStart = computeCursorPosition(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            listener?.onFieldValueChanged(PaymentFieldType.BIC, s.toString(), changeStart)
        }

        override fun afterTextChanged(s: Editable) {

        }

    }

    /**
     * Besides reporting the edit, this refreshes the remaining-characters counter from the
     * listener's field parameter. For example, a maxLength of 35 with 10 typed characters shows
     * "25". Without a listener, or without a parameter for MANDATEIDENTIFICATION, the counter is
     * left unchanged.
     */
    private val mandateReferenceWatcher = object : TextWatcher {
        internal var changeStart: Int = 0
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            this.changeStart = computeCursorPosition(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            listener?.getFieldParameter(PaymentFieldType.MANDATEIDENTIFICATION)?.let {
                findViewById<TextView>(ViewIds.rest_chars_indicator).text = (it.maxLength - s.length).toString()
            }
            listener?.onFieldValueChanged(PaymentFieldType.MANDATEIDENTIFICATION, s.toString(), changeStart)
        }

        override fun afterTextChanged(s: Editable) {

        }

    }

    /**
     * Assigned in init after the layout is inflated, because it needs the inflater and the list
     * view from that layout.
     */
    private val receiverAdapter: ReceiverAdapter

    init {

        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated children become children of this view and every
        // findViewById here searches them.
        inflater.inflate(R.layout.payment_select_receiver_view, this, true)

        receiverAdapter = ReceiverAdapter(inflater)
        // Stable ids come from getItemId, which hashes each item's identifier, so RecyclerView can
        // keep rows matched across notifyDataSetChanged.
        receiverAdapter.setHasStableIds(true)
        val dividerItemDecoration = DividerDecoration(findViewById<RecyclerView>(ViewIds.list_of_receivers).context, R.drawable.horizontal_divider)
        findViewById<RecyclerView>(ViewIds.list_of_receivers).setHasFixedSize(false)
        findViewById<RecyclerView>(ViewIds.list_of_receivers).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(ViewIds.list_of_receivers).adapter = receiverAdapter
        findViewById<RecyclerView>(ViewIds.list_of_receivers).addItemDecoration(dividerItemDecoration)

        findViewById<EditText>(ViewIds.payment_receiver_name).addTextChangedListener(receiverNameWatcher)
        findViewById<TextView>(ViewIds.payment_select_receiver_template).text = LocalizedStrings.PaymentTemplatesStrings.selectTemplateButton()
        findViewById<EditText>(ViewIds.payment_iban).addTextChangedListener(ibanWatcher)
        findViewById<EditText>(ViewIds.payment_bic).addTextChangedListener(bicWatcher)
        findViewById<LinearLayout>(ViewIds.payment_select_receiver_scan_qr_code_layout).setOnClickListener { _ -> listener?.onScanQrCodeClicked() }
        // Returning false lets the EditText still handle the touch (focus, cursor). On ACTION_UP
        // search mode is entered, but the list only becomes visible if selectedField is already
        // NAME.
        findViewById<EditText>(ViewIds.payment_receiver_name).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) updateLayoutForSearch(true)
            false
        }
        findViewById<EditText>(ViewIds.payment_mandaterefernce).addTextChangedListener(mandateReferenceWatcher)
        // The picker opens on the selected date, or on today when none is set.
        findViewById<EditText>(ViewIds.payment_mandatedate).setOnClickListener {
            val now = Calendar.getInstance()
            now.time = this.selectedDate ?: Date()
            val datePickerDialog = DatePickerDialog.newInstance({ _, year, monthOfYear, dayOfMonth ->
                now.set(Calendar.YEAR, year)
                now.set(Calendar.MONTH, monthOfYear)
                now.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // Goes through the private setter, so the field text updates before the listener
                // hears of the new date.
                this.selectedDate = now.time
                this.listener?.onDateSelected(this.selectedDate)
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
            datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2)
            datePickerDialog.vibrate(false)
            datePickerDialog.setTimeZone(TimeZone.getDefault())
            datePickerDialog.setOkText(R.string.interaction_ok)
            datePickerDialog.setCancelText(R.string.button_cancel)
            // The latest selectable day is today, counted to its end, so future mandate dates
            // cannot be picked.
            datePickerDialog.setMaxDate(Date().endOfDay.calendar)
            // Dark picker when the app theme or the system is in night mode
            datePickerDialog.setThemeDark(AppThemeManager.getAppTheme(context) == ThemeMode.NIGHT ||
                    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
            // The cast requires this view to be inflated with a FragmentActivity as its context;
            // with any other context it throws ClassCastException.
            datePickerDialog.show((context as FragmentActivity).supportFragmentManager, "datePickerDialog")
        }
        // Fires on every layout pass of the list, including each time a new search result resizes
        // it, so the listener can react, for example by scrolling.
        findViewById<RecyclerView>(ViewIds.list_of_receivers).addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            listener?.onReceiverListLaidOut()
        }

        // Registers each field under its type, and below pairs each field with its watcher. The
        // shared maps are not declared in this class.
        this.fieldMap[PaymentFieldType.NAME] = findViewById(ViewIds.payment_receiver_name)
        this.fieldMap[PaymentFieldType.IBAN] = findViewById(ViewIds.payment_iban)
        this.fieldMap[PaymentFieldType.BIC] = findViewById(ViewIds.payment_bic)
        this.fieldMap[PaymentFieldType.MANDATEIDENTIFICATION] = findViewById(ViewIds.payment_mandaterefernce)
        this.fieldToTextWatcher[findViewById(ViewIds.payment_receiver_name)] = this.receiverNameWatcher
        this.fieldToTextWatcher[findViewById(ViewIds.payment_iban)] = this.ibanWatcher
        this.fieldToTextWatcher[findViewById(ViewIds.payment_bic)] = this.bicWatcher
        this.fieldToTextWatcher[findViewById(ViewIds.payment_mandaterefernce)] = this.mandateReferenceWatcher
    }

    /**
     * When search mode is off, results are ignored. An empty result ends search mode and empties
     * the adapter. A non-empty result always replaces the adapter's data, but the list is only
     * brought back while the name field has focus.
     */
    override fun setResultingReceivers(receivers: PaymentPartnersSearchResult) {
        if (!searchActive) return
        if (receivers.itemCount == 0) {
            updateLayoutForSearch(false)
            clearResultingReceivers()
        } else {
            receiverAdapter.setSearchResult(receivers)
            if (findViewById<EditText>(ViewIds.payment_receiver_name).isFocused) {
                updateLayoutForSearch(true)
            }
        }
    }

    /**
     * Resets the adapter to no result and an empty search text; the list's visibility is left
     * unchanged.
     */
    override fun clearResultingReceivers() {
        receiverAdapter.clear()
    }

    /**
     * Flag 0 hides the soft keyboard with no extra conditions, using this view's window token.
     */
    override fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Only builds and shows the dialog when no warning is open. The dismiss listener frees the
     * slot, so a later call can show it again.
     */
    override fun showSameAccountWarning() {
        if (warningDialog == null) {
            this.warningDialog = AlertDialog.Builder(context)
                    .setTitle(R.string.NewPayment_ClickedNext_InputInvalid_ErrorAlert_Title)
                    .setMessage(resources.getString(R.string.NewPayment_ClickedNext_WarningAlert_SenderReceiverIdentical_Text))
                    .setPositiveButton(R.string.interaction_ok) { dialog, _ -> dialog.dismiss() }
                    .setOnDismissListener { warningDialog = null }.create()
            warningDialog!!.show()
        }
    }

    /**
     * Besides making the panel visible, this drops focus from the name field and sets the
     * remaining-characters counter from the current reference length, because the mandate watcher
     * only updates it on edits.
     */
    override fun show() {
        visibility = View.VISIBLE
        findViewById<EditText>(ViewIds.payment_receiver_name).clearFocus()

        val mandateField = listener?.getFieldParameter(PaymentFieldType.MANDATEIDENTIFICATION)
        if (mandateField != null) {
            val maxLength = mandateField.maxLength
            val mandateReferenceLength = findViewById<EditText>(ViewIds.payment_mandaterefernce).text.length
            val restChars = maxLength - mandateReferenceLength
            findViewById<TextView>(ViewIds.rest_chars_indicator).text = restChars.toString()
        }
    }

    /**
     * Messages are checked in a fixed order: name, IBAN, BIC (only while the BIC row is visible)
     * and the mandate reference (only when its response is non-null). The first non-empty one is
     * the only one shown. Any message blocks with an error dialog and returns false. Otherwise the
     * result depends on INVALID responses, as described below. Only a true return means the
     * partner can be used right away.
     */
    override fun validateFields(nameValidation: PaymentFieldValidationResponse, ibanValidation: PaymentFieldValidationResponse, bicValidation: PaymentFieldValidationResponse, mandateFieldValidation: PaymentFieldValidationResponse?): Boolean {
        val nameMessage = getValidationMessage(PaymentFieldType.NAME, nameValidation)
        val ibanMessage = getValidationMessage(PaymentFieldType.IBAN, ibanValidation)
        // A hidden BIC row gives "", so its response is ignored.
        val bicMessage = if (findViewById<RelativeLayout>(ViewIds.payment_select_receiver_bic_layout).visibility == View.VISIBLE) getValidationMessage(PaymentFieldType.BIC, bicValidation)
        else ""
        val mandateIdMessage = if (mandateFieldValidation != null) getValidationMessage(PaymentFieldType.MANDATEIDENTIFICATION, mandateFieldValidation)
        else ""

        val invalidFieldsMessage = when {
            nameMessage.isNotEmpty() -> nameMessage
            ibanMessage.isNotEmpty() -> ibanMessage
            bicMessage.isNotEmpty() -> bicMessage
            mandateIdMessage.isNotEmpty() -> mandateIdMessage
            else -> ""
        }

        // If another warning is already open, no new dialog appears, but false is still returned.
        return if (invalidFieldsMessage.isNotEmpty()) {
            if (warningDialog == null) {
                this.warningDialog = AlertDialog.Builder(context)
                        .setTitle(R.string.NewPayment_ClickedNext_InputInvalid_ErrorAlert_Title)
                        .setMessage(resources.getString(R.string.NewPayment_ClickedNext_InputInvalid_ErrorAlert_Text, invalidFieldsMessage))
                        .setPositiveButton(R.string.interaction_ok) { dialog, _ -> dialog.dismiss() }
                        .setOnDismissListener { warningDialog = null }.create()
                warningDialog!!.show()
            }
            false
        } else {
            // With no hard failure, INVALID fields still trigger a yes/no prompt. "Yes" calls
            // onInvalidPartnerConfirmed; the method still returns false.
            val allReceiverRecognized = nameValidation != PaymentFieldValidationResponse.INVALID &&
                    ibanValidation != PaymentFieldValidationResponse.INVALID &&
                    (findViewById<RelativeLayout>(ViewIds.payment_select_receiver_bic_layout).visibility != View.VISIBLE ||
                            bicValidation != PaymentFieldValidationResponse.INVALID)
            if (allReceiverRecognized) true
            else {
                if (warningDialog == null) {
                    this.warningDialog = AlertDialog.Builder(context)
                            .setTitle(R.string.NewPayment_ClickedNext_WarningAlert_Title)
                            .setMessage(resources.getString(R.string.NewPayment_ClickedNext_WarningAlert_ShouldProceed_Text, resources.getString(R.string.NewPayment_ClickedNext_WarningAlert_InputMaybeInvalid_Text)))
                            .setPositiveButton(R.string.yes) { dialog, _ -> dialog.dismiss(); listener?.onInvalidPartnerConfirmed() }
                            .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
                            .setOnDismissListener { warningDialog = null }.create()
                    warningDialog!!.show()
                }
                false
            }
        }
    }

    /**
     * Hiding removes the focus listeners of the name, IBAN and BIC fields. The paymentPartner
     * setter and onSelectionChanged are where they get attached again.
     */
    override fun hide() {
        visibility = View.GONE
        findViewById<EditText>(ViewIds.payment_receiver_name).onFocusChangeListener = null
        findViewById<EditText>(ViewIds.payment_iban).onFocusChangeListener = null
        findViewById<EditText>(ViewIds.payment_bic).onFocusChangeListener = null
    }

    /**
     * Replaces the IBAN text with the formatted splitIbanText and positions the cursor.
     * newIbanSelection is counted back from the end of the text. The watcher and focus listener
     * are detached during clear() and append() so the rewrite does not reach ibanWatcher, and both
     * are attached again on each branch below.
     */
    override fun onSelectionChanged(splitIbanText: String, newIbanSelection: Int, addedDelta: Int) {
        findViewById<EditText>(ViewIds.payment_iban).removeTextChangedListener(this.ibanWatcher)
        findViewById<EditText>(ViewIds.payment_iban).onFocusChangeListener = null
        findViewById<EditText>(ViewIds.payment_iban).text.clear()
        findViewById<EditText>(ViewIds.payment_iban).append(splitIbanText)
        // Example: text "DE12 3456 78" (length 12) with newIbanSelection 3 gives a cursor at 9.
        var desiredIbanTextLength = splitIbanText.length - newIbanSelection
        if (desiredIbanTextLength > 0) {
            // When characters were added and the character just before the cursor is a space, the
            // cursor moves one place past it. For example, "DE12 3456" with newIbanSelection 4
            // gives 5; index 4 is ' ', so the cursor goes to 6, after the space. The following
            // check keeps the position from going past the end of the text.
            if (addedDelta > 0 && desiredIbanTextLength > 1 && findViewById<EditText>(ViewIds.payment_iban).text.toString()[desiredIbanTextLength - 1] == ' ') desiredIbanTextLength++
            if (desiredIbanTextLength > splitIbanText.length) desiredIbanTextLength = splitIbanText.length
            findViewById<EditText>(ViewIds.payment_iban).setSelection(desiredIbanTextLength)
            findViewById<EditText>(ViewIds.payment_iban).addTextChangedListener(this.ibanWatcher)
            findViewById<EditText>(ViewIds.payment_iban).onFocusChangeListener = OnFocusChangeListener { _, hasFocus -> if (hasFocus) selectedField = PaymentFieldType.IBAN }
        } else {
            findViewById<EditText>(ViewIds.payment_iban).setSelection(0)
            findViewById<EditText>(ViewIds.payment_iban).addTextChangedListener(this.ibanWatcher)
            findViewById<EditText>(ViewIds.payment_iban).onFocusChangeListener = OnFocusChangeListener { _, hasFocus -> if (hasFocus) selectedField = PaymentFieldType.IBAN }
        }
    }

    /**
     * The return value is read before the list is hidden. It is true if the list was not showing
     * and false if this call closed it. Either way, search mode ends.
     */
    override fun closeReceiverList(): Boolean {
        val result = findViewById<RecyclerView>(ViewIds.list_of_receivers).visibility != View.VISIBLE
        updateLayoutForSearch(false)
        return result
    }

    /**
     * With no listener attached, every field is reported as valid.
     */
    override fun isFieldInvalid(fieldType: PaymentFieldType): Boolean {
        return listener?.isFieldInvalid(fieldType) ?: false
    }

    /**
     * With no listener this does nothing.
     */
    override fun resetFieldState(fieldType: PaymentFieldType) {
        listener?.onFieldCleared(fieldType)
    }

    /**
     * searchActive follows the argument even when the list stays hidden because selectedField is
     * not NAME. While the list is open, the IBAN/BIC, QR and template rows are INVISIBLE rather
     * than GONE, so they keep their space and the layout does not jump. Closing restores them, and
     * the QR and template rows appear again only for Credit.
     */
    private fun updateLayoutForSearch(active: Boolean) {
        searchActive = active
        if (active && selectedField == PaymentFieldType.NAME) {
            findViewById<RecyclerView>(ViewIds.list_of_receivers).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.payment_select_receiver_iban_bic_layout).visibility = View.INVISIBLE
            findViewById<LinearLayout>(ViewIds.payment_select_receiver_scan_qr_code_layout).visibility = View.INVISIBLE
            findViewById<LinearLayout>(ViewIds.payment_select_receiver_select_template_layout).visibility = View.INVISIBLE
        } else {
            findViewById<RecyclerView>(ViewIds.list_of_receivers).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.payment_select_receiver_iban_bic_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.payment_select_receiver_scan_qr_code_layout).setVisible(paymentDirection == PaymentDirection.Credit)
            findViewById<LinearLayout>(ViewIds.payment_select_receiver_select_template_layout).setVisible(paymentDirection == PaymentDirection.Credit)
        }
    }

    /**
     * Returns "" when the field needs no message. FAILURE gives the field's text in credit or
     * direct-debit wording, and other field types fall back to the mandate-date check. For any
     * other response, a direct debit with no selectedDate still gives the missing-date text. So a
     * direct debit without a date fails validateFields at the name check even when the name itself
     * passes. For example, a direct debit with a non-FAILURE name response and no date makes
     * nameMessage the date text, which shows the error dialog and returns false.
     */
    private fun getValidationMessage(type: PaymentFieldType, validation: PaymentFieldValidationResponse): String {
        var message = ""
        when (validation) {
            PaymentFieldValidationResponse.FAILURE -> {
                message = when (type) {
                    PaymentFieldType.NAME -> {
                        when (paymentDirection) {
                            PaymentDirection.Credit -> resources.getString(R.string.NewPayment_InputInvalid_ReceiverName_Text)
                            PaymentDirection.DirectDebit -> LocalizedStrings.DirectDebitStrings.inputInvalidPayerNameText()
                        }
                    }
                    PaymentFieldType.IBAN -> {
                        when (paymentDirection) {
                            PaymentDirection.Credit -> resources.getString(R.string.NewPayment_InputInvalid_ReceiverIBAN_Text)
                            PaymentDirection.DirectDebit -> LocalizedStrings.DirectDebitStrings.inputInvalidPayerIbanText()
                        }
                    }
                    PaymentFieldType.BIC -> {
                        when (paymentDirection) {
                            PaymentDirection.Credit -> resources.getString(R.string.NewPayment_InputInvalid_ReceiverBIC_Text)
                            PaymentDirection.DirectDebit -> LocalizedStrings.DirectDebitStrings.inputInvalidPayerBicText()
                        }
                    }
                    PaymentFieldType.MANDATEIDENTIFICATION -> LocalizedStrings.DirectDebitStrings.inputInvalidPayerMandateIdentificationText()
                    else ->
                        if (selectedDate == null && paymentDirection != PaymentDirection.Credit) LocalizedStrings.DirectDebitStrings.inputInvalidPayerMandateDateText()
                        else
                            ""
                }
            }
            else ->
                if (selectedDate == null && paymentDirection != PaymentDirection.Credit) message = LocalizedStrings.DirectDebitStrings.inputInvalidPayerMandateDateText()
        }
        return message
    }

    /**
     * Serves the rows of the receiver search list from one PaymentPartnersSearchResult. searchText
     * is kept with it so each row can bold the matched part.
     */
    inner class ReceiverAdapter(private val layoutInflater: LayoutInflater) : SwipeAdapter() {

        private var searchResult: PaymentPartnersSearchResult? = null

        private var searchText: String? = null

        /**
         * Every row uses the same view type, so getItemId always takes the identifier-hash branch.
         */
        override fun getItemViewType(position: Int) = ITEM_TYPE_RECEIVER

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = layoutInflater.inflate(R.layout.payment_selectable_receiver_item_view, parent, false)
            return ReceiverViewHolder(view)
        }

        override fun getItemCount(): Int {
            // With no result, or after clear(), the list has no rows.
            return (searchResult?.itemCount ?: 0)
        }

        override fun getItemId(position: Int): Long {
            return when (getItemViewType(position)) {
                // Uses the hash of the item's identifier as the stable id. A missing item or
                // identifier gives 0.
                ITEM_TYPE_RECEIVER -> searchResult!!.getItem(position)?.identifier?.hashCode()?.toLong() ?: 0L
                else -> super.getItemId(position)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Null items are skipped and their holder keeps whatever it showed before.
            val account = searchResult!!.getItem(position)
            if (account != null) {
                (holder as ReceiverViewHolder).bind(account)
            }
        }

        fun clear() {
            searchResult = null
            // searchText becomes "" rather than null, because bind uses it with a !! assertion.
            searchText = ""
            notifyDataSetChanged()
        }

        @SuppressLint("UseSparseArrays")
        fun setSearchResult(receivers: PaymentPartnersSearchResult) {
            searchResult = receivers
            searchText = receivers.paymentReceiversSearchText
            notifyDataSetChanged()
        }

        private val ITEM_TYPE_RECEIVER = 1

        inner class ReceiverViewHolder(var receiverItemView: View) : RecyclerView.ViewHolder(receiverItemView) {
            private var loadDisposable: Disposable? = null

            private val boldStyle = BoldCharacterStyle()

            fun bind(item: BankNewsItem) {
                // Releases any load held from the row's previous binding before the holder is
                // reused for a new item.
                loadDisposable?.dispose()
                loadDisposable = null

                // The round logo appears only for ACCOUNT items and is handed the item cast to
                // Account2; other kinds get null.
                receiverItemView.findViewById<CircleImageView>(ViewIds.receiver_logo).setVisible(item.itemKind == BankNewsItem.ItemKind.ACCOUNT)
                receiverItemView.findViewById<CircleImageView>(ViewIds.receiver_logo).account(if (item.itemKind == BankNewsItem.ItemKind.ACCOUNT) item as Account2 else null)
                receiverItemView.findViewById<ImageView>(ViewIds.favorite_star_button).setVisible(item.isFavorite())
                // Tapping the row converts the item with asPaymentPartnerViewModel and hands it to
                // the listener as the chosen partner.
                receiverItemView.findViewById<RelativeLayout>(ViewIds.payment_receiver_frame_layout).setOnClickListener { listener?.onPartnerSelected(item.asPaymentPartnerViewModel()) }
                // Double quotes are removed from the search text before matching the name, while
                // the IBAN is matched against the text as entered. For example, a search for
                // "\"Mill\"" bolds "Mill" in the name.
                receiverItemView.findViewById<TextView>(ViewIds.receiver_name).setTextWithSpan(item.description, searchText!!.replace("\"", ""), boldStyle)
                receiverItemView.findViewById<TextView>(ViewIds.receiver_iban).setTextWithSpan(item.code, searchText!!, boldStyle)
                // The icon matches the current favourite state. The star's visibility is set twice
                // in bind, and the second call decides: it shows for every item that is not an
                // ACCOUNT, favourite or not.
                receiverItemView.findViewById<ImageView>(ViewIds.favorite_star_button).setImageDrawable(if (item.isFavorite()) context.getDrawable(R.drawable.ic_ui_favorite) else context.getDrawable(R.drawable.ic_ui_no_favorite))
                receiverItemView.findViewById<ImageView>(ViewIds.favorite_star_button).setVisible(if (item.itemKind == BankNewsItem.ItemKind.ACCOUNT) false else true)
                // The state is read before toggling so the icon can switch to the opposite of what
                // it was, without reading the state again.
                receiverItemView.findViewById<ImageView>(ViewIds.favorite_star_button).setOnClickListener {
                    val wasFavorite = item.isFavorite()
                    item.toggleFavoriteState()
                    receiverItemView.findViewById<ImageView>(ViewIds.favorite_star_button).setImageDrawable(if (wasFavorite) context.getDrawable(R.drawable.ic_ui_no_favorite) else context.getDrawable(R.drawable.ic_ui_favorite))
                }
            }

            /**
             * A span style that draws the matched part of the name or IBAN in bold sans-serif,
             * leaving the rest of the text in its normal style.
             */
            private inner class BoldCharacterStyle : CharacterStyle() {
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                }
            }
        }
    }
}
