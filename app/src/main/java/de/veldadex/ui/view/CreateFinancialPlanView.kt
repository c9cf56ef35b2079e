/*
 * Renders and drives the form for creating or editing a financial plan. A host assigns the
 * FinancialPlanEditView properties, and each setter stores the value and redraws the matching
 * widgets. User actions such as typing an amount or picking a category, recurrence, date, title,
 * transaction, replacement or dismissal are reported through listener rather than applied
 * directly, so the screen changes only when the host assigns the property again. The form unlocks
 * in stages: the interval row needs a category, and the amount, title, date, income/outgoing and
 * transaction controls need a recurrence. Spinner callbacks are filtered by touch flags so that
 * the code's own setSelection calls are not reported back as user choices.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.BankAccountRecord
import app.data.model.Transaction2
import app.banking.mapping.toBigDecimal
import app.util.runAsync as asSingle
import app.util.formatAmount
import app.util.financialPlanDate
import app.util.financialCategory
import app.util.financialRecurrence
import app.util.externalInfos
import app.util.isEndDatePassed
import app.util.setFinancialCategoryIcon
import app.util.setFinancialPlanExternalState
import app.util.setAmountAndColor
import app.util.setVisible
import app.util.toEditable
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.FinancialCategory
import de.veldadex.kernel.banking.FinancialRecurrence
import de.veldadex.kernel.banking.PlanDateType
import de.veldadex.ui.model.SwitchResult
import de.veldadex.ui.view.FinancialPlanEditView.EditMode
import de.veldadex.ui.widget.radiobuttondialog.FinancialRecurrenceItem
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAlertDialog
import de.veldadex.util.CurrencyInputWatcher
import de.veldadex.util.configuration.AppThemeManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class CreateFinancialPlanView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), FinancialPlanEditView {

    /**
     * The setter stores the value first, then redraws the amount so its colour and the
     * income/outgoing spinner follow it; the view never assigns this itself, and a spinner pick is
     * only reported through onIncomeToggled.
     */
    override var isIncome: Boolean = false
        set(value) {
            field = value
            updateAmount(selectedAmount, value)
        }
    /**
     * Null and empty both display the title hint; the title dialog reports edits through
     * onTitleChanged and does not assign this property.
     */
    override var enteredTitle: String? = null
        set(value) {
            field = value
            updateTitle(value)
        }
    /**
     * In contract modes this switches between the replace-cost entry and the replacement card, and
     * fills the card when the value is non-null.
     */
    override var replacementFinancialPlan: BankAccountRecord? = null
        set(value) {
            field = value
            updateReplacementPlan(value)
        }

    /**
     * Besides the label, the setter adds or removes the "no date" spinner option, so clearing is
     * offered only while a date is set.
     */
    override var selectedDate: Date? = null
        set(value) {
            field = value
            updateRenewalDate(value)
        }

    override var listener: FinancialPlanEditView.FinancialPlanEditListener? = null

    /**
     * Assigning a mode reapplies the action bar title and the contract-only rows; the initial
     * CREATE value does not run the setter, so those rows keep their layout defaults until a mode
     * is assigned.
     */
    override var viewType = EditMode.CREATE
        set(value) {
            field = value
            applyViewType(value)
        }

    /**
     * Null resets the label and icon and locks the interval row; a non-null category also supplies
     * the options of the interval dialog.
     */
    override var financialCategory: FinancialCategory? = null
        set(value) {
            field = value
            updateCategory(value)
        }

    /**
     * Gates most of the form: the amount, title, date, transaction and income/outgoing controls
     * stay disabled and grey while this is null.
     */
    override var financialRecurrence: FinancialRecurrence? = null
        set(value) {
            field = value
            updateRecurrence(value)
        }

    override var selectedTransaction: Transaction2? = null
        set(value) {
            field = value
            updateTransaction(value)
        }

    /**
     * Redraws using the current isIncome; with no recurrence the amount is shown grey whatever its
     * sign.
     */
    override var selectedAmount: BigDecimal = BigDecimal.ZERO
        set(value) {
            field = value
            updateAmount(value, isIncome)
        }

    /**
     * The setter does not run for the initial false, so init applies that default visibility
     * separately.
     */
    override var transactionsAvailable: Boolean = false
        set(value) {
            field = value
            setVisible(find<LinearLayout>(ViewIds.create_financial_plan_select_transaction_layout), value)
        }

    /**
     * Id-to-view cache used by find, created on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Set by the touch listeners and cleared after each selection callback, so onItemSelected can
     * tell a user pick from a setSelection call made by this class.
     */
    private var incomingOutgoingSpinnerTouched = false
    private var dateSpinnerTouched = false
    /**
     * Midnight calendar that seeds the date picker and receives the picked day; it is kept between
     * pickers so the next one opens on the last chosen date, and it is cleared when "no date" is
     * picked.
     */
    private var today: Calendar? = null
    /**
     * Built on first use and reused for later dismiss requests.
     */
    private var dismissDialog: Dialog? = null
    /**
     * Inflated once and reattached to each new amount dialog; its EditText keeps amountTextWatcher
     * for the view's whole lifetime.
     */
    private val amountDialogView: View
    /**
     * Non-null while an amount dialog is open; the dismiss listener clears it, and only then can
     * the next dialog open.
     */
    private var amountDialog: AlertDialog? = null

    /**
     * Holds the subscription for the replacement card's external state; it is replaced for each
     * non-null replacement so a result for an older plan cannot reach the card.
     */
    private var disposables: CompositeDisposable? = null

    private val amountTextWatcher: CurrencyInputWatcher
    private var dateAdapter: DateSpinnerAdapter? = null
    /**
     * Its options come from the selected category's recurrences through updateCategory.
     */
    private lateinit var recurrenceDialog: RadioButtonListAlertDialog<FinancialRecurrenceItem>
    private lateinit var metadataAdapter: MetadataAdapter

    /**
     * Wires the listeners and sets the locked starting state: the interval, transaction, amount
     * and title controls and both spinners start non-clickable, and updateCategory and
     * updateRecurrence unlock them.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.create_financial_plan_view, this, true)

        // This is passed as parent only for layout params; attachToRoot false keeps the view out
        // of the form until a dialog adopts it.
        amountDialogView = layoutInflater.inflate(R.layout.edit_amount_dialog, this, false)
        val amountEditText = amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text)!!
        // Each edit is reported to the listener as it is typed, so the amount dialog's buttons
        // only need to close it; input and display use EUR throughout this view.
        amountTextWatcher = CurrencyInputWatcher(amountEditText,
                inputCurrency = "EUR",
                doOnChanged = { listener?.onAmountChanged(it) })

        amountEditText.addTextChangedListener(amountTextWatcher)

        find<TextView>(ViewIds.financial_category).setOnClickListener { listener?.onCategoryClicked() }

        val recurrenceBuilder = RadioButtonListAlertDialog.Builder<FinancialRecurrenceItem>(context)
        recurrenceBuilder.setTitleResId(R.string.Payment_IntervalInfo_Title)
        recurrenceBuilder.setOnSelectedListener { listener?.onRecurrenceSelected(it.financialRecurrence) }
        recurrenceDialog = recurrenceBuilder.build()

        find<TextView>(ViewIds.interval).setOnClickListener {
            recurrenceDialog.show()
            // The dialog is shown first and the current recurrence is then preselected; when none
            // is set, select is not called.
            financialRecurrence?.let { recurrenceDialog.select(FinancialRecurrenceItem(it)) }
        }

        // Locked until updateCategory or updateRecurrence enables these controls.
        find<TextView>(ViewIds.interval).isClickable = false
        find<TextView>(ViewIds.select_transaction).isClickable = false
        find<TextView>(ViewIds.select_transaction).setOnClickListener { listener?.onChooseTransactionClicked() }

        find<TextView>(ViewIds.amount).setOnClickListener { showAmountDialog() }
        find<TextView>(ViewIds.amount).isClickable = false

        setupIncomingOutgoingSpinner()

        find<RelativeLayout>(ViewIds.create_financial_plan_icon_title_layout).setOnClickListener { showTitleDialog() }
        find<RelativeLayout>(ViewIds.create_financial_plan_icon_title_layout).isClickable = false
        find<TextView>(ViewIds.title).setTextColor(resources.getColor(R.color.ash))

        // The transactionsAvailable setter does not run for its initial value, so that visibility
        // is applied here.
        setVisible(find<LinearLayout>(ViewIds.create_financial_plan_select_transaction_layout), transactionsAvailable)

        find<LinearLayout>(ViewIds.create_financial_plan_show_transaction_layout).setOnClickListener { listener?.onSelectedTransactionClicked() }

        find<TextView>(ViewIds.create_financial_plan_dismiss_contract_textview).setOnClickListener { showDismissConfirmation() }

        find<LinearLayout>(ViewIds.create_financial_plan_replace_cost_layout).setOnClickListener { listener?.onReplaceCostClicked() }

        // Removal is only reported; the card switches back to the replace-cost entry when the host
        // assigns replacementFinancialPlan.
        find<ImageView>(ViewIds.create_financial_plan_trash_merging_icon).setOnClickListener { this.listener?.onReplacementChanged(null) }

        setupDateSpinner()

        metadataAdapter = MetadataAdapter(layoutInflater)
        metadataAdapter.setHasStableIds(true)

        find<RecyclerView>(ViewIds.create_financial_plan_metadata_list).layoutManager = LinearLayoutManager(context)
        // Nested scrolling is off and the size is not fixed, so the list sizes itself to its rows
        // instead of scrolling on its own.
        find<RecyclerView>(ViewIds.create_financial_plan_metadata_list).isNestedScrollingEnabled = false
        find<RecyclerView>(ViewIds.create_financial_plan_metadata_list).setHasFixedSize(false)
        find<RecyclerView>(ViewIds.create_financial_plan_metadata_list).adapter = metadataAdapter
    }

    // Looks up child views once and caches them by id.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> find(id: Int): T {
        // A view found as null cannot be told apart from an uncached id, so missing ids are looked
        // up again on every call. Because the cast to T is unchecked, a wrong type argument fails
        // only where the caller uses the result as that type.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T
    }

    /**
     * Replaces all rows and rebinds the whole list.
     */
    override fun setContractMetaData(metaData: List<Pair<String, String>>) {
        metadataAdapter.setFields(metaData)
    }

    /**
     * Returns the list last passed to setFields, or an empty list before any call.
     */
    override fun getContractMetaData(): List<Pair<String, String>> {
        return metadataAdapter.getFields()
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    private fun showAmountDialog() {
        // Prevents a second amount dialog while one is open.
        if (amountDialog != null) {
            return
        }

        // A View can have only one parent, so the reused view is detached from the previous
        // dialog's container before setView attaches it again.
        if (amountDialogView.parent != null) {
            (amountDialogView.parent as FrameLayout).removeView(amountDialogView)
        }

        // Prefilled with the current amount formatted as EUR and coloured leafy for income or rust
        // for outgoing, the same as the form row.
        val formattedAmount = selectedAmount.formatAmount("EUR")
        amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).text = formattedAmount.toEditable()
        amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).setTextColor(resources.getColor(if (isIncome) R.color.leafy else R.color.rust))

        // Both buttons only close the dialog, because the amounts were already reported while
        // typing; dismissing by any route clears amountDialog.
        amountDialog = AlertDialog.Builder(context)
                .setTitle(R.string.FinancialPlan_EditAmount_Title)
                .setView(amountDialogView)
                .setPositiveButton(R.string.interaction_ok) { di, which ->
                    amountDialog?.dismiss()
                }
                .setNegativeButton(R.string.button_cancel) { di, which ->
                    amountDialog?.dismiss()
                }
                .setOnDismissListener {
                    amountDialog = null
                }
                .create()

        // Forces the keyboard open as soon as the dialog appears.
        amountDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        amountDialog?.show()
    }

    private fun showTitleDialog() {
        // A new view and dialog are built on every call.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.edit_textfield_dialog, this, false)
        val titleEditText = dialogView.findViewById<EditText>(ViewIds.title_edit_text)

        titleEditText.text = enteredTitle?.toEditable()
        // Places the cursor after the existing title, or at 0 when there is none.
        titleEditText.setSelection(enteredTitle?.length ?: 0)

        val builder = AlertDialog.Builder(context)

        // OK reports the raw text, which may be empty; once the host assigns it, updateTitle shows
        // the hint for an empty title.
        builder
                .setTitle(R.string.FinancialPlan_EditTitle_Title)
                .setView(dialogView)
                .setPositiveButton(R.string.interaction_ok, { dialog, which ->
                    this.listener?.onTitleChanged(titleEditText.text.toString())
                    dialog.dismiss()
                })
                .setNegativeButton(R.string.button_cancel, DismissClickListener)
                .create()
                .apply {
                    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                    show()
                }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupIncomingOutgoingSpinner() {
        // Index 0 is outgoing and index 1 is incoming; onItemSelected maps position > 0 to income,
        // and updateAmount selects 1 for income.
        val incomingOutgoingList = listOf(resources.getString(R.string.balance_outgoing), resources.getString(R.string.balance_incoming))

        val dataAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, incomingOutgoingList)
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_view)

        find<Spinner>(ViewIds.create_financial_plan_spinner_incoming_outgoing).adapter = dataAdapter
        find<Spinner>(ViewIds.create_financial_plan_spinner_incoming_outgoing).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                // updateAmount calls setSelection on this spinner, which also arrives here;
                // without the touched flag, those programmatic selections would be reported back
                // as toggles.
                if (incomingOutgoingSpinnerTouched) {
                    listener?.onIncomeToggled(position > 0)
                }

                incomingOutgoingSpinnerTouched = false
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        // Any touch event arms the flag, and returning false lets the spinner still handle the
        // touch.
        find<Spinner>(ViewIds.create_financial_plan_spinner_incoming_outgoing).setOnTouchListener { v, event ->
            incomingOutgoingSpinnerTouched = true
            false
        }

        // Locked and tinted ash until a recurrence is chosen, like the other disabled controls.
        find<Spinner>(ViewIds.create_financial_plan_spinner_incoming_outgoing).isEnabled = false
        find<Spinner>(ViewIds.create_financial_plan_spinner_incoming_outgoing).isClickable = false

        find<Spinner>(ViewIds.create_financial_plan_spinner_incoming_outgoing).background.setColorFilter(resources.getColor(R.color.ash), PorterDuff.Mode.SRC_IN)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupDateSpinner() {
        // Position 0 is a blank placeholder that stays selected between uses and is hidden in the
        // dropdown. Positions 1 and 2 open the picker for renew or end dates, and
        // updateDateAdapter appends a fourth "no date" entry only while a date is set.
        val dateList = mutableListOf(
                "",
                resources.getString(R.string.FinancialPlan_SelectDate_Renews),
                resources.getString(R.string.FinancialPlan_SelectDate_Ends))
        dateAdapter = DateSpinnerAdapter(context, R.layout.transparent_text_view, dateList)
        dateAdapter?.resetHiddenPosition()
        dateAdapter?.setDropDownViewResource(R.layout.spinner_dropdown_item_view)

        find<Spinner>(ViewIds.date_spinner).adapter = dateAdapter
        find<Spinner?>(ViewIds.date_spinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                // Only user picks act. For example, tapping "Ends" gives position 2 and opens the
                // picker with ENDS, while position 3 clears today and reports a null date and
                // type.
                if (dateSpinnerTouched) {
                    when (position) {
                        1 -> showDatePicker(PlanDateType.RENEWS)
                        2 -> showDatePicker(PlanDateType.ENDS)
                        3 -> {
                            today = null
                            listener?.onDateSelected(null, null)
                        }
                    }
                    // Returning to the blank entry lets the same option be chosen again, because
                    // reselecting the current position does not fire onItemSelected.
                    find<Spinner>(ViewIds.date_spinner).setSelection(0)
                }

                dateSpinnerTouched = false
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        find<Spinner?>(ViewIds.date_spinner)?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Only ACTION_UP arms this flag, whereas the income spinner arms on any touch.
                dateSpinnerTouched = true
            }
            false
        }

        find<Spinner>(ViewIds.date_spinner).isEnabled = false
        find<Spinner>(ViewIds.date_spinner).isClickable = false
    }

    private fun showDismissConfirmation() {
        // Built lazily once; the isShowing check below stops a second show while it is open.
        if (dismissDialog == null) {
            dismissDialog = AlertDialog.Builder(context)
                    .setTitle(R.string.FinancialPlan_InboxContracts_DismissOne_Alert_Title)
                    .setMessage(R.string.FinancialPlan_InboxContracts_DismissOne_Alert_Message)
                    .setNegativeButton(R.string.no, DismissContractClickListener)
                    .setPositiveButton(R.string.yes) { dialog, which ->
                        dialog.dismiss()
                        // The dialog is closed before the listener is told.
                        listener?.onDismissConfirmed()
                    }.create()
        }

        if (dismissDialog?.isShowing == true) {
            return
        }

        dismissDialog?.show()
    }

    private fun applyViewType(type: EditMode) {
        // Every mode other than CREATE and EDIT gets the add-contract title.
        val titleResId = when (type) {
            EditMode.CREATE -> R.string.FinancialPlan_CreateNew_Title
            EditMode.EDIT -> R.string.FinancialPlan_Edit_Title
            else -> R.string.FinancialPlan_DetailView_AddContract_Title
        }

        // The title is skipped when the context is not an AppCompatActivity or has no support
        // action bar.
        val baseActivity = context as? AppCompatActivity
        val actionBar = baseActivity?.supportActionBar
        actionBar?.setTitle(titleResId)

        // Dismissal is offered only for CONTRACT_EDIT.
        setVisible(find<TextView>(ViewIds.create_financial_plan_dismiss_contract_textview), type == EditMode.CONTRACT_EDIT)

        // Uses the same rule as updateReplacementPlan: in contract modes exactly one of the
        // replace-cost entry and the replacement card is visible, so the outcome is the same
        // whichever of the two properties is assigned last.
        setVisible(find<LinearLayout>(ViewIds.create_financial_plan_replace_cost_layout),
                (type == EditMode.SUGGESTED_CONTRACT_EDIT || type == EditMode.CONTRACT_EDIT)
                        && replacementFinancialPlan == null)

        setVisible(find<LinearLayout>(ViewIds.create_financial_plan_replace_layout),
                (type == EditMode.SUGGESTED_CONTRACT_EDIT || type == EditMode.CONTRACT_EDIT)
                        && replacementFinancialPlan != null)

        // The income/outgoing choice is hidden in both contract modes.
        setVisible(find<Spinner>(ViewIds.create_financial_plan_spinner_incoming_outgoing),
                if (type == EditMode.SUGGESTED_CONTRACT_EDIT || type == EditMode.CONTRACT_EDIT) {
                    false
                } else {
                    true
                })
    }

    private fun updateTitle(value: String?) {
        // An empty string is treated like null so that the hint shows.
        val notEmpty = value?.let {
            if (it.isNotEmpty()) {
                it
            } else {
                null
            }
        }

        val text = notEmpty ?: resources.getString(R.string.FinancialPlan_Title_Hint)
        find<TextView>(ViewIds.title).text = text
    }

    private fun resetToday() {
        // Midnight of the current day in the default time zone, so a picked day becomes a Date
        // with no time part.
        today = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    private fun updateCategory(value: FinancialCategory?) {
        if (value != null) {
            // A subcategory is shown through a format string with its parent's name, looked up by
            // identifier, and its own name; a top-level category shows its name alone.
            find<TextView>(ViewIds.financial_category).text = if (value.parentCategoryIdentifier.isNotEmpty()) {
                resources.getString(R.string.FinancialPlan_DetailView_CategoryText,
                        BankingKernelProvider.bankingAPI.financialCategory(value.parentCategoryIdentifier)?.name,
                        value.name)
            } else {
                value.name
            }
            find<ImageView>(ViewIds.icon).setFinancialCategoryIcon(value.icon)
            // Replaces the interval dialog's options; a null category leaves the previous options
            // in place.
            recurrenceDialog.setElements(value.recurrences.map { FinancialRecurrenceItem(it) })
        } else {
            find<TextView>(ViewIds.financial_category).text = resources.getString(R.string.FinancialPlan_ChooseCategory_Title)
            find<ImageView>(ViewIds.icon).setImageDrawable(null)
        }

        // The interval can be chosen only after a category is set.
        find<TextView>(ViewIds.interval).isClickable = value != null
        find<TextView>(ViewIds.interval).setTextColor(resources.getColor(if (value != null) R.color.coal else R.color.ash))
    }

    private fun updateDateAdapter(value: Date?) {
        // The count checks keep the option from being added twice or removed when absent. For
        // example, with no date there are 3 entries; setting a date adds "no date" as position 3,
        // which the spinner listener maps to clearing.
        if (value == null && dateAdapter?.count == 4) {
            dateAdapter?.remove(resources.getString(R.string.FinancialPlan_SelectDate_NoDate))
            dateAdapter?.notifyDataSetChanged()
        } else if (value != null && dateAdapter?.count == 3) {
            dateAdapter?.add(resources.getString(R.string.FinancialPlan_SelectDate_NoDate))
            dateAdapter?.notifyDataSetChanged()
        }
    }

    private fun updateRecurrence(value: FinancialRecurrence?) {
        // Shows the recurrence name or, when none is set, the prompt.
        find<TextView>(ViewIds.interval).text = value?.name
                ?: resources.getString(R.string.FinancialPlan_SelectRecurrence_Title)

        // Everything below is enabled and darkened only once a recurrence is set, and greyed and
        // locked again when it becomes null.
        find<TextView>(ViewIds.select_transaction).isClickable = value != null
        find<TextView>(ViewIds.select_transaction).setTextColor(resources.getColor(if (value != null) R.color.coal else R.color.ash))

        find<TextView>(ViewIds.amount).isClickable = value != null

        find<Spinner>(ViewIds.create_financial_plan_spinner_incoming_outgoing).isEnabled = value != null
        find<Spinner>(ViewIds.create_financial_plan_spinner_incoming_outgoing).isClickable = value != null
        find<Spinner>(ViewIds.create_financial_plan_spinner_incoming_outgoing).background.setColorFilter(resources.getColor(if (value != null) R.color.coal else R.color.ash), PorterDuff.Mode.SRC_IN)

        find<TextView>(ViewIds.title).setTextColor(resources.getColor(if (value != null) R.color.coal else R.color.ash))

        find<RelativeLayout>(ViewIds.create_financial_plan_icon_title_layout).isClickable = value != null

        find<Spinner>(ViewIds.date_spinner).isEnabled = value != null
        find<Spinner>(ViewIds.date_spinner).isClickable = value != null
        find<TextView>(ViewIds.renewal_date).setTextColor(resources.getColor(if (value == null) R.color.ash else R.color.coal))

    }

    private fun updateRenewalDate(value: Date?) {
        updateDateAdapter(value)
        find<TextView>(ViewIds.renewal_date).text = value?.let {
            // A date at the largest representable instant is not before Date(Long.MAX_VALUE), so
            // it shows the select-date prompt just as null does.
            if (it.before(Date(Long.MAX_VALUE))) {
                it.financialPlanDate
            } else {
                resources.getString(R.string.FinancialPlan_SelectDate_Title)
            }
        }
                ?: resources.getString(R.string.FinancialPlan_SelectDate_Title)
    }

    private fun updateTransaction(value: Transaction2?) {
        // Only whether a transaction is set affects this label; its contents are not shown here.
        find<TextView>(ViewIds.select_transaction).text = value?.let {
            resources.getString(R.string.FinancialPlan_SelectDifferentTransaction_Title)
        }
                ?: resources.getString(R.string.FinancialPlan_SelectTransaction_Title)

        setVisible(find<LinearLayout>(ViewIds.create_financial_plan_show_transaction_layout), value != null)
    }

    private fun updateAmount(value: BigDecimal, income: Boolean) {
        // Stays ash without a recurrence; otherwise the colour follows the income flag.
        find<TextView>(ViewIds.amount).setTextColor(resources.getColor(
                if (financialRecurrence == null) {
                    R.color.ash
                } else {
                    if (income) R.color.leafy else R.color.rust
                }
        ))

        find<TextView>(ViewIds.amount).text = value.formatAmount("EUR")
        // Uses the isIncome field, which both callers have already updated; the resulting
        // onItemSelected is ignored because the touch flag is not set.
        find<Spinner>(ViewIds.create_financial_plan_spinner_incoming_outgoing).setSelection(if (isIncome) 1 else 0)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateReplacementPlan(replacementFinancialPlan: BankAccountRecord?) {
        setVisible(find<LinearLayout>(ViewIds.create_financial_plan_replace_cost_layout),
                (viewType == EditMode.CONTRACT_EDIT || viewType == EditMode.SUGGESTED_CONTRACT_EDIT)
                        && replacementFinancialPlan == null)

        setVisible(find<LinearLayout>(ViewIds.create_financial_plan_replace_layout),
                (viewType == EditMode.CONTRACT_EDIT || viewType == EditMode.SUGGESTED_CONTRACT_EDIT)
                        && replacementFinancialPlan != null)

        // Inside apply, this.financialCategory and this.financialRecurrence read the record's
        // fields, not the view's properties.
        replacementFinancialPlan?.apply {
            // Drops any pending external-state result for a previously shown plan before
            // subscribing again.
            disposables?.dispose()
            disposables = CompositeDisposable()

            // The record must have a category, because !! throws otherwise.
            find<ImageView>(ViewIds.financial_plan_item_category_icon).setFinancialCategoryIcon(this.financialCategory!!.icon)
            find<TextView>(ViewIds.financial_plan_item_alias_name).text = this.alias
            find<TextView>(ViewIds.financial_plan_item_balance).setAmountAndColor(this.toBigDecimal(), "EUR")

            setVisible(find<TextView>(ViewIds.financial_plan_item_reason), false)
            setVisible(find<TextView>(ViewIds.financial_plan_item_recurrence), true)

            find<TextView>(ViewIds.financial_plan_item_recurrence).text = this.financialRecurrence?.name
            // The end/renew label starts hidden; the subscription below hands each external state
            // and the record to setFinancialPlanExternalState on the main thread so it can touch
            // the view.
            setVisible(find<TextView>(ViewIds.financial_plan_item_end_renew_date), false)

            disposables?.add(asSingle(ExternalStateMapper).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        find<TextView>(ViewIds.financial_plan_item_end_renew_date).setFinancialPlanExternalState(it, this)
                    }))

            // A plan whose end date has passed gets a greyed card and recurrence badge.
            if (this.isEndDatePassed) {
                find<LinearLayout>(ViewIds.financial_plan_item_clicks_layout).setBackgroundColor(resources.getColor(R.color.white_31))
                find<TextView>(ViewIds.financial_plan_item_recurrence).setTextColor(resources.getColor(R.color.ash))
                find<TextView>(ViewIds.financial_plan_item_recurrence).background = resources.getDrawable(R.drawable.financial_plan_end_renew_grey_background)
            }

            // The affiliate area is always hidden on this card.
            setVisible(find<LinearLayout>(ViewIds.financial_plan_item_affiliate_link_click_area), false)
        }
    }

    private fun showDatePicker(type: PlanDateType) {
        // Created lazily, so the first picker opens on today.
        if (today == null) {
            resetToday()
        }

        // today is non-null after the check above, so the 0 fallbacks for year, month and day are
        // not used.
        val datePickerDialogView = DatePickerDialog.newInstance(
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                        // Writes the picked day into today and keeps midnight; monthOfYear is set
                        // unchanged, matching the Calendar.MONTH value passed as the initial
                        // month.
                        today?.apply {
                            set(Calendar.YEAR, year)
                            set(Calendar.MONTH, monthOfYear)
                            set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        }

                        // getTime yields a new Date, so later changes to today do not alter what
                        // the listener received.
                        listener?.onDateSelected(today?.time, type)
                    }
                },
                today?.get(Calendar.YEAR) ?: 0,
                today?.get(Calendar.MONTH) ?: 0,
                today?.get(Calendar.DAY_OF_MONTH) ?: 0
        )

        datePickerDialogView.setVersion(DatePickerDialog.Version.VERSION_2)
        datePickerDialogView.vibrate(false)
        datePickerDialogView.setTimeZone(TimeZone.getDefault())
        datePickerDialogView.setOkText(R.string.interaction_ok)
        datePickerDialogView.setCancelText(R.string.button_cancel)
        // Dark when either the app theme is NIGHT or the system is in night mode.
        datePickerDialogView.setThemeDark(
                AppThemeManager.getAppTheme(context) == AppThemeManager.ThemeMode.NIGHT
                        || resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)

        // Requires the view to be hosted directly in a FragmentActivity; any other context fails
        // this cast.
        datePickerDialogView.show((context as androidx.fragment.app.FragmentActivity).supportFragmentManager, "datePickerDialog")
    }

    /**
     * A lenient Calendar rolls day overflow into the next month; for example, 31 January + 1
     * resolves to 1 February.
     */
    fun getTomorrow(): Calendar {
        return Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, get(Calendar.DAY_OF_MONTH) + 1)
            set(Calendar.HOUR, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    /**
     * Maps a plan to its external infos and is the function handed to asSingle for the replacement
     * card.
     */
    private object ExternalStateMapper : Function1<BankAccountRecord, SwitchResult> {
        override fun invoke(plan: BankAccountRecord): SwitchResult {
            return plan.externalInfos;
        }
    }

    /**
     * Stateless listener that only closes the dialog; the title dialog uses it for cancel.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Stateless listener that only closes the dialog; the dismiss confirmation uses it for "no".
     */
    private object DismissContractClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Hides the entry at hiddenPosition, which is 0 here, from the dropdown while it stays
     * selectable from code.
     */
    private inner class DateSpinnerAdapter(context: Context, viewResId: Int, objects: List<String>)
        : ArrayAdapter<String>(context, viewResId, objects) {

        private var hiddenPosition = 0

        fun resetHiddenPosition() {
            hiddenPosition = 0
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            if (position == hiddenPosition) {
                // A zero-height view marked GONE makes the row take no space in the dropdown.
                return TextView(context).apply {
                    visibility = View.GONE
                    height = 0
                    setVisibility(View.GONE)
                }
            } else {
                // Passing null instead of convertView keeps a recycled hidden row from being
                // reused for a visible entry.
                return super.getDropDownView(position, null, parent)
            }
        }
    }

    /**
     * Lists the contract metadata pairs using a single row type.
     */
    private inner class MetadataAdapter(private val inflater: LayoutInflater) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var fields: List<Pair<String, String>> = emptyList()

        fun setFields(fields: List<Pair<String, String>>) {
            this.fields = fields
            notifyDataSetChanged()
        }

        fun getFields(): List<Pair<String, String>> {
            return this.fields
        }

        override fun getItemCount(): Int {
            return fields.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is MetadataViewHolder) {
                holder.bind(fields[position])
            }
        }

        override fun getItemId(position: Int): Long {
            return when (getItemViewType(position)) {
                1 -> super.getItemId(position)
                else -> super.getItemId(position)
            }
        }

        /**
         * Always 1, the only type onCreateViewHolder accepts; any other type throws there.
         */
        override fun getItemViewType(position: Int): Int {
            return 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> MetadataViewHolder(inflater.inflate(R.layout.metadata_transaction_field, parent, false))
                else -> throw RuntimeException("There is no type that matches the type $viewType, make sure you are using types correctly.")
            }
        }

        private inner class MetadataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The caption and value texts come from the caption() and value() functions called on
             * the pair.
             */
            fun bind(field: Pair<String, String>) {
                itemView.findViewById<TextView>(ViewIds.metadata_field_caption).apply {
                    text = field.caption()
                }

                itemView.findViewById<TextView>(ViewIds.metadata_field_value).apply {
                    text = field.value()
                }
            }
        }

    }

    companion object
}
