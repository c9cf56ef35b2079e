/*
 * A FrameLayout form for entering a transaction by hand: an amount with an outgoing/incoming
 * direction, an optional list of split amounts, a category, tags, a note, and a date and time. The
 * form's state lives in fields that the TransactionEditView getters return. Typing a note or an
 * amount updates the note or currentAmount and is reported to the listener. Other actions
 * (category, tags, direction, adding or removing a sum, picking a date) are only reported, so the
 * matching setter must be called to change stored state and widgets. setEnteredAmounts picks the
 * active amount field, so it should run before amounts or currency are written.
 */
package de.veldadex.ui.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.Category3
import app.util.formatAmount
import app.util.normalMediumStyle
import app.util.formatTime
import app.util.observeTextChanges
import app.util.setAmountAndColor
import app.util.setVisible
import app.util.treePathString
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import de.veldadex.util.CurrencyInputWatcher
import de.veldadex.util.configuration.AppThemeManager
import kotlinx.android.synthetic.main.create_offline_transaction_view.view.*
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class CreateOfflineTransactionView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), TransactionEditView {


    /**
     * Watches the split-entry field; its callback counts only while that field is currentEditText,
     * so a detached watcher cannot overwrite currentAmount.
     */
    private val additionalAmountWatcher: CurrencyInputWatcher
    /**
     * Order matters: index 0 is outgoing and index 1 is incoming, and both the spinner callback
     * and setIncoming rely on that mapping.
     */
    private val balanceLabels: MutableList<String> = object : ArrayList<String>() {
        init {
            add(resources.getString(R.string.balance_outgoing))
            add(resources.getString(R.string.balance_incoming))
        }
    }
    private val incomeSpinner: Spinner
    private val sumAdapter: SumAdapter
    private val sumWatcher: CurrencyInputWatcher

    /**
     * The fields from here down hold the state returned by the getters; only setters, the note
     * observer and the active watcher change them.
     */
    private var category: Category3? = null
    private var currentAmount: BigDecimal = BigDecimal.ZERO
    private var currentSum: BigDecimal = BigDecimal.ZERO
    /**
     * Defaults to the moment of construction, which is what the pickers built in init open at
     * until setDate replaces it.
     */
    private var date: Date = Date()
    private var enteredAmounts: List<BigDecimal> = emptyList()
    private var incoming: Boolean = false
    private var listener: TransactionEditView.TransactionEditListener? = null
    private var note: String = ""
    private var tags: List<String> = emptyList()
    private var currency: String = ""
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * The field that accepts typed amounts; assigning it re-enables the EditText, and
     * setEditTextAmount writes only here, doing nothing while it is null.
     */
    private var currentEditText: EditText? = null
        set(value) {
            field = value
            value?.isEnabled = true
        }
    /**
     * When split amounts exist, the main amount field becomes a read-only display of the running
     * sum; assigning it disables the EditText.
     */
    private var currentSumPresenter: EditText? = null
        set(value) {
            field = value
            value?.isEnabled = false
        }

    private var timePickerDialog: TimePickerDialog? = null

    init {
        // Attaches the layout to this view, which must happen before any of the synthetic view
        // references below are used.
        LayoutInflater.from(context).inflate(R.layout.create_offline_transaction_view, this, true)

        val inflater = LayoutInflater.from(context)

        sumAdapter = SumAdapter(inflater)
        // Item ids are simply positions (see getItemId), so an amount's id shifts when an earlier
        // entry is removed.
        sumAdapter.setHasStableIds(true)

        val layoutManager = LinearLayoutManager(context)

        this.create_offline_transaction_view_additional_enter_additionals.layoutManager = layoutManager
        this.create_offline_transaction_view_additional_enter_additionals.adapter = sumAdapter

        // The callback fires for every formatted change but reports only while this field is the
        // active input; in split mode this field shows the sum instead.
        sumWatcher = CurrencyInputWatcher(this.create_offline_transaction_view_sum_controller_amount) {
            if (this.create_offline_transaction_view_sum_controller_amount == currentEditText) {
                listener?.onAmountChanged(it)
                currentAmount = it
            }
        }

        additionalAmountWatcher =
            CurrencyInputWatcher(this.create_offline_transaction_view_additional_enter_amount) {
                if (this.create_offline_transaction_view_additional_enter_amount == currentEditText) {
                    listener?.onAmountChanged(it)
                    currentAmount = it
                }
            }

        val adapter =
            ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, this.balanceLabels)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_view)

        // Only notifies the listener; the list changes when the listener calls setEnteredAmounts.
        this.create_offline_transaction_view_sum_controller_add_new_sum.setOnClickListener { listener?.onAddSumClicked() }

        this.incomeSpinner =
                findViewById<Spinner>(ViewIds.create_offline_transaction_view_sum_controller_income_outgoing)
        this.incomeSpinner.adapter = adapter
        // Starts on outgoing, matching the default value of incoming.
        this.incomeSpinner.setSelection(0)

        this.incomeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Any position above 0, i.e. index 1, means incoming; the stored incoming flag
                // changes only through setIncoming.
                listener?.onIncomingToggled(position > 0)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // An empty selection is reported as outgoing.
                listener?.onIncomingToggled(false)
            }
        }

        observeTextChanges(this.create_offline_transaction_view_note) {
            note = it
            listener?.onNoteChanged(it)
        }

        // A long press opens a popup menu beside the category row.
        this.create_offline_transaction_view_choose_category_layout.setOnLongClickListener {
            val menu = PopupMenu(
                context,
                this.create_offline_transaction_view_choose_category_layout,
                Gravity.END or Gravity.BOTTOM
            )
            menu.inflate(R.menu.menu_transaction_details_category)
            // Every item in this menu is treated as removal, and returning true consumes the
            // click.
            menu.setOnMenuItemClickListener {
                listener?.onRemoveCategoryClicked()
                true
            }
            menu.show()
            true
        }

        this.create_offline_transaction_view_choose_category_layout.setOnClickListener { listener?.onCategoryClicked() }

        this.create_offline_transaction_view_tags_layout.setOnClickListener { listener?.onTagsClicked() }

        this.create_offline_transaction_view_date_value.setOnClickListener { showDatePicker() }

        this.create_offline_transaction_view_time_value.setOnClickListener { showTimePicker() }

        // Built last so the pickers open at the current value of date; setDate rebuilds them
        // later.
        createPickers()
    }

    /**
     * Internal so the picker listeners can refresh the labels without changing the stored date.
     */
    internal fun updateDateText(date: Date) {
        this.create_offline_transaction_view_date_value.text = date.normalMediumStyle
    }

    internal fun updateTimeText(date: Date) {
        this.create_offline_transaction_view_time_value.text = date.formatTime(DateFormat.is24HourFormat(context))
    }

    /**
     * Two different pickers are used for date and time, both starting at the current date.
     */
    private fun createPickers() {

        // One Calendar is shared by both pickers' listeners, so a picked date keeps the picked
        // time and vice versa until setDate builds a new one.
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        calendar.time = this.date

        // Calendar.MONTH is zero-based (January = 0) and is handed to the picker unchanged, so the
        // picker must use the same numbering.
        datePickerDialog = DatePickerDialog.newInstance(
            DateChangeListener(
                calendar,
                this
            ), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        )

        datePickerDialog!!.version = DatePickerDialog.Version.VERSION_2
        datePickerDialog!!.vibrate(false)
        datePickerDialog!!.timeZone = TimeZone.getDefault()

        datePickerDialog!!.setOkText(R.string.interaction_ok)
        datePickerDialog!!.setCancelText(R.string.button_cancel)

        var isDark = true

        // A forced night app theme always gives a dark picker; otherwise the system night flag
        // decides, e.g. uiMode masked to UI_MODE_NIGHT_YES gives dark.
        if (AppThemeManager.getAppTheme(context) == AppThemeManager.ThemeMode.NIGHT ) {
            isDark = true
        } else  {
            isDark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }

        datePickerDialog!!.setThemeDark(isDark)

        // Opens at the hour and minute of date, in 24-hour mode when the device setting asks for
        // it.
        timePickerDialog = TimePickerDialog.newInstance(
            TimeChangeListener(calendar, this),
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(context)
        )

        timePickerDialog!!.version = TimePickerDialog.Version.VERSION_2
        timePickerDialog!!.vibrate(false)

        timePickerDialog!!.setOkText(R.string.interaction_ok)
        timePickerDialog!!.setCancelText(R.string.button_cancel)

        // Same dark-theme rule as the date picker, worked out again for the time picker.
        if (AppThemeManager.getAppTheme(context) == AppThemeManager.ThemeMode.NIGHT ) {
            isDark = true
        } else  {
            isDark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }

        timePickerDialog!!.setThemeDark(isDark)
    }

    /**
     * Shown without a sign flag, colored by direction: leafy green text when incoming, rust
     * otherwise.
     */
    private fun setEditTextAmount(amount: BigDecimal) {
        currentEditText?.setText(formatAmount(amount, this.currency, false))
        currentEditText?.setTextColor(
            if (isIncoming())
                resources.getColor(R.color.leafy)
            else
                resources.getColor(R.color.rust)
        )
    }

    /**
     * Interface Methods
     */

    override fun isIncoming(): Boolean {
        return this.incoming
    }

    override fun getCategory(): Category3? {
        return this.category
    }

    override fun getCurrency(): String {
        return this.currency
    }

    override fun getCurrentAmount(): BigDecimal {
        return this.currentAmount
    }

    override fun getCurrentSum(): BigDecimal {
        return this.currentSum
    }

    override fun getDate(): Date {
        return this.date
    }

    override fun getEnteredAmounts(): List<BigDecimal> {
        return this.enteredAmounts
    }

    override fun getListener(): TransactionEditView.TransactionEditListener? {
        return this.listener
    }

    override fun getNote(): String {
        return this.note
    }

    override fun getTags(): List<String> {
        return this.tags
    }

    override fun hide() {
        visibility = View.GONE
    }

    fun showDatePicker() {
        // Requires the view's context to be a FragmentActivity; any other context fails the cast
        // when the picker is opened.
        this.datePickerDialog?.show((context as FragmentActivity).supportFragmentManager, "datePickerDialog")
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    fun showTimePicker() {
        this.timePickerDialog?.show((getContext() as FragmentActivity).supportFragmentManager, "timePickerDialog")
    }

    override fun setCategory(category: Category3?) {
        this.category = category
        // Exactly one of the placeholder and the filled category row is visible at a time.
        setVisible(this.create_offline_transaction_view_choose_empty_category, category == null)
        setVisible(this.create_offline_transaction_view_category_layout, category != null)
        this.create_offline_transaction_view_category_main.text = category?.name
        this.create_offline_transaction_view_category_sub.text = category?.treePathString()
    }

    override fun setCurrency(currency: String) {
        this.currency = currency
        // Clears the active field to zero in the new currency before the watchers switch currency
        // codes.
        setEditTextAmount(BigDecimal.ZERO)
        this.sumWatcher.setCurrencyCode(currency)
        this.additionalAmountWatcher.setCurrencyCode(currency)
    }

    override fun setCurrentAmount(amount: BigDecimal) {
        this.currentAmount = amount
    }

    override fun setCurrentSum(sum: BigDecimal) {
        this.currentSum = sum
        // Only updates the screen in split mode, where a sum presenter exists; otherwise the sum
        // is just stored.
        this.currentSumPresenter?.setAmountAndColor(sum, this.getCurrency())
    }

    override fun setDate(date: Date) {
        this.date = date
        updateDateText(date)
        updateTimeText(date)
        // Rebuilt so the next opening of either picker starts at the new date instead of the old
        // one.
        createPickers()
    }

    override fun setEnteredAmounts(amounts: List<BigDecimal>) {
        this.enteredAmounts = amounts
        // The split list and its entry row show only when at least one amount exists.
        setVisible(this.create_offline_transaction_view_additional_enter_holder, amounts.isNotEmpty())
        this.sumAdapter.setAmounts(amounts)
        // setAmounts does not notify, so this call is what makes the list redraw.
        this.sumAdapter.notifyDataSetChanged()

        if (amounts.isNotEmpty()) {
            // Both watchers are removed first in each branch, so repeated calls never register a
            // watcher twice on a field.
            this.create_offline_transaction_view_sum_controller_amount.removeTextChangedListener(this.sumWatcher)
            this.create_offline_transaction_view_additional_enter_amount.removeTextChangedListener(
                this.additionalAmountWatcher
            )
            // Split mode: the main field is disabled and shows the sum, while the split-entry
            // field takes input and focus.
            currentSumPresenter = this.create_offline_transaction_view_sum_controller_amount
            currentEditText = this.create_offline_transaction_view_additional_enter_amount
            this.create_offline_transaction_view_additional_enter_amount.addTextChangedListener(
                this.additionalAmountWatcher
            )
            this.create_offline_transaction_view_additional_enter_amount.requestFocus()
        } else {
            // Single mode: the main field takes input and the sum presenter is cleared.
            this.create_offline_transaction_view_sum_controller_amount.removeTextChangedListener(this.sumWatcher)
            this.create_offline_transaction_view_additional_enter_amount.removeTextChangedListener(
                this.additionalAmountWatcher
            )
            currentEditText = this.create_offline_transaction_view_sum_controller_amount
            this.create_offline_transaction_view_sum_controller_amount.addTextChangedListener(
                this.sumWatcher
            )
            this.create_offline_transaction_view_sum_controller_amount.requestFocus()
            // Cleared after currentEditText re-enabled the main field, so the field stays enabled.
            currentSumPresenter = null
        }
    }

    override fun setIncoming(incoming: Boolean) {
        this.incoming = incoming
        // Index 1 is incoming and 0 outgoing; setSelection may also trigger the spinner callback.
        this.incomeSpinner.setSelection(if (incoming) 1 else 0)
        // Both watchers get the same sign, e.g. incoming gives "+" on both fields.
        this.sumWatcher.numberSigned = if (incoming) "+" else "-"
        this.additionalAmountWatcher.numberSigned = if (!incoming) "-" else "+"
        // Rewrites the active field so its color follows the new direction.
        setEditTextAmount(getCurrentAmount())
    }

    override fun setListener(listener: TransactionEditView.TransactionEditListener?) {
        this.listener = listener
    }

    override fun setNote(note: String) {
        this.note = note
        this.create_offline_transaction_view_note.setText(note)
    }

    override fun setTags(tags: List<String>) {
        this.tags = tags

        setVisible(this.create_offline_transaction_view_empty_tags, tags.isEmpty())
        setVisible(this.create_offline_transaction_tags_container, !tags.isEmpty())

        // Cleared on every call, so an empty list leaves the tag view empty and only the
        // placeholder shows.
        this.create_offline_transaction_tags_edit_text.reset()

        if (!tags.isEmpty()) {
            this.create_offline_transaction_tags_edit_text.apply {
                // Tags are shown read-only here; changes go through onTagsClicked.
                setEditable(false)
                setTagList(
                    tags.map { it }
                )
            }
        }
    }

    /**
     * Private SumAdapter
     */

    private inner class SumAdapter(private val inflater: LayoutInflater) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Holds the split amounts shown in the list, replaced wholesale by setAmounts.
         */
        private var amounts: List<BigDecimal> = emptyList()

        fun setAmounts(amounts: List<BigDecimal>) {
            this.amounts = amounts
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItemCount(): Int {
            return this.amounts.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            if (holder is SumViewHolder) {
                holder.bind(
                    amounts[position]
                )
            }
        }

        override fun getItemViewType(position: Int): Int {
            // All rows share one layout, so there is a single view type.
            return 0
        }

        override fun onCreateViewHolder(parentViewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SumViewHolder(inflater.inflate(R.layout.create_offline_transaction_view_sum_item, parentViewGroup, false))
        }

        inner class SumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind(balance: BigDecimal) {
                // The delete button reports the amount itself rather than its position, and
                // removal happens only once the listener sends a new list.
                itemView.findViewById<ImageView>(ViewIds.create_offline_transaction_view_sum_item_delete)
                    .setOnClickListener { listener?.onSumRemoved(balance) }
                itemView.findViewById<TextView>(ViewIds.create_offline_transaction_view_sum_item_amount)
                    .setAmountAndColor(balance, currency)
            }
        }
    }


}
