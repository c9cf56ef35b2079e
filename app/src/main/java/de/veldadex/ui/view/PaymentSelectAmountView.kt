/*
 * Renders the amount, reason, execution date and standing order parts of a payment form, and
 * passes each user choice to a StandingOrderListener. The host must call setListener first. That
 * call builds the interval and day-of-month dialogs, which applyScheduleParameter and the show and
 * get methods dereference. applyScheduleParameter then fills the views from the presenter's
 * PaymentState and the listener's paymentParameter. Amount edits flow through a
 * CurrencyInputWatcher into updateTransferAmount, which keeps transferAmount and
 * balanceAfterTransfer in step for isFormValid. Picks from both date pickers arrive in onDateSet,
 * which tells them apart by comparing against the current executionDatePicker instance.
 */
package de.veldadex.ui.view

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AlertDialog
import app.data.model.Account2 as Account
import app.banking.mapping.toBigDecimal
import app.util.latestBalance
import app.util.sameDay
import app.util.setVisible
import app.format.token.UiFormatter
import app.util.formatAmount
import app.payment.auth.PaymentPresenter as PaymentSelectAmountPresenter
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import de.veldadex.kernel.banking.PaymentFieldType
import de.veldadex.kernel.banking.PaymentFieldValidationResponse
import de.veldadex.kernel.banking.PaymentScheduledExecutionParameter
import de.veldadex.kernel.banking.PaymentSelectableParameter
import de.veldadex.kernel.banking.PaymentSelectableStandingOrderInterval
import de.veldadex.kernel.banking.PaymentUnavailableDate
import de.veldadex.ui.model.ExpectedTransactionType
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAlertDialog
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAdapter.RadioElement
import de.veldadex.util.CurrencyInputWatcher
import de.veldadex.util.LocalizedStrings
import de.veldadex.util.configuration.AppThemeManager
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class PaymentSelectAmountView : PaymentFieldView, StandingOrderView, DatePickerDialog.OnDateSetListener {

    /**
     * Inflated in the property initializer, which runs before the constructor body, so the layout
     * exists before any setup method looks up views.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.payment_select_amount_view, this, true)

    private var amountField: EditText? = null

    /**
     * Every picker built in this class reads this through setThemeDark. The constructor sets it
     * before setupDatePickers runs.
     */
    private var isDarkMode = false
    private var listener: StandingOrderView.StandingOrderListener? = null

    /**
     * Holds the last amount passed to updateTransferAmount. getTransferAmount and isFormValid read
     * it.
     */
    private var transferAmount = BigDecimal.ZERO
    /**
     * Holds the selected execution date. Each new execution picker opens on its year, month and
     * day, and onDateSet compares picks against a copy of it.
     */
    private var executionCalendar: Calendar = Calendar.getInstance()
    /**
     * Holds the selected last execution date of a standing order, or null when none is set. The
     * end picker opens on it, or on today when it is null.
     */
    private var endDateCalendar: Calendar? = null
    /**
     * Replaced on each tap of execute_on_edit, so onDateSet and configureDatePicker work on the
     * newest instance.
     */
    private var executionDatePicker: DatePickerDialog? = null
    private var endDatePicker: DatePickerDialog? = null
    private var intervalDialog: RadioButtonListAlertDialog<IntervalItem>? = null
    private var dayOfMonthDialog: RadioButtonListAlertDialog<DayOfMonthItem>? = null

    /**
     * Each alert is kept here while it is shown. Its dismiss listener clears the field, which lets
     * the next request build a new one.
     */
    private var invalidCharsDialog: AlertDialog? = null
    private var overLimitDialog: AlertDialog? = null
    private var invalidAmountDialog: AlertDialog? = null

    /**
     * Bounds for a one-off execution date and for a standing order's first date.
     * configureDatePicker stores them, and the touch handler applies them again to every new
     * picker.
     */
    private var minExecutionDate: Date? = null
    private var maxExecutionDate: Date? = null
    private var standingMinFirstDate: Date? = null
    private var standingMaxFirstDate: Date? = null
    private var executionDisabledDays: Array<Calendar> = emptyArray()
    /**
     * Lower bound of the end date picker. applyScheduleParameter sets it to the model's execution
     * date, or to now.
     */
    private var endDate: Date? = null
    /**
     * Selects between the standing order bounds and the one-off bounds, and decides whether the
     * execution picker can be cancelled.
     */
    private var standingOrderActive = false
    private var dateEditable = true
    private var amountEditable = true
    private var account: Account? = null
    /**
     * Balance the account would have after the transfer. It stays null until updateTransferAmount
     * first runs, and isFormValid depends on that call having happened.
     */
    private var balanceAfterTransfer: BigDecimal? = null

    private val reasonWatcher = ReasonTextWatcher()
    /**
     * Default reason limit, used until applyScheduleParameter replaces it with the REASON field's
     * maxLength.
     */
    private var reasonMaxLength = 140
    /**
     * Created once in applyScheduleParameter, because it needs the account currency.
     */
    private var amountWatcher: CurrencyInputWatcher? = null

    private var okFlashAnimator: ValueAnimator? = null
    private var errorFlashAnimator: ValueAnimator? = null

    /**
     * Each assignment also updates the visibility of the standing order switch and of the
     * execution date row.
     */
    override var paymentDirection = PaymentViewModel.PaymentDirection.Credit
        set(value) { field = value; showPaymentDirection(value) }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // Dark pickers when the app theme is night or the system is in night mode
        isDarkMode = AppThemeManager.getAppTheme(context) == AppThemeManager.ThemeMode.NIGHT ||
                resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

        // setupDatePickers must run after isDarkMode is computed, because it reads the flag.
        setupDatePickers()
        setupListeners()
        setupAmountAnimators()

        // Registers the reason EditText under REASON in the inherited fieldMap, and pairs it with
        // reasonWatcher in fieldToTextWatcher.
        fieldMap[PaymentFieldType.REASON] = findViewById<EditText>(ViewIds.transfer_reason)
        fieldToTextWatcher[findViewById<EditText>(ViewIds.transfer_reason)] = reasonWatcher
    }

    /**
     * Only updates labels. Callers set executionCalendar and notify the listener themselves.
     */
    private fun setExecutionDateToView(value: Date) {
        rootView.findViewById<TextView>(ViewIds.execute_on).text = UiFormatter.formatTransactionDate(value)
        rootView.findViewById<TextView>(ViewIds.start_on).text = UiFormatter.formatTransactionDate(value)
    }

    /**
     * A null interval leaves both views unchanged. The execution day row shows only when
     * showExecutionDayField is exactly true, so a null flag counts as false.
     */
    private fun setInterval(value: PaymentSelectableStandingOrderInterval?) {
        if(value != null) {
            rootView.findViewById<LinearLayout>(ViewIds.layout_on).visibility = if (value.showExecutionDayField == true) View.VISIBLE else View.GONE
            rootView.findViewById<TextView>(ViewIds.interval).text = value.longValue
        }
    }

    /**
     * A null date is passed to the formatter and to the colour lookup unchanged.
     * applyScheduleParameter uses this to clear the end label.
     */
    private fun setLastExecutionDate(value: Date?) {
        rootView.findViewById<TextView>(ViewIds.end_on).text = UiFormatter.formatTransactionDate(value)
        rootView.findViewById<TextView>(ViewIds.end_on).setTextColor(UiFormatter.getDateColor(value))
    }

    /**
     * Changing isChecked here fires the switch listener from setupListeners whenever the state
     * actually changes. That listener reports onRecurringToggled and also toggles the execution
     * date row.
     */
    private fun setStandingOrder(isStandingOrder: Boolean) {
        rootView.findViewById<LinearLayout>(ViewIds.layout_standing_order_options).visibility = if (isStandingOrder) View.VISIBLE else View.GONE

        rootView.findViewById<Switch>(ViewIds.standing_order_switch).isChecked = isStandingOrder

        rootView.findViewById<LinearLayout>(ViewIds.layout_standing_order_options)
                .visibility = if (isStandingOrder) View.VISIBLE else View.GONE
    }

    /**
     * The switch row shows only when the parameter is capable and the payment is a Credit. A
     * DirectDebit always hides it.
     */
    private fun setStandingOrderCapable(isStandingOrderCapable: Boolean) {
        findViewById<LinearLayout>(ViewIds.layout_standing_order_switch)
                .setVisible(isStandingOrderCapable && paymentDirection == PaymentViewModel.PaymentDirection.Credit)
    }

    /**
     * Called after the amount field requests focus, because showSoftInput acts on the view that
     * has input focus.
     */
    fun showAmountKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(rootView.findViewById<EditText>(ViewIds.amount), InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Throws if setListener has not yet built the dialog.
     */
    override fun showIntervalDialog() {
        intervalDialog!!.show()
    }

    /**
     * Sends a synthetic ACTION_UP to interval_edit so the touch listener from setupListeners runs,
     * which reports onIntervalClicked. The event has downTime and eventTime 1, position (1,1) and
     * no meta state; the handlers read only its action.
     */
    override fun onFrequencyClicked() {
        rootView.findViewById<EditText>(ViewIds.interval_edit).dispatchTouchEvent(MotionEvent.obtain(1, 1, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /**
     * Replays a tap on end_on_edit, which builds and shows a new end date picker.
     */
    override fun onEndDateClicked() {
        rootView.findViewById<EditText>(ViewIds.end_on_edit).dispatchTouchEvent(MotionEvent.obtain(1, 1, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /**
     * Replays a tap on execute_on_edit, which builds and shows a new execution date picker.
     */
    override fun onNextClicked() {
        rootView.findViewById<EditText>(ViewIds.execute_on_edit).dispatchTouchEvent(MotionEvent.obtain(1, 1, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /**
     * Returns at once while an earlier dialog is still open. The message names the amount with
     * wording that depends on paymentDirection.
     */
    override fun showInvalidAmountDialog() {
        if (invalidAmountDialog != null) return
        val amountKey = when (paymentDirection) {
            PaymentViewModel.PaymentDirection.Credit -> {
                resources.getString(R.string.NewPayment_InputInvalid_Amount_Text)
            }
            PaymentViewModel.PaymentDirection.DirectDebit -> {
                LocalizedStrings.DirectDebitStrings.inputInvalidAmountText()
            }
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.NewPayment_ClickedNext_InputInvalid_ErrorAlert_Title)
        builder.setMessage(resources.getString(R.string.NewPayment_ClickedNext_InputInvalid_ErrorAlert_Text, amountKey))
        builder.setPositiveButton(R.string.interaction_ok) { dialog, _ -> dialog.dismiss() }
        builder.setOnDismissListener { invalidAmountDialog = null }
        invalidAmountDialog = builder.create()
        invalidAmountDialog!!.show()
    }

    /**
     * Replays a tap on on_edit, whose handler calls onExecutionDateClicked on the listener.
     */
    override fun onInfoClicked() {
        rootView.findViewById<EditText>(ViewIds.on_edit).dispatchTouchEvent(MotionEvent.obtain(1, 1, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /**
     * Uses the same single-instance guard as showInvalidAmountDialog. Only Yes calls
     * onOverLimitConfirmed; No, or any other dismissal, just closes the dialog.
     */
    override fun showOverLimitDialog() {
        if (overLimitDialog != null) return
        val overLimitText = resources.getString(R.string.NewPayment_ClickedNext_WarningAlert_OverLimit_Text)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.NewPayment_ClickedNext_WarningAlert_Title)
        builder.setMessage(resources.getString(R.string.NewPayment_ClickedNext_WarningAlert_ShouldProceed_Text, overLimitText))
        builder.setPositiveButton(R.string.yes) { dialog, _ ->
            dialog.dismiss()
            listener?.onOverLimitConfirmed()
        }
        builder.setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
        builder.setOnDismissListener { overLimitDialog = null }
        overLimitDialog = builder.create()
        overLimitDialog!!.show()
    }

    /**
     * Checks run in order: a zero amount fails first, then a negative resulting balance, but only
     * for Credit. Example: balance 100 and amount 150 give -50, so a Credit fails and calls
     * onNegativeBalance. A DirectDebit of 150 gives 250 and passes. compareTo makes 0 and 0.00
     * count as equal.
     */
    override fun isFormValid(): Boolean {
        if (getTransferAmount().compareTo(BigDecimal.ZERO) == 0) {
            listener?.onNoAmountEntered()
            return false
        }
        // Needs updateTransferAmount to have run at least once, because balanceAfterTransfer
        // starts as null.
        if (balanceAfterTransfer!!.compareTo(BigDecimal.ZERO) == -1 && paymentDirection == PaymentViewModel.PaymentDirection.Credit) {
            listener?.onNegativeBalance()
            return false
        }
        return true
    }

    /**
     * Reads the dialog's current selection. Throws if setListener has not run or nothing is
     * selected.
     */
    override fun getInterval(): PaymentSelectableStandingOrderInterval? {
        return intervalDialog!!.selected!!.intervalValue
    }

    fun getListener(): StandingOrderView.StandingOrderListener? {
        return listener
    }

    override fun getTransferAmount(): BigDecimal {
        return transferAmount
    }

    /**
     * Returns an empty string when the reason field has no text.
     */
    override fun getTransferReason(): String {
        if (TextUtils.isEmpty(rootView.findViewById<EditText>(ViewIds.transfer_reason).text)) {
            return ""
        }
        return rootView.findViewById<EditText>(ViewIds.transfer_reason).text.toString()
    }

    /**
     * Replays a tap on the amount field, which focuses it, opens the keyboard and moves the cursor
     * to the end.
     */
    override fun onTemplateClicked() {
        rootView.findViewById<EditText>(ViewIds.amount).dispatchTouchEvent(MotionEvent.obtain(1, 1, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /**
     * Each call builds both dialogs again, dropping any elements and selection set earlier, so
     * applyScheduleParameter must follow it. The selection callbacks look up the listener through
     * getListener when a selection happens, so they use whichever listener is set at that moment.
     */
    override fun setListener(listener: StandingOrderView.StandingOrderListener?) {
        this.listener = listener

        val intervalDialogBuilder = RadioButtonListAlertDialog.Builder<IntervalItem>(context)
        intervalDialogBuilder.setTitleResId(R.string.Payment_IntervalInfo_Title)
        intervalDialogBuilder.setOnSelectedListener { element ->
            getListener()?.onIntervalSelected(element.intervalValue!!)
        }
        intervalDialog = intervalDialogBuilder.build()

        val dayOfMonthDialogBuilder = RadioButtonListAlertDialog.Builder<DayOfMonthItem>(context)
        dayOfMonthDialogBuilder.setTitleResId(R.string.day_of_month_title)
        dayOfMonthDialogBuilder.setOnSelectedListener { element ->
            getListener()?.onParameterSelected(element.parameterValue!!)
        }
        dayOfMonthDialog = dayOfMonthDialogBuilder.build()
    }

    /**
     * A DirectDebit hides both the standing order switch and the execution date row. A Credit
     * shows both.
     */
    private fun showPaymentDirection(value: PaymentViewModel.PaymentDirection) {
        findViewById<LinearLayout>(ViewIds.layout_standing_order_switch)
                .setVisible(value == PaymentViewModel.PaymentDirection.Credit)
        findViewById<LinearLayout>(ViewIds.layout_execution_date)
                .setVisible(value == PaymentViewModel.PaymentDirection.Credit)
    }

    /**
     * Every touch handler here acts only on ACTION_UP and returns true, so these EditTexts never
     * get their default touch handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // Starts the counter at the full limit, which is the right value for empty text.
        rootView.findViewById<TextView>(ViewIds.transfer_reason_counter).text = reasonMaxLength.toString()

        // Colours the amount according to focus, and moves the cursor to the end whether focus was
        // gained or lost.
        rootView.findViewById<EditText>(ViewIds.amount).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                rootView.findViewById<EditText>(ViewIds.amount).setTextColor(resources.getColor(R.color.colorPrimary))
            } else {
                rootView.findViewById<EditText>(ViewIds.amount).setTextColor(resources.getColor(R.color.coal))
            }
            rootView.findViewById<EditText>(ViewIds.amount).setSelection(rootView.findViewById<EditText>(ViewIds.amount).length())
        }

        // Consumes every event, so the default cursor placement never runs. Focus, keyboard and
        // cursor are handled here instead.
        rootView.findViewById<EditText>(ViewIds.amount).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                rootView.findViewById<EditText>(ViewIds.amount).requestFocus()
                showAmountKeyboard()
                rootView.findViewById<EditText>(ViewIds.amount).setSelection(rootView.findViewById<EditText>(ViewIds.amount)
                        .length())
            }
            true
        }

        // Builds a fresh execution picker on each tap from executionCalendar and the stored bounds
        // and disabled days, so the values from configureDatePicker carry over to each new
        // instance.
        val dateClickListener = View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                executionDatePicker = DatePickerDialog.newInstance(this, executionCalendar.get(Calendar.YEAR),
                        executionCalendar.get(Calendar.MONTH),
                        executionCalendar.get(Calendar.DAY_OF_MONTH)).apply {
                    setThemeDark(isDarkMode)
                }
                executionDatePicker!!.setVersion(DatePickerDialog.Version.VERSION_2)
                executionDatePicker!!.vibrate(false)
                // A standing order picker cannot be cancelled and gets no cancel button.
                executionDatePicker!!.setCancelable(!standingOrderActive)
                executionDatePicker!!.setDisabledDays(executionDisabledDays)
                executionDatePicker!!.setTimeZone(TimeZone.getDefault())
                executionDatePicker!!.setOkText(R.string.payment_select_amount_date_picker_okay)
                if (!standingOrderActive) {
                    executionDatePicker!!.setCancelText(R.string.payment_select_amount_date_picker_cancel)
                }

                if (standingOrderActive) {
                    if (standingMinFirstDate != null) {
                        val minDate = Calendar.getInstance()
                        minDate.time = standingMinFirstDate
                        executionDatePicker!!.setMinDate(minDate)
                    }

                    // The maximum is applied only when it lies after the minimum. The comparison
                    // needs standingMinFirstDate to be set whenever the maximum is.
                    if (standingMaxFirstDate != null && standingMaxFirstDate!!.time > standingMinFirstDate!!.time) {
                        val maxDate = Calendar.getInstance()
                        maxDate.time = standingMaxFirstDate
                        executionDatePicker!!.setMaxDate(maxDate)
                    }
                } else {
                    // One-off payments use the scheduled execution bounds.
                    if (minExecutionDate != null) {
                        val minDate = Calendar.getInstance()
                        minDate.time = minExecutionDate
                        executionDatePicker!!.setMinDate(minDate)
                    }

                    if (maxExecutionDate != null) {
                        val maxDate = Calendar.getInstance()
                        maxDate.time = maxExecutionDate
                        executionDatePicker!!.setMaxDate(maxDate)
                    }
                }
                // Cancelling a one-off picker sends today's date into onDateSet. If that differs
                // from executionCalendar, it is validated and reported like a normal pick.
                if (!standingOrderActive) {
                    executionDatePicker!!.setOnCancelListener {
                        onDateSet(executionDatePicker!!, Calendar.getInstance().get(Calendar.YEAR),
                                Calendar.getInstance().get(Calendar.MONTH),
                                Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                    }
                }
                // Requires the context to be a FragmentActivity.
                executionDatePicker!!.show((context as FragmentActivity).supportFragmentManager, "datePickerDialog")
            }
            true
        }

        rootView.findViewById<EditText>(ViewIds.execute_on_edit).setOnTouchListener(dateClickListener)
        rootView.findViewById<EditText>(ViewIds.execute_on_edit).setOnTouchListener(dateClickListener)

        // Only reports the tap through onIntervalClicked and does nothing else here.
        rootView.findViewById<EditText>(ViewIds.interval_edit).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                listener?.onIntervalClicked()
            }
            true
        }

        rootView.findViewById<EditText>(ViewIds.on_edit).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                listener?.onExecutionDateClicked()
            }
            true
        }

        // Builds a fresh end picker on each tap. It opens on endDateCalendar or today and uses
        // endDate as its minimum.
        rootView.findViewById<EditText>(ViewIds.end_on_edit).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val calendar = endDateCalendar ?: Calendar.getInstance()
                endDatePicker = DatePickerDialog.newInstance(this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).apply {
                    setThemeDark(isDarkMode)
                }
                endDatePicker!!.setVersion(DatePickerDialog.Version.VERSION_2)
                endDatePicker!!.vibrate(false)
                endDatePicker!!.setTimeZone(TimeZone.getDefault())
                endDatePicker!!.setOkText(R.string.payment_select_amount_date_picker_okay)
                endDatePicker!!.setCancelText(R.string.Payment_Picker_Reset_Button_Title)

                if (endDate != null) {
                    val minDate = Calendar.getInstance()
                    minDate.time = endDate
                    endDatePicker!!.setMinDate(minDate)
                }
                // Cancelling the end date picker resets the end date
                endDatePicker!!.setOnCancelListener {
                    // onDateSet treats a year, month and day of 0 as the signal to report
                    // onLastExecutionDateSelected(null).
                    onDateSet(endDatePicker!!, 0, 0, 0)
                }
                endDatePicker!!.show((context as FragmentActivity).supportFragmentManager, "datePickerDialog")
            }
            true
        }

        // Reports the toggle. When checked it hides the execution date row and shows the options
        // block; when cleared it does the reverse.
        rootView.findViewById<Switch>(ViewIds.standing_order_switch).setOnCheckedChangeListener { _, checked ->
            listener?.onRecurringToggled(checked)
            rootView.findViewById<Switch>(ViewIds.standing_order_switch).isChecked = checked
            rootView.findViewById<LinearLayout>(ViewIds.layout_execution_date).setVisible(!checked)
            rootView.findViewById<LinearLayout>(ViewIds.layout_standing_order_options).setVisible(checked)
        }
        // reasonWatcher is added first, so it sees each change before this watcher applies the
        // length cap.
        val reasonLengthWatcher = ReasonLengthWatcher()

        rootView.findViewById<EditText>(ViewIds.transfer_reason).addTextChangedListener(reasonWatcher)
        rootView.findViewById<EditText>(ViewIds.transfer_reason).addTextChangedListener(reasonLengthWatcher)
    }

    /**
     * Both animators run between the same colour. Their listeners tint the amount background
     * carrot or rust when they start and clear the tint when they end or are cancelled.
     */
    private fun setupAmountAnimators() {
        val fromColor = resources.getColor(R.color.colorPrimary)
        val toColor = resources.getColor(R.color.colorPrimary)

        okFlashAnimator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor)
        okFlashAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                amountField!!.background.clearColorFilter()
            }

            override fun onAnimationCancel(animation: Animator) {
                amountField!!.background.clearColorFilter()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                amountField!!.background.setColorFilter(resources.getColor(R.color.carrot), PorterDuff.Mode.SRC_IN)
            }
        })
        okFlashAnimator!!.duration = FLASH_DURATION

        errorFlashAnimator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor)
        errorFlashAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                amountField!!.background.clearColorFilter()
            }

            override fun onAnimationCancel(animation: Animator) {
                amountField!!.background.clearColorFilter()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                amountField!!.background.setColorFilter(resources.getColor(R.color.rust), PorterDuff.Mode.SRC_IN)
            }
        })
        errorFlashAnimator!!.duration = FLASH_DURATION
    }

    /**
     * Forwards the cleared field type to the listener.
     */
    override fun resetFieldState(paymentFieldType: PaymentFieldType) {
        listener?.onFieldCleared(paymentFieldType)
    }

    /**
     * Uses the same single-instance guard as the other alerts. allowedCharacters is inserted into
     * the message text.
     */
    override fun showErrorMessage(allowedCharacters: String) {
        if (invalidCharsDialog != null) return
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.NewPayment_ClickedNext_InputInvalid_ErrorAlert_Title)
        builder.setMessage(resources.getString(R.string.NewPayment_PaymentField_InputInvalid_Alert_Message, allowedCharacters))
        builder.setPositiveButton(R.string.interaction_ok) { dialog, _ -> dialog.dismiss() }
        builder.setOnDismissListener { invalidCharsDialog = null }
        invalidCharsDialog = builder.create()
        invalidCharsDialog!!.show()
    }

    /**
     * Only hides the keyboard for this view's window. The field contents stay as they are.
     */
    override fun clearForm() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(rootView.windowToken, 0)
    }

    /**
     * Hides the keyboard before the view goes GONE.
     */
    override fun hide() {
        clearForm()
        visibility = View.GONE
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    /**
     * Throws if setListener has not yet built the dialog.
     */
    override fun showDayOfMonthDialog() {
        dayOfMonthDialog!!.show()
    }

    /**
     * Creates the first pickers so configureDatePicker has an execution picker to set up before
     * any tap. Both open on today, because executionCalendar is still new at this point.
     */
    private fun setupDatePickers() {
        executionDatePicker = DatePickerDialog.newInstance(this,
                executionCalendar.get(Calendar.YEAR),
                executionCalendar.get(Calendar.MONTH),
                executionCalendar.get(Calendar.DAY_OF_MONTH)).apply {
            setThemeDark(isDarkMode)
        }
        val calendar = Calendar.getInstance()
        endDatePicker = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).apply {
            setThemeDark(isDarkMode)
        }
    }

    /**
     * Applies a picked execution date, asking for confirmation first if the scheduled parameter
     * lists it as unavailable, with matching done through sameDay. If the listener, its
     * paymentParameter or the scheduled parameter is missing, the date is neither shown nor
     * reported.
     */
    private fun validateExecutionDate(executionDate: Date) {
        val paymentParameter = listener?.paymentParameter ?: return
        val scheduledExecutionParameter = paymentParameter.scheduledExecutionParameter() ?: return
        val unavailableExecutionDates = scheduledExecutionParameter.unavailableExecutionDates
        val exists = unavailableExecutionDates.any { it.executionDate.sameDay(executionDate) }
        if (exists) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.NewPayment_ExecutionDate_Unavailable_WarningAlert_Title)
            builder.setMessage(R.string.NewPayment_ExecutionDate_Unavailable_Error_Text)
            // Yes applies the date exactly as the normal path does. No leaves the previous date in
            // place.
            builder.setPositiveButton(R.string.yes) { dialog, _ ->
                dialog.dismiss()
                // Both labels, execute_on and the standing order's start_on, show the new date.
                setExecutionDateToView(executionDate)
                executionCalendar.time = executionDate
                listener?.onExecutionDateSelected(executionCalendar.time)
                listener?.onEndDateSelected(executionCalendar.time)
                rootView.findViewById<TextView>(ViewIds.execute_on).text = UiFormatter.formatTransactionDate(executionDate)
            }
            builder.setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            builder.show()
        } else {
            // The execution callback and the end date callback both receive the same new date.
            setExecutionDateToView(executionDate)
            executionCalendar.time = executionDate
            listener?.onExecutionDateSelected(executionCalendar.time)
            listener?.onEndDateSelected(executionCalendar.time)
            rootView.findViewById<TextView>(ViewIds.execute_on).text = UiFormatter.formatTransactionDate(executionDate)
        }
    }

    /**
     * Refreshes every view from the state, and does nothing when the listener or its
     * paymentParameter is null. The account is stored before the amount watcher and
     * updateTransferAmount run, because both read its balance and currency.
     */
    override fun applyScheduleParameter(state: PaymentSelectAmountPresenter.PaymentState, account: Account) {
        val parameter = listener?.paymentParameter ?: return
        val paramReason = parameter.getFieldParameter(PaymentFieldType.REASON)
        // Replaces the default reason limit. The counter text is only recalculated when the reason
        // text next changes.
        reasonMaxLength = paramReason.maxLength.toInt()
        this.account = account

        // The watcher is added only once, so repeated calls do not stack watchers on the amount
        // field.
        if (amountWatcher == null) {
            amountWatcher = CurrencyInputWatcher(
                    rootView.findViewById<EditText>(ViewIds.amount),
                    inputCurrency = account.currency,
                    doOnChanged = ::updateTransferAmount)
            rootView.findViewById<EditText>(ViewIds.amount).addTextChangedListener(amountWatcher)
        }

        rootView.findViewById<EditText>(ViewIds.amount).isEnabled = true
        // Shows the current balance, using zero when the account has none. updateTransferAmount
        // below overwrites this text.
        rootView.findViewById<TextView>(ViewIds.current_balance).text =
                Html.fromHtml(resources.getString(
                        R.string.payment_select_amount_your_current_balance_is,
                        formatAmount(account.latestBalance?.toBigDecimal() ?: BigDecimal.ZERO, account.currency)))
        rootView.findViewById<EditText>(ViewIds.amount).setText(formatAmount(state.paymentViewModel.transferAmount, account.currency))

        // endDate becomes the end picker's minimum, which keeps the last execution from falling
        // before the execution date. Without a model date, both default to now.
        if (state.paymentViewModel.executionDate != null) {
            setExecutionDateToView(state.paymentViewModel.executionDate ?: Date())
            executionCalendar.time = state.paymentViewModel.executionDate
            endDate = state.paymentViewModel.executionDate
        } else {
            setExecutionDateToView(Calendar.getInstance().time)
            executionCalendar = Calendar.getInstance()
            endDate = Date()
        }

        if (!TextUtils.isEmpty(state.paymentViewModel.transferReason)) {
            rootView.findViewById<EditText>(ViewIds.transfer_reason).setText(state.paymentViewModel.transferReason)
        }

        // Recomputes the balance from the model amount directly, so balanceAfterTransfer is set
        // before isFormValid can be called.
        updateTransferAmount(state.paymentViewModel.transferAmount)

        val scheduledExecutionParameter = parameter.scheduledExecutionParameter()
        applyScheduleParameterDates(scheduledExecutionParameter, state)

        // standingOrderActive must be set before configureDatePicker, which chooses its bounds
        // fields from it.
        setStandingOrder(state.paymentViewModel.expectedTransactionType == ExpectedTransactionType.STANDING_ORDER)
        standingOrderActive = state.paymentViewModel.expectedTransactionType == ExpectedTransactionType.STANDING_ORDER
        // Standing orders take their bounds from the standing order parameter and never allow
        // unavailable dates. One-off payments follow allowExecutionOnUnavailableDate.
        if (state.paymentViewModel.expectedTransactionType == ExpectedTransactionType.STANDING_ORDER) {
            configureDatePicker(parameter.standingOrderParameter().minimumFirstExecutionDate,
                    parameter.standingOrderParameter().maximumFirstExecutionDate,
                    parameter.standingOrderParameter().unavailableExecutionDates,
                    false, state.paymentViewModel.executionDate)
        } else {
            configureDatePicker(parameter.scheduledExecutionParameter().minimumExecutionDate,
                    parameter.scheduledExecutionParameter().maximumExecutionDate,
                    parameter.scheduledExecutionParameter().unavailableExecutionDates,
                    parameter.scheduledExecutionParameter().allowExecutionOnUnavailableDate,
                    state.paymentViewModel.executionDate)
        }
        // If no interval matches the model's key, this is null, which leaves the interval label as
        // it was.
        val interval = parameter.standingOrderParameter().availableIntervals.firstOrNull { it.internalKey == state.paymentViewModel.interval }
        setInterval(interval)

        rootView.findViewById<Switch>(ViewIds.standing_order_switch).isChecked = state.paymentViewModel.expectedTransactionType == ExpectedTransactionType.STANDING_ORDER
        // Elements are replaced only when intervals exist. The selection is set either way, using
        // an empty IntervalItem when no key matches.
        if (parameter.standingOrderParameter().availableIntervals.isNotEmpty()) {
            intervalDialog!!.setElements(parameter.standingOrderParameter().availableIntervals.map { IntervalItem(it) })
        }
        intervalDialog!!.select(IntervalItem(parameter.standingOrderParameter().availableIntervals.firstOrNull { it.internalKey == state.paymentViewModel.interval }))

        // This lookup runs before the sort, which does not affect a key match.
        val allowedExecutionDay = parameter.standingOrderParameter().allowedExecutionDays.firstOrNull { it.internalKey == state.paymentViewModel.executionDay }
        if (parameter.standingOrderParameter().allowedExecutionDays.isNotEmpty()) {
            // Sorts the parameter's own list in place by numeric key, so keys 1, 2 and 10 come in
            // that order rather than 1, 10, 2 as strings would. Every key must parse as an Int.
            dayOfMonthDialog!!.setElements(parameter.standingOrderParameter()
                    .allowedExecutionDays
                    .also { days -> days.sortBy { it.internalKey.toInt() } }
                    .toList()
                    .map { DayOfMonthItem(it) })
        }
        if (allowedExecutionDay != null) {
            dayOfMonthDialog!!.select(DayOfMonthItem(allowedExecutionDay))
            rootView.findViewById<TextView>(ViewIds.on).text = allowedExecutionDay.value
        }

        setStandingOrderCapable(parameter.standingOrderParameter().enabled)

        // The end picker opens on the model's last execution date when there is one. A null date
        // clears both the label and endDateCalendar.
        if (state.paymentViewModel.lastExecutionDate != null) {
            setLastExecutionDate(state.paymentViewModel.lastExecutionDate)
            endDateCalendar = Calendar.getInstance()
            endDateCalendar!!.time = state.paymentViewModel.lastExecutionDate
        } else {
            setLastExecutionDate(null)
            endDateCalendar = null
        }

        // When editing a pending payment, only the fields the parameter lists as editable stay
        // enabled. The reason field is enabled only if REASON is among them.
        if (state.paymentViewModel.startModeType == PaymentViewModel.StartModeType.START_EDIT_PENDING_PAYMENT_MODE) {
            dateEditable = parameter.isEditable && parameter.editableFields().dateParameters
            amountEditable = parameter.isEditable && parameter.editableFields().amount
            setEditableFields(parameter.editableFields().fields)
        } else {
            dateEditable = true
            amountEditable = true
            setEditableFields(null)
        }

        // The standing order switch can only be toggled when creating a new payment
        rootView.findViewById<Switch>(ViewIds.standing_order_switch).isEnabled =
                state.paymentViewModel.startModeType == PaymentViewModel.StartModeType.START_CREATE_NEW_PAYMENT_MODE
    }

    /**
     * Reports the field as valid when no listener is set.
     */
    override fun isFieldInvalid(paymentFieldType: PaymentFieldType): Boolean {
        return listener?.isFieldInvalid(paymentFieldType) ?: false
    }

    /**
     * Writes the visibility back into the state's view model through copy. A disabled scheduled
     * parameter always hides the row; an enabled one shows it only for Credit.
     */
    private fun applyScheduleParameterDates(scheduledExecutionParameter: PaymentScheduledExecutionParameter, state: PaymentSelectAmountPresenter.PaymentState) {
        if (!scheduledExecutionParameter.enabled) {
            rootView.findViewById<LinearLayout>(ViewIds.layout_execution_date).visibility = View.GONE
            state.paymentViewModel = state.paymentViewModel.copy(isExecutionDateVisible = false)
        } else {
            rootView.findViewById<LinearLayout>(ViewIds.layout_execution_date).setVisible(paymentDirection == PaymentViewModel.PaymentDirection.Credit)
            state.paymentViewModel = state.paymentViewModel.copy(isExecutionDateVisible = true)
        }
    }

    /**
     * The min, max and disabled days are also stored so the touch handler can apply them again to the
     * new picker it builds on every tap. When allowUnavailableDate is true, no days are disabled.
     * Standing order pickers cannot be cancelled.
     */
    private fun configureDatePicker(startDate: Date, endDate: Date?, disabledDays: List<PaymentUnavailableDate>, allowUnavailableDate: Boolean, activationDate: Date?) {
        if (standingOrderActive) {
            standingMinFirstDate = startDate
            standingMaxFirstDate = endDate
        } else {
            minExecutionDate = startDate
            maxExecutionDate = endDate
        }
        val startCalendar = Calendar.getInstance()
        startCalendar.time = startDate
        executionDatePicker!!.setCancelable(!standingOrderActive)
        // Each unavailable date becomes one Calendar, so two unavailable dates give an array of
        // two. allowUnavailableDate turns this into an empty array.
        val disabledDaysCal = (if (allowUnavailableDate) {
            emptyList<PaymentUnavailableDate>()
        } else {
            disabledDays
        }).map { paymentUnavailableDate ->
            val executionDate = Calendar.getInstance()
            executionDate.time = paymentUnavailableDate.executionDate
            executionDate
        }
        executionDisabledDays = disabledDaysCal.toTypedArray()
        executionDatePicker!!.setDisabledDays(executionDisabledDays)
        // start
        val startCal = Calendar.getInstance()
        startCal.time = startDate
        executionDatePicker!!.setMinDate(startCal)

        // end
        if (endDate != null) {
            val endCal = Calendar.getInstance()
            endCal.time = endDate
            executionDatePicker!!.setMaxDate(endCal)
        }

        if (activationDate != null) {
            val activationCal = Calendar.getInstance()
            activationCal.time = activationDate
        }
    }

    /**
     * Returns true for every response except FAILURE and INVALID. Both branches share
     * warningDialog, so while one alert is open a second call shows nothing but still returns
     * false. In the INVALID case, Yes continues through onOverLimitConfirmed.
     */
    override fun validateField(response: PaymentFieldValidationResponse): Boolean {
        if (response == PaymentFieldValidationResponse.FAILURE) {
            if (warningDialog == null) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.NewPayment_ClickedNext_InputInvalid_ErrorAlert_Title)
                builder.setMessage(resources.getString(R.string.NewPayment_ClickedNext_InputInvalid_ErrorAlert_Text, resources.getString(R.string.NewPayment_InputInvalid_TransferReason_Text)))
                builder.setPositiveButton(R.string.interaction_ok) { dialog, _ -> dialog.dismiss() }
                builder.setOnDismissListener { warningDialog = null }
                warningDialog = builder.create()
                warningDialog!!.show()
            }
            return false
        } else if (response == PaymentFieldValidationResponse.INVALID) {
            if (warningDialog == null) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.NewPayment_ClickedNext_WarningAlert_Title)
                builder.setMessage(resources.getString(R.string.NewPayment_ClickedNext_WarningAlert_ShouldProceed_Text, resources.getString(R.string.NewPayment_ClickedNext_WarningAlert_InputMaybeInvalid_Text)))
                builder.setPositiveButton(R.string.yes) { dialog, _ ->
                    dialog.dismiss()
                    listener?.onOverLimitConfirmed()
                }
                builder.setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
                builder.setOnDismissListener { warningDialog = null }
                warningDialog = builder.create()
                warningDialog!!.show()
            }
            return false
        }
        return true
    }

    /**
     * Only the reason field is switched here. It is enabled exactly when containsFieldType reports
     * REASON in the given list.
     */
    private fun setEditableFields(editableFields: MutableList<PaymentFieldType>?) {
        val reasonField: EditText = rootView.findViewById(ViewIds.transfer_reason)
        reasonField.isEnabled = UiFormatter.containsFieldType(PaymentFieldType.REASON, editableFields)
    }

    /**
     * The execution picker compares against a copy of executionCalendar, while the end picker edits
     * endDateCalendar in place. Any dialog that is not the current executionDatePicker instance
     * goes down the end date path. Picking the same day the chosen calendar already holds does
     * nothing.
     */
    override fun onDateSet(view: DatePickerDialog, year: Int, month: Int, day: Int) {
        val newDate = when (view) {
            executionDatePicker -> executionCalendar.clone() as Calendar
            else -> {
                if (endDateCalendar == null) endDateCalendar = Calendar.getInstance()
                endDateCalendar!!
            }
        }

        // month is zero-based, like Calendar.MONTH, so it is compared directly. Example: if the
        // calendar holds day 2 and day 5 is picked in the same month, day 5 is set and the date
        // moves on.
        if (newDate.get(Calendar.YEAR) != year ||
                newDate.get(Calendar.MONTH) != month ||
                newDate.get(Calendar.DAY_OF_MONTH) != day) {
            newDate.set(Calendar.YEAR, year)
            newDate.set(Calendar.MONTH, month)
            newDate.set(Calendar.DAY_OF_MONTH, day)
            if (view == executionDatePicker) {
                validateExecutionDate(newDate.time)
            } else {
                // Only the all-zero cancel signal reports null. Any real pick reports
                // endDateCalendar, which now holds the new day.
                if (year == 0 && month == 0 && day == 0) {
                    listener?.onLastExecutionDateSelected(null)
                } else {
                    listener?.onLastExecutionDateSelected(endDateCalendar!!.time)
                }
            }
        }
    }

    /**
     * Example: a balance of 100.00 and an amount of 30.00 give 70.00 for Credit and 130.00 for
     * DirectDebit, and a missing account or balance counts as zero. At amount zero the label uses
     * the current-balance text, otherwise the expected-balance text. A negative result turns it
     * rust on the negative background, otherwise leafy. account must be set, because formatting
     * dereferences it.
     */
    private fun updateTransferAmount(amount: BigDecimal) {
        balanceAfterTransfer = when (paymentDirection) {
            PaymentViewModel.PaymentDirection.Credit ->
                (account?.let { it.latestBalance?.toBigDecimal() } ?: BigDecimal.ZERO).subtract(amount)
            PaymentViewModel.PaymentDirection.DirectDebit ->
                (account?.let { it.latestBalance?.toBigDecimal() } ?: BigDecimal.ZERO).add(amount)
        }
        transferAmount = amount
        listener?.onAmountChanged(amount)
        rootView.findViewById<TextView>(ViewIds.current_balance).text =
                if (amount.compareTo(BigDecimal.ZERO) == 0) {
                    Html.fromHtml(resources.getString(
                            R.string.payment_select_amount_your_current_balance_is,
                            balanceAfterTransfer?.formatAmount(account!!.currency) ?: ""))
                } else {
                    Html.fromHtml(resources.getString(
                            R.string.payment_select_amount_expected_balance_after_execution,
                            balanceAfterTransfer?.formatAmount(account!!.currency) ?: ""))
                }
        if (balanceAfterTransfer!!.compareTo(BigDecimal.ZERO) == -1) {
            rootView.findViewById<TextView>(ViewIds.current_balance).setBackgroundResource(R.drawable.payment_current_balance_negative)
            rootView.findViewById<TextView>(ViewIds.current_balance).setTextColor(resources.getColor(R.color.rust))
        } else {
            rootView.findViewById<TextView>(ViewIds.current_balance).setBackgroundResource(R.drawable.payment_current_balance_positive)
            rootView.findViewById<TextView>(ViewIds.current_balance).setTextColor(resources.getColor(R.color.leafy))
        }
    }

    /**
     * Tells the reason watcher how the coming change affects the text. It returns -1 when nothing
     * is inserted (after is 0) and 0 when a replacement starts at index 0. Otherwise it returns
     * the length from start to the end of the text, with -2 as the fallback when no case matches.
     * Example: a 6-character text with start 4, count 0 and after 1 gives 2.
     */
    private fun calculateRemovedLength(s: CharSequence, start: Int, count: Int, after: Int): Int {
        if (after == 0) return -1
        if (start == 0 && count > 0) return 0
        if ((start == 0 && count == 0) || start > 0) {
            val verbatimDelete = s.toString().substring(start).length
            return verbatimDelete
        }
        return -2
    }

    /**
     * Caps the reason at reasonMaxLength and updates the remaining-characters counter. Truncating
     * calls setText, which fires both watchers again with the shorter text before this call
     * finishes. Example: with a limit of 140, pasting up to 145 characters cuts the text to 140,
     * moves the cursor to the end and shows 0.
     */
    private inner class ReasonLengthWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            var currentText = s
            if (currentText.length > reasonMaxLength) {
                currentText = currentText.subSequence(0, reasonMaxLength)
                rootView.findViewById<EditText>(ViewIds.transfer_reason).setText(currentText)
                rootView.findViewById<EditText>(ViewIds.transfer_reason).setSelection(currentText.length)
                onFieldLengthExceeded(PaymentFieldType.REASON)
            }
            rootView.findViewById<TextView>(ViewIds.transfer_reason_counter).text = (reasonMaxLength - currentText.length).toString()
        }

    }

    /**
     * Forwards each reason change to the listener, together with the value calculateRemovedLength
     * computed just before the change.
     */
    private inner class ReasonTextWatcher : TextWatcher {
        private var previousLength = 0

        override fun afterTextChanged(editable: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            previousLength = calculateRemovedLength(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            listener?.onFieldValueChanged(PaymentFieldType.REASON, s.toString(), previousLength)
        }
    }

    /**
     * A null interval gives an empty id and an empty title.
     */
    private class IntervalItem(val intervalValue: PaymentSelectableStandingOrderInterval?) : RadioElement() {
        override val id: String get() = intervalValue?.internalKey ?: ""

        override val title: String get() = intervalValue?.longValue ?: ""

    }

    /**
     * Uses the same empty fallbacks as IntervalItem, taking the id from internalKey and the title
     * from value.
     */
    private class DayOfMonthItem(val parameterValue: PaymentSelectableParameter?) : RadioElement() {
        override val id: String get() = parameterValue?.internalKey ?: ""

        override val title: String get() = parameterValue?.value ?: ""
    }

    companion object {
        /**
         * Length of each amount flash, in milliseconds.
         */
        private val FLASH_DURATION = 400L
    }
}
