/*
 * Renders a filter panel for transaction lists and turns every control change into a call on
 * FiltersListener; the view never filters transactions itself. applyFilters is the entry point: it
 * stores the incoming TransactionFilter, then sets up the accounts row, five option spinners, the
 * timeframe spinner with its two date pickers, and a 0 to 1000 amount range bar. Each control is
 * pre-selected from that filter and hidden unless the screen's additionalFilters lists its filter
 * class. All spinners share one view-holder class; their adapters map positions straight to enum
 * constants, except the timeframe adapter, whose list is built from the current month. Date picks
 * come back through onDateSet, which asks the listener for a new timeframe filter and moves the
 * timeframe spinner to match, using skipTimeframeSelection to mute the callback that move causes.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.appyvet.rangebar.RangeBar
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.databinding.SpinnerFilterItemBinding
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.AmountRangeTransactionFilter
import app.transaction.filter.BalanceTransactionFilter
import app.transaction.filter.CategorizedTransactionFilter
import app.transaction.filter.ContractedTransactionFilter
import app.transaction.filter.TaggedTransactionFilter
import app.transaction.filter.TimeframeTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.UpcomingTransactionFilter
import app.transaction.filter.asAccountFilter
import app.transaction.filter.asAmountRangeFilter
import app.transaction.filter.asBalanceFilter
import app.transaction.filter.asTimeframeFilter
import app.transaction.filter.categorizedFilter
import app.transaction.filter.contractsFilter
import app.transaction.filter.taggedFilter
import app.transaction.filter.upcomingFilter
import app.format.token.UiFormatter
import de.veldadex.ui.view.FiltersContract.FiltersListener
import de.veldadex.ui.view.TransactionListView2.ScreenType as Screen
import de.veldadex.util.configuration.AppThemeManager
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Must be created with an AppCompatActivity context, because init casts the context to read the
 * support action bar, and the date-label touch handlers later cast it to FragmentActivity to show
 * dialogs. The view implements OnDateSetListener itself, so both the from and until pickers report
 * to the same onDateSet.
 */
class FiltersView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), FiltersContract, DatePickerDialog.OnDateSetListener {

    /**
     * Built from the view's own context; each spinner adapter receives it to inflate its rows.
     */
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Receives every filter change and button press. All calls on it are null-safe, so with no
     * listener set the controls still move but nothing is reported.
     */
    override var listener: FiltersListener? = null

    /**
     * Decided once in init and passed to every date picker through setThemeDark.
     */
    private var isDarkMode: Boolean = false

    /**
     * Cached in init; show fetches it again if it is still null at that point.
     */
    private var actionBar: ActionBar? = null

    /**
     * Filter last passed to applyFilters. Only setupAccountsVisibility reads it, so it has to be
     * stored before that call runs.
     */
    private var currentFilter: TransactionFilter? = null

    /**
     * Kept as a field because onDateSet must find the spinner position of a timeframe option, and
     * positions in this adapter do not follow enum ordinals. It is null until applyFilters has
     * run, and onDateSet dereferences it with !!.
     */
    private var timeframeAdapter: TimeframeAdapter? = null

    /**
     * One-shot flag: onDateSet raises it, and the next onItemSelected of the timeframe spinner
     * clears it and returns.
     */
    private var skipTimeframeSelection = false

    /**
     * The dialog instances currently in use. onDateSet compares the reporting dialog with
     * fromDatePicker by reference to decide which end of the timeframe was picked, so every dialog
     * that is shown must be the one stored here.
     */
    private var fromDatePicker: DatePickerDialog? = null
    private var untilDatePicker: DatePickerDialog? = null

    init {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below find them.
        layoutInflater.inflate(R.layout.filters_view, this, true)
        actionBar = (context as AppCompatActivity).supportActionBar
        // Night mode is on if the app theme setting forces NIGHT or the system configuration
        // reports night. The mask isolates the night bits of uiMode before the comparison, because
        // infix and binds tighter than ==.
        isDarkMode = AppThemeManager.getAppTheme(context) == AppThemeManager.ThemeMode.NIGHT || resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Position is an index into a list built once at construction, not an enum ordinal, so callers
     * look positions up by value. The list reflects the month at the moment the adapter was
     * created.
     */
    private inner class TimeframeAdapter(private val inflater: LayoutInflater) : BaseAdapter() {
        var availableTimeframeOptions = ArrayList<TimeframeTransactionFilter.TimeframeOption>()
            private set

        init {
            // Calendar.MONTH is zero-based: January is 0 and December is 11.
            val currentMonth = Calendar.getInstance().get(Calendar.MONTH)

            // Order of the list: ALL first, then the qualifying options in declaration order, then
            // the two year entries, and the custom entry last.
            availableTimeframeOptions.add(TimeframeTransactionFilter.TimeframeOption.ALL)
            TimeframeTransactionFilter.TimeframeOption
                .values()
                .forEach {
                    // Every constant whose timeframeOptionValue is at most the current month is
                    // appended. In March (MONTH 2), values 0, 1 and 2 qualify, so options for
                    // later months are not offered.
                    if (it.timeframeOptionValue <= currentMonth) {
                        availableTimeframeOptions.add(it)
                    }
                }
            availableTimeframeOptions.add(TimeframeTransactionFilter.TimeframeOption.CURRENT_YEAR)
            availableTimeframeOptions.add(TimeframeTransactionFilter.TimeframeOption.PREVIOUS_YEAR)
            availableTimeframeOptions.add(TimeframeTransactionFilter.TimeframeOption.CUSTOM_TIMEFRAME)
        }

        override fun getCount() = availableTimeframeOptions.size

        override fun getItem(position: Int) = availableTimeframeOptions[position]

        override fun getItemId(position: Int) = getItem(position).hashCode().toLong()

        /**
         * Dropdown rows use the dropdown layout. A recycled convertView is expected to carry a
         * FiltersSpinnerViewHolder in its tag, which views created in this branch always have.
         */
        override fun getDropDownView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val holder: FiltersSpinnerViewHolder
            val resultView: View

            // Holder pattern: a new row stores its holder in the view tag, so when the row is
            // recycled it skips both inflation and the binding lookup.
            if (convertView == null) {
                // true marks a dropdown holder, so bindTimeframeOption writes to
                // dropdownItemViewBinding, the only binding set on this holder.
                holder = FiltersSpinnerViewHolder(true)

                holder.dropdownItemViewBinding = DataBindingUtil.inflate(inflater, R.layout.spinner_filters_dropdown_item_view, viewGroup, false)

                resultView = holder.dropdownItemViewBinding!!.root
                resultView.tag = holder
            } else {
                holder = convertView.tag as FiltersSpinnerViewHolder
                resultView = convertView
            }

            val option = availableTimeframeOptions[position]

            holder.bindTimeframeOption(option)

            return resultView
        }

        /**
         * Collapsed view for the selected item. It follows the same pattern as getDropDownView,
         * but with the collapsed layout and a holder built with false.
         */
        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val holder: FiltersSpinnerViewHolder
            val resultView: View

            if (convertView == null) {
                holder = FiltersSpinnerViewHolder(false)

                holder.collapsedItemViewBinding = DataBindingUtil.inflate(inflater, R.layout.spinner_filters_collapsed_item_view, viewGroup, false)

                resultView = holder.collapsedItemViewBinding!!.root
                resultView.tag = holder
            } else {
                holder = convertView.tag as FiltersSpinnerViewHolder
                resultView = convertView
            }

            val option = availableTimeframeOptions[position]

            holder.bindTimeframeOption(option)

            return resultView
        }
    }

    /**
     * Shared by all six adapters. Exactly one of the two bindings is set, matching isDropdown.
     * Each bind method writes to that binding through !!, so a holder whose flag and binding
     * disagreed would throw.
     */
    private inner class FiltersSpinnerViewHolder(private val isDropdown: Boolean) {
        var collapsedItemViewBinding: SpinnerFilterItemBinding? = null

        var dropdownItemViewBinding: SpinnerFilterItemBinding? = null

        /**
         * Year and month labels are computed instead of read from resources, so they follow the
         * current date and the default locale each time a row is bound.
         */
        fun bindTimeframeOption(option: TimeframeTransactionFilter.TimeframeOption) {
            val text = when (option) {
                TimeframeTransactionFilter.TimeframeOption.ALL -> resources.getString(R.string.Filter_Timeframe_Option_All)
                // Computed at bind time: in year N, CURRENT_YEAR shows N and PREVIOUS_YEAR shows N
                // - 1.
                TimeframeTransactionFilter.TimeframeOption.CURRENT_YEAR -> Calendar.getInstance().get(Calendar.YEAR).toString()
                TimeframeTransactionFilter.TimeframeOption.PREVIOUS_YEAR -> (Calendar.getInstance().get(Calendar.YEAR) - 1).toString()
                TimeframeTransactionFilter.TimeframeOption.CUSTOM_TIMEFRAME -> "-"
                else -> {
                    // Month options show the localized month name
                    Calendar.getInstance().run {
                        set(Calendar.DAY_OF_MONTH, 1)
                        set(Calendar.MONTH, option.timeframeOptionValue)
                        // Day 1 is set before the month so that, when today is for example the
                        // 31st, a 30-day month does not roll the lenient Calendar forward into the
                        // next month and return that month's name.
                        getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
                    }
                }
            }

            // The holder's flag picks which of the two bindings receives the text.
            if (isDropdown) {
                dropdownItemViewBinding!!.spinnerFilterItem.text = text
            } else {
                collapsedItemViewBinding!!.spinnerFilterItem.text = text
            }
        }

        /**
         * position is used directly as the enum ordinal, which holds because BalanceAdapter lists
         * Type.values() in order. The when has no else branch, so Type has exactly these three
         * constants.
         */
        fun bindBalanceOption(position: Int) {
            val option = BalanceTransactionFilter.Type.values()[position]

            val textResId = when (option) {
                BalanceTransactionFilter.Type.ALL -> R.string.Filter_Balance_Option_All
                BalanceTransactionFilter.Type.CREDIT -> R.string.Filter_Balance_Option_Credit
                BalanceTransactionFilter.Type.DEBIT -> R.string.Filter_Balance_Option_Debit
            }

            if (isDropdown) {
                dropdownItemViewBinding!!.spinnerFilterItem.setText(textResId)
            } else {
                collapsedItemViewBinding!!.spinnerFilterItem.setText(textResId)
            }
        }

        /**
         * Same position-to-ordinal mapping as bindBalanceOption, over the three constants of
         * CategorizedTransactionFilter.Type.
         */
        fun bindCategorizingOption(position: Int) {
            val option = CategorizedTransactionFilter.Type.values()[position]

            val textResId = when (option) {
                CategorizedTransactionFilter.Type.ALL -> R.string.Filter_Categorizing_Option_All
                CategorizedTransactionFilter.Type.CATEGORIZED -> R.string.Filter_Categorizing_Option_Categorized
                CategorizedTransactionFilter.Type.UNCATEGORIZED -> R.string.Filter_Categorizing_Option_Uncategorized
            }

            if (isDropdown) {
                dropdownItemViewBinding!!.spinnerFilterItem.setText(textResId)
            } else {
                collapsedItemViewBinding!!.spinnerFilterItem.setText(textResId)
            }
        }

        /**
         * Same mapping over TaggedTransactionFilter.Type; the exhaustive when shows it has exactly
         * ALL, TAGGED and UNTAGGED.
         */
        fun bindTaggingOption(position: Int) {
            val option = TaggedTransactionFilter.Type.values()[position]

            val textResId = when (option) {
                TaggedTransactionFilter.Type.ALL -> R.string.Filter_Tagging_Option_All
                TaggedTransactionFilter.Type.TAGGED -> R.string.Filter_Tagging_Option_Tagged
                TaggedTransactionFilter.Type.UNTAGGED -> R.string.Filter_Tagging_Option_Untagged
            }

            if (isDropdown) {
                dropdownItemViewBinding!!.spinnerFilterItem.setText(textResId)
            } else {
                collapsedItemViewBinding!!.spinnerFilterItem.setText(textResId)
            }
        }

        /**
         * Same mapping over UpcomingTransactionFilter.Type's three constants.
         */
        fun bindUpcomingOption(position: Int) {
            val option = UpcomingTransactionFilter.Type.values()[position]

            val textResId = when (option) {
                UpcomingTransactionFilter.Type.ALL -> R.string.Filter_Upcoming_Option_All
                UpcomingTransactionFilter.Type.BOOKED -> R.string.Filter_Upcoming_Option_Booked
                UpcomingTransactionFilter.Type.EXPECTED -> R.string.Filter_Upcoming_Option_Expected
            }

            if (isDropdown) {
                dropdownItemViewBinding!!.spinnerFilterItem.setText(textResId)
            } else {
                collapsedItemViewBinding!!.spinnerFilterItem.setText(textResId)
            }
        }

        /**
         * Same mapping over ContractedTransactionFilter.Type's three constants.
         */
        fun bindContractsOption(position: Int) {
            val option = ContractedTransactionFilter.Type.values()[position]

            val textResId = when (option) {
                ContractedTransactionFilter.Type.ALL -> R.string.Filter_Contracts_Option_All
                ContractedTransactionFilter.Type.CONTRACTS -> R.string.Filter_Contracts_Option_Contracts
                ContractedTransactionFilter.Type.NONCONTRACTS -> R.string.Filter_Contracts_Option_Non_Contracts
            }

            if (isDropdown) {
                dropdownItemViewBinding!!.spinnerFilterItem.setText(textResId)
            } else {
                collapsedItemViewBinding!!.spinnerFilterItem.setText(textResId)
            }
        }
    }

    /**
     * Count and items come straight from Type.values(), so position i is the constant with ordinal
     * i. This is what lets setupBalanceSpinner select by ordinal.
     */
    private inner class BalanceAdapter(private val inflater: LayoutInflater) : BaseAdapter() {
        override fun getCount() = BalanceTransactionFilter.Type.values().size

        override fun getItem(position: Int) = BalanceTransactionFilter.Type.values()[position]

        override fun getItemId(position: Int) = getItem(position).hashCode().toLong()

        override fun getDropDownView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val holder: FiltersSpinnerViewHolder
            val resultView: View

            if (convertView == null) {
                holder = FiltersSpinnerViewHolder(true)

                holder.dropdownItemViewBinding = DataBindingUtil.inflate(inflater, R.layout.spinner_filters_dropdown_item_view, viewGroup, false)

                resultView = holder.dropdownItemViewBinding!!.root
                resultView.tag = holder
            } else {
                holder = convertView.tag as FiltersSpinnerViewHolder
                resultView = convertView
            }

            holder.bindBalanceOption(position)

            return resultView
        }

        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val holder: FiltersSpinnerViewHolder
            val resultView: View

            if (convertView == null) {
                holder = FiltersSpinnerViewHolder(false)

                holder.collapsedItemViewBinding = DataBindingUtil.inflate(inflater, R.layout.spinner_filters_collapsed_item_view, viewGroup, false)

                resultView = holder.collapsedItemViewBinding!!.root
                resultView.tag = holder
            } else {
                holder = convertView.tag as FiltersSpinnerViewHolder
                resultView = convertView
            }

            holder.bindBalanceOption(position)

            return resultView
        }
    }

    /**
     * Same structure as BalanceAdapter over CategorizedTransactionFilter.Type, so positions equal
     * ordinals.
     */
    private inner class CategorizingAdapter(private val inflater: LayoutInflater) : BaseAdapter() {

        override fun getCount() = CategorizedTransactionFilter.Type.values().size

        override fun getItem(position: Int) = CategorizedTransactionFilter.Type.values()[position]

        override fun getItemId(position: Int) = getItem(position).hashCode().toLong()

        override fun getDropDownView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val holder: FiltersSpinnerViewHolder
            val resultView: View

            if (convertView == null) {
                holder = FiltersSpinnerViewHolder(true)

                holder.dropdownItemViewBinding = DataBindingUtil.inflate(inflater, R.layout.spinner_filters_dropdown_item_view, viewGroup, false)

                resultView = holder.dropdownItemViewBinding!!.root
                resultView.tag = holder
            } else {
                holder = convertView.tag as FiltersSpinnerViewHolder
                resultView = convertView
            }

            holder.bindCategorizingOption(position)

            return resultView
        }

        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val holder: FiltersSpinnerViewHolder
            val resultView: View

            if (convertView == null) {
                holder = FiltersSpinnerViewHolder(false)

                holder.collapsedItemViewBinding = DataBindingUtil.inflate(inflater, R.layout.spinner_filters_collapsed_item_view, viewGroup, false)

                resultView = holder.collapsedItemViewBinding!!.root
                resultView.tag = holder
            } else {
                holder = convertView.tag as FiltersSpinnerViewHolder
                resultView = convertView
            }

            holder.bindCategorizingOption(position)

            return resultView
        }
    }

    /**
     * Same structure as BalanceAdapter over TaggedTransactionFilter.Type.
     */
    private inner class TaggingAdapter(private val inflater: LayoutInflater) : BaseAdapter() {

        override fun getCount() = TaggedTransactionFilter.Type.values().size

        override fun getItem(position: Int) = TaggedTransactionFilter.Type.values()[position]

        override fun getItemId(position: Int) = getItem(position).hashCode().toLong()

        override fun getDropDownView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val holder: FiltersSpinnerViewHolder
            val resultView: View

            if (convertView == null) {
                holder = FiltersSpinnerViewHolder(true)

                holder.dropdownItemViewBinding = DataBindingUtil.inflate(inflater, R.layout.spinner_filters_dropdown_item_view, viewGroup, false)

                resultView = holder.dropdownItemViewBinding!!.root
                resultView.tag = holder
            } else {
                holder = convertView.tag as FiltersSpinnerViewHolder
                resultView = convertView
            }

            holder.bindTaggingOption(position)

            return resultView
        }

        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val holder: FiltersSpinnerViewHolder
            val resultView: View

            if (convertView == null) {
                holder = FiltersSpinnerViewHolder(false)

                holder.collapsedItemViewBinding = DataBindingUtil.inflate(inflater, R.layout.spinner_filters_collapsed_item_view, viewGroup, false)

                resultView = holder.collapsedItemViewBinding!!.root
                resultView.tag = holder
            } else {
                holder = convertView.tag as FiltersSpinnerViewHolder
                resultView = convertView
            }

            holder.bindTaggingOption(position)

            return resultView
        }
    }

    /**
     * Same structure as BalanceAdapter over UpcomingTransactionFilter.Type.
     */
    private inner class UpcomingAdapter(private val inflater: LayoutInflater) : BaseAdapter() {
        override fun getCount() = UpcomingTransactionFilter.Type.values().size

        override fun getItem(position: Int) = UpcomingTransactionFilter.Type.values()[position]

        override fun getItemId(position: Int) = getItem(position).hashCode().toLong()

        override fun getDropDownView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val holder: FiltersSpinnerViewHolder
            val resultView: View

            if (convertView == null) {
                holder = FiltersSpinnerViewHolder(true)

                holder.dropdownItemViewBinding = DataBindingUtil.inflate(inflater, R.layout.spinner_filters_dropdown_item_view, viewGroup, false)

                resultView = holder.dropdownItemViewBinding!!.root
                resultView.tag = holder
            } else {
                holder = convertView.tag as FiltersSpinnerViewHolder
                resultView = convertView
            }

            holder.bindUpcomingOption(position)

            return resultView
        }

        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val holder: FiltersSpinnerViewHolder
            val resultView: View

            if (convertView == null) {
                holder = FiltersSpinnerViewHolder(false)

                holder.collapsedItemViewBinding = DataBindingUtil.inflate(inflater, R.layout.spinner_filters_collapsed_item_view, viewGroup, false)

                resultView = holder.collapsedItemViewBinding!!.root
                resultView.tag = holder
            } else {
                holder = convertView.tag as FiltersSpinnerViewHolder
                resultView = convertView
            }

            holder.bindUpcomingOption(position)

            return resultView
        }
    }

    /**
     * Same structure as BalanceAdapter over ContractedTransactionFilter.Type.
     */
    private inner class ContractsAdapter(private val inflater: LayoutInflater) : BaseAdapter() {
        override fun getCount() = ContractedTransactionFilter.Type.values().size

        override fun getItem(position: Int) = ContractedTransactionFilter.Type.values()[position]

        override fun getItemId(position: Int) = getItem(position).hashCode().toLong()

        override fun getDropDownView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val holder: FiltersSpinnerViewHolder
            val resultView: View

            if (convertView == null) {
                holder = FiltersSpinnerViewHolder(true)

                holder.dropdownItemViewBinding = DataBindingUtil.inflate(inflater, R.layout.spinner_filters_dropdown_item_view, viewGroup, false)

                resultView = holder.dropdownItemViewBinding!!.root
                resultView.tag = holder
            } else {
                holder = convertView.tag as FiltersSpinnerViewHolder
                resultView = convertView
            }

            holder.bindContractsOption(position)

            return resultView
        }

        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val holder: FiltersSpinnerViewHolder
            val resultView: View

            if (convertView == null) {
                holder = FiltersSpinnerViewHolder(false)

                holder.collapsedItemViewBinding = DataBindingUtil.inflate(inflater, R.layout.spinner_filters_collapsed_item_view, viewGroup, false)

                resultView = holder.collapsedItemViewBinding!!.root
                resultView.tag = holder
            } else {
                holder = convertView.tag as FiltersSpinnerViewHolder
                resultView = convertView
            }

            holder.bindContractsOption(position)

            return resultView
        }
    }

    /**
     * Every applyFilters call installs a new adapter and a new listener. The listener reports null
     * when ALL is chosen and ContractedTransactionFilter(option.value) for any other choice.
     */
    private fun setupContractsSpinner(screenToApply: Screen, filter: TransactionFilter) {
        val contractsAdapter = ContractsAdapter(layoutInflater)

        val contractSpinner: Spinner = findViewById(R.id.filters_spinner_contracts)

        contractSpinner.adapter = contractsAdapter

        contractSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                val option = adapterView.getItemAtPosition(position) as ContractedTransactionFilter.Type
                listener?.onContractedFilterChanged(
                    if (option != ContractedTransactionFilter.Type.ALL) ContractedTransactionFilter(option.value)
                    else null
                )
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        // Pre-selects from the incoming filter: ALL when it has no contracts filter, otherwise the
        // constant whose value equals hasContracts. setSelection takes the ordinal, which is valid
        // because ContractsAdapter positions are ordinals. If several constants match, the last
        // one set wins.
        ContractedTransactionFilter.Type.values().forEach { mode ->
            if (filter.contractsFilter == null) {
                if (mode == ContractedTransactionFilter.Type.ALL) {
                    contractSpinner.setSelection(mode.ordinal)
                }
            } else {
                if (mode.value == filter.contractsFilter?.hasContracts) {
                    contractSpinner.setSelection(mode.ordinal)
                }
            }
        }

        // The whole contracts row is shown only when the screen's additionalFilters contains
        // ContractedTransactionFilter.
        findViewById<LinearLayout>(R.id.filters_layout_contracts).visibility =
            if (screenToApply.screenSettings.additionalFilters.contains(ContractedTransactionFilter::class.java)) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Unlike the other option spinners, this one has its listener cleared before the pre-selection
     * and attached again after it.
     */
    private fun setupBalanceSpinner(screenToApply: Screen, filter: TransactionFilter) {
        val adapter = BalanceAdapter(layoutInflater)

        val balanceSpinner: Spinner = findViewById(R.id.filters_spinner_balance)

        balanceSpinner.adapter = adapter

        balanceSpinner.onItemSelectedListener = null

        BalanceTransactionFilter.Type.values().forEach { option ->
            if (filter.asBalanceFilter() == null) {
                if (option == BalanceTransactionFilter.Type.ALL) {
                    balanceSpinner.setSelection(option.ordinal)
                }
            } else {
                // Compares each constant's value with the filter's credit flag and selects the
                // matching constant by ordinal.
                if (option.value == filter.asBalanceFilter()?.credit) {
                    balanceSpinner.setSelection(option.ordinal)
                }
            }
        }

        balanceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                val option = adapterView.getItemAtPosition(position) as BalanceTransactionFilter.Type
                // ALL reports null; CREDIT or DEBIT reports a BalanceTransactionFilter built from
                // that constant's value.
                listener?.onBalanceFilterChanged(
                    if (option != BalanceTransactionFilter.Type.ALL) BalanceTransactionFilter(option.value)
                    else null
                )
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        findViewById<LinearLayout>(R.id.filters_layout_balance).visibility =
            if (screenToApply.screenSettings.additionalFilters.contains(BalanceTransactionFilter::class.java)) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Same flow as the contracts spinner, keyed on categorizedFilter.categorized. Here the
     * visibility is set on the spinner itself, not on an enclosing row.
     */
    private fun setupCategorizingSpinner(screenToApply: Screen, filter: TransactionFilter) {
        val adapter = CategorizingAdapter(layoutInflater)

        val spinner: Spinner = findViewById(R.id.filters_spinner_categorizing)

        spinner.adapter = adapter

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                val option = adapterView.getItemAtPosition(position) as CategorizedTransactionFilter.Type
                listener?.onCategorizedFilterChanged(
                    if (option != CategorizedTransactionFilter.Type.ALL) CategorizedTransactionFilter(option.value)
                    else null
                )
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        CategorizedTransactionFilter.Type.values().forEach { mode ->
            if (filter.categorizedFilter == null) {
                if (mode == CategorizedTransactionFilter.Type.ALL) {
                    spinner.setSelection(mode.ordinal)
                }
            } else {
                if (mode.value == filter.categorizedFilter?.categorized) {
                    spinner.setSelection(mode.ordinal)
                }
            }
        }

        spinner.visibility = if (screenToApply.screenSettings.additionalFilters.contains(CategorizedTransactionFilter::class.java)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Same flow as the contracts spinner, keyed on taggedFilter.tagged, and it hides the
     * filters_layout_tagging row.
     */
    private fun setupTaggingSpinner(screenToApply: Screen, filter: TransactionFilter) {
        val adapter = TaggingAdapter(layoutInflater)

        val spinner: Spinner = findViewById(R.id.filters_spinner_tagging)

        spinner.adapter = adapter

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                val option = adapterView.getItemAtPosition(position) as TaggedTransactionFilter.Type
                listener?.onTagFilterChanged(
                    if (option != TaggedTransactionFilter.Type.ALL) TaggedTransactionFilter(option.value)
                    else null
                )
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        TaggedTransactionFilter.Type.values().forEach { tagMode ->
            if (filter.taggedFilter == null) {
                if (tagMode == TaggedTransactionFilter.Type.ALL) {
                    spinner.setSelection(tagMode.ordinal)
                }
            } else {
                if (tagMode.value == filter.taggedFilter?.tagged) {
                    spinner.setSelection(tagMode.ordinal)
                }
            }
        }

        findViewById<LinearLayout>(R.id.filters_layout_tagging).visibility =
            if (screenToApply.screenSettings.additionalFilters.contains(TaggedTransactionFilter::class.java)) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Same flow as the contracts spinner, keyed on upcomingFilter.upcoming; visibility is applied
     * to the spinner itself.
     */
    private fun setupUpcomingSpinner(screenToApply: Screen, filter: TransactionFilter) {
        val adapter = UpcomingAdapter(layoutInflater)

        val spinner: Spinner = findViewById(R.id.filters_spinner_upcoming)

        spinner.adapter = adapter

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                val option = adapterView.getItemAtPosition(position) as UpcomingTransactionFilter.Type
                listener?.onUpcomingFilterChanged(
                    if (option != UpcomingTransactionFilter.Type.ALL) UpcomingTransactionFilter(option.value)
                    else null
                )
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        UpcomingTransactionFilter.Type.values().forEach { mode ->
            if (filter.upcomingFilter == null) {
                if (mode == UpcomingTransactionFilter.Type.ALL) {
                    spinner.setSelection(mode.ordinal)
                }
            } else {
                if (mode.value == filter.upcomingFilter?.upcoming) {
                    spinner.setSelection(mode.ordinal)
                }
            }
        }

        spinner.visibility = if (screenToApply.screenSettings.additionalFilters.contains(UpcomingTransactionFilter::class.java)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Creates a new TimeframeAdapter, so the month list is recomputed on every applyFilters call.
     * Besides reporting the choice, each selection rewrites both date labels and rebuilds the date
     * pickers around the new range.
     */
    private fun setupTimeframeSpinner(screenToApply: Screen, filter: TransactionFilter) {
        timeframeAdapter = TimeframeAdapter(layoutInflater)

        val timeframeSpinner: Spinner = findViewById(R.id.filters_spinner_timeframe)

        timeframeSpinner.adapter = timeframeAdapter

        timeframeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                // A selection made programmatically after a date was picked is ignored once
                if (skipTimeframeSelection) {
                    skipTimeframeSelection = false
                    return
                }

                val option = adapterView.getItemAtPosition(position) as TimeframeTransactionFilter.TimeframeOption

                // ALL reports null, and a preset option reports a new filter built from the option
                // alone. CUSTOM_TIMEFRAME reports the timeframe filter that was passed to this
                // setup call, which is null if that filter had none.
                val timeframeFilter = if (option != TimeframeTransactionFilter.TimeframeOption.ALL) {
                    if (option != TimeframeTransactionFilter.TimeframeOption.CUSTOM_TIMEFRAME) {
                        TimeframeTransactionFilter(option = option)
                    } else {
                        filter.asTimeframeFilter()
                    }
                } else null

                listener?.onTimeframeFilterChanged(timeframeFilter)

                // Missing dates fall back to the epoch for the start and to Date(Long.MAX_VALUE)
                // for the end, so formatTimeframeDate always receives a value. How it renders
                // those dates depends on the option.
                findViewById<TextView>(R.id.filters_textview_from_value).text = UiFormatter.formatTimeframeDate(timeframeFilter?.asTimeframeFilter()?.beginDate ?: Date(0), option)

                findViewById<TextView>(R.id.filters_textview_until_value).text = UiFormatter.formatTimeframeDate(timeframeFilter?.asTimeframeFilter()?.endDate ?: Date(Long.MAX_VALUE), option)

                // Rebuilds the pickers so they open at the new range, or at today when the range
                // is null.
                setupDatePickerDialogs(timeframeFilter)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        // Positions are searched by value because the adapter's list does not follow ordinals. An
        // option missing from the list, such as one whose timeframeOptionValue exceeds the current
        // month, leaves the spinner's selection unchanged.
        for (i in 0 until timeframeAdapter!!.availableTimeframeOptions.size) {
            if (filter.asTimeframeFilter() == null) {
                if (timeframeAdapter!!.availableTimeframeOptions[i] == TimeframeTransactionFilter.TimeframeOption.ALL) {
                    timeframeSpinner.setSelection(i)
                }
            } else {
                if (timeframeAdapter!!.availableTimeframeOptions[i] == filter.asTimeframeFilter()?.option) {
                    timeframeSpinner.setSelection(i)
                }
            }
        }

        findViewById<LinearLayout>(R.id.filters_layout_timeframe).visibility =
            if (screenToApply.screenSettings.additionalFilters.contains(TimeframeTransactionFilter::class.java)) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * The callback receives pin indices, which equal amounts because setupAmountRange sets ticks
     * from 0 to 1000 in steps of 1. Out-of-range pins are pulled back using the amounts of the
     * filter passed in here, not the other pin's current position.
     */
    private fun setRangeBarChangeListener(filter: TransactionFilter) {
        findViewById<RangeBar>(R.id.rangebar).setOnRangeBarChangeListener { _, leftPinIndex, rightPinIndex, _, _ ->
            var leftPinIndex = leftPinIndex
            var rightPinIndex = rightPinIndex

            // A left pin below 0 resets both pins: the left to 0, the right to the filter's end
            // amount capped at 1000, or to 1000 when there is no end amount.
            if (leftPinIndex < 0F) {
                findViewById<RangeBar>(R.id.rangebar).setRangePinsByValue(
                    0F, Math.min(filter.asAmountRangeFilter()?.endAmount ?: 1000F, 1000F))
                leftPinIndex = 0
            }

            // The left label shows the index as a plain integer.
            findViewById<TextView>(R.id.filter_transactions_amount_from).text = leftPinIndex.toString()

            // Mirror case for the right pin. Above 1000, the left pin goes to the filter's start
            // amount but no lower than 0, and the right pin goes to 1000.
            if (rightPinIndex > 1000F) {
                findViewById<RangeBar>(R.id.rangebar).setRangePinsByValue(
                    Math.max(filter.asAmountRangeFilter()?.startAmount ?: 0F, 0F), 1000F)
                rightPinIndex = 1000
            }

            // The right label is formatted with 1000 passed as the cap value.
            findViewById<TextView>(R.id.filter_transactions_amount_to).text = UiFormatter.formatCountWithPlus(
                    rightPinIndex, 1000F)

            // Only a range narrower than 0..1000 is reported. Moving both pins back to the ends
            // reports none, which drops the amount filter.
            if (leftPinIndex.toFloat() > 0F || rightPinIndex < 1000F) {
                // For example, pins at 50 and 1000 report AmountRangeTransactionFilter(50f,
                // 1000f), and pins at 0 and 300 report (0f, 300f).
                listener?.onAmountRangeFilterChanged(AmountRangeTransactionFilter(leftPinIndex.toFloat(), rightPinIndex.toFloat()))
            } else {
                listener?.onAmountRangeFilterChanged(null)
            }
        }
    }

    /**
     * With tickStart 0, tickEnd 1000 and an interval of 1, pin index and amount are the same
     * number. Pins are placed from the filter before the change listener is installed. An end
     * amount above 1000 is drawn at 1000, while the start amount is not clamped here.
     */
    private fun setupAmountRange(screenToApply: Screen, filter: TransactionFilter) {
        findViewById<RangeBar>(R.id.rangebar).tickStart = 0f
        findViewById<RangeBar>(R.id.rangebar).tickEnd = 1000f
        findViewById<RangeBar>(R.id.rangebar).setTickInterval(1f)
        findViewById<RangeBar>(R.id.rangebar).setRangePinsByValue(
            filter.asAmountRangeFilter()?.startAmount ?: 0F, Math.min(
            filter.asAmountRangeFilter()?.endAmount ?: 1000F,
            1000F))
        findViewById<RangeBar>(R.id.rangebar).setDrawTicks(false)
        setRangeBarChangeListener(filter)

        // Labels are written directly rather than through the listener. Amounts are truncated, so
        // a start of 12.7 shows as 12.
        findViewById<TextView>(R.id.filter_transactions_amount_from).text = (filter.asAmountRangeFilter()?.startAmount ?: 0F).toInt().toString()
        findViewById<TextView>(R.id.filter_transactions_amount_to).text = UiFormatter.formatCountWithPlus(
                filter.asAmountRangeFilter()?.endAmount?.toInt() ?: 1000, 1000F)

        // The amount row appears only when the screen lists AmountRangeTransactionFilter.
        findViewById<LinearLayout>(R.id.filters_layout_range).visibility =
            if (screenToApply.screenSettings.additionalFilters.contains(AmountRangeTransactionFilter::class.java)) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Builds both dialogs without showing them. A null filter or a missing date makes that dialog
     * open at today.
     */
    private fun setupDatePickerDialogs(filter: TransactionFilter?) {
        val fromDatePickerCalendar = Calendar.getInstance()
        fromDatePickerCalendar.time = filter?.asTimeframeFilter()?.beginDate ?: Date()

        val untilDatePickerCalendar = Calendar.getInstance()
        untilDatePickerCalendar.time = filter?.asTimeframeFilter()?.endDate ?: Date()

        // Keeps the until picker from opening before the from picker: with a begin date on the
        // 10th and an end date on the 5th, both open on the 10th.
        if (untilDatePickerCalendar.timeInMillis < fromDatePickerCalendar.timeInMillis) {
            untilDatePickerCalendar.time = fromDatePickerCalendar.time
        }

        // Both dialogs report to this view's onDateSet. Calendar.MONTH is passed unchanged, so the
        // month stays zero-based.
        fromDatePicker = DatePickerDialog.newInstance(this, fromDatePickerCalendar.get(Calendar.YEAR), fromDatePickerCalendar.get(Calendar.MONTH), fromDatePickerCalendar.get(Calendar.DAY_OF_MONTH))
        fromDatePicker?.setThemeDark(isDarkMode)

        untilDatePicker = DatePickerDialog.newInstance(this, untilDatePickerCalendar.get(Calendar.YEAR), untilDatePickerCalendar.get(Calendar.MONTH), untilDatePickerCalendar.get(Calendar.DAY_OF_MONTH))
        untilDatePicker?.setThemeDark(isDarkMode)
    }

    /**
     * getInstance keeps the current time of day; only year, month and day are overridden, and
     * Calendar resolves those fields when time is read.
     */
    override fun onDateSet(datePickerDialogView: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val date = Calendar.getInstance().run {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, monthOfYear)
            set(Calendar.DAY_OF_MONTH, dayOfMonth)

            time
        }

        // Reference equality with fromDatePicker decides whether the start or the end was picked,
        // and the listener builds the resulting filter. With no listener set the result is null.
        val newTimeframeFilter = listener?.createFilterForDate(date, datePickerDialogView == fromDatePicker)

        // When the returned filter carries no option, the labels use CUSTOM_TIMEFRAME. With a null
        // result, both labels keep their old text.
        if (newTimeframeFilter != null) {
            findViewById<TextView>(R.id.filters_textview_from_value).text = UiFormatter.formatTimeframeDate(
                    newTimeframeFilter.asTimeframeFilter()?.beginDate ?: Date(0),
                newTimeframeFilter.asTimeframeFilter()?.option ?: TimeframeTransactionFilter.TimeframeOption.CUSTOM_TIMEFRAME)

            findViewById<TextView>(R.id.filters_textview_until_value).text = UiFormatter.formatTimeframeDate(
                    newTimeframeFilter.asTimeframeFilter()?.endDate ?: Date(Long.MAX_VALUE), newTimeframeFilter.asTimeframeFilter()?.option ?: TimeframeTransactionFilter.TimeframeOption.CUSTOM_TIMEFRAME)
        }

        // Cleared before the selection loop below and set only when the loop changes the selection,
        // so the spinner's resulting onItemSelected returns early. Otherwise it would build a filter
        // from the selected option, report the setup-time timeframe again and rebuild the date
        // pickers over the dates just chosen.
        skipTimeframeSelection = false

        val timeframeSpinner: Spinner = findViewById(R.id.filters_spinner_timeframe)

        // Moves the spinner to the new filter's option, or to ALL when there is none. For example,
        // picking a date while CUSTOM_TIMEFRAME is already selected, and getting back a custom
        // filter, leaves the position and therefore the flag unchanged.
        for (i in 0 until timeframeAdapter!!.availableTimeframeOptions.size) {
            if (newTimeframeFilter?.asTimeframeFilter() == null) {
                if (timeframeAdapter!!.availableTimeframeOptions[i] == TimeframeTransactionFilter.TimeframeOption.ALL) {
                    skipTimeframeSelection = timeframeSpinner.selectedItemPosition != i
                    timeframeSpinner.setSelection(i)
                }
            } else {
                if (timeframeAdapter!!.availableTimeframeOptions[i] == newTimeframeFilter.asTimeframeFilter()?.option) {
                    skipTimeframeSelection = timeframeSpinner.selectedItemPosition != i
                    timeframeSpinner.setSelection(i)
                }
            }
        }
    }

    /**
     * The lint suppression covers the touch listeners below, which consume events without calling
     * performClick. Both handlers capture the filter passed to applyFilters, not later picks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupClicksOnComponents(filter: TransactionFilter) {
        findViewById<LinearLayout>(R.id.filters_layout_accounts).setOnClickListener {
            listener?.onAccountsClicked()
        }

        findViewById<Button>(R.id.filters_button_apply_filters).setOnClickListener {
            listener?.onApplyClicked()
        }

        findViewById<Button>(R.id.filters_button_reset_filters).setOnClickListener {
            listener?.onResetClicked()
        }

        // Returning true consumes every touch on the label; the dialog opens only on ACTION_UP.
        findViewById<TextView>(R.id.filters_textview_from_value).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val currentCalendar = Calendar.getInstance()
                val timeframeFilter = filter.asTimeframeFilter()

                // Preset month and year options open at the filter's begin date. Custom, ALL or no
                // timeframe open at today.
                if (timeframeFilter != null &&
                    timeframeFilter.option != TimeframeTransactionFilter.TimeframeOption.CUSTOM_TIMEFRAME &&
                    timeframeFilter.option != TimeframeTransactionFilter.TimeframeOption.ALL) {
                    currentCalendar.time = timeframeFilter.beginDate
                }

                // A new dialog replaces the one built by setupDatePickerDialogs and is stored in
                // fromDatePicker before it is shown, so the reference check in onDateSet
                // recognises it.
                fromDatePicker = DatePickerDialog.newInstance(this, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH))
                fromDatePicker?.setVersion(DatePickerDialog.Version.VERSION_2)
                fromDatePicker?.vibrate(false)
                fromDatePicker?.setTimeZone(TimeZone.getDefault())
                fromDatePicker?.setOkText(R.string.payment_select_amount_date_picker_okay)
                fromDatePicker?.setCancelText(R.string.Payment_Picker_Reset_Button_Title)
                // The cancel handler only dismisses the dialog and reports nothing to the
                // listener.
                fromDatePicker?.setOnCancelListener { dialog -> dialog.dismiss() }
                fromDatePicker?.setThemeDark(isDarkMode)

                // The cast requires the view's context to be a FragmentActivity; the dialog is shown
                // through its support fragment manager.
                fromDatePicker?.show((context as FragmentActivity).supportFragmentManager, "fromDatePickerDialog")
            }

            true
        }

        // Mirror of the from handler: it opens at the filter's end date for preset options and
        // stores the new dialog in untilDatePicker.
        findViewById<TextView>(R.id.filters_textview_until_value).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val currentCalendar = Calendar.getInstance()
                val timeframeFilter = filter.asTimeframeFilter()

                if (timeframeFilter != null &&
                    timeframeFilter.option != TimeframeTransactionFilter.TimeframeOption.CUSTOM_TIMEFRAME &&
                    timeframeFilter.option != TimeframeTransactionFilter.TimeframeOption.ALL) {
                    currentCalendar.time = timeframeFilter.endDate
                }

                untilDatePicker = DatePickerDialog.newInstance(this, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH))
                untilDatePicker?.setVersion(DatePickerDialog.Version.VERSION_2)
                untilDatePicker?.vibrate(false)
                untilDatePicker?.setTimeZone(TimeZone.getDefault())
                untilDatePicker?.setOkText(R.string.payment_select_amount_date_picker_okay)
                untilDatePicker?.setCancelText(R.string.Payment_Picker_Reset_Button_Title)
                untilDatePicker?.setOnCancelListener { dialog -> dialog.dismiss() }
                untilDatePicker?.setThemeDark(isDarkMode)

                untilDatePicker?.show((context as FragmentActivity).supportFragmentManager, "untilDatePickerDialog")
            }

            true
        }
    }

    /**
     * Order matters here. currentFilter is stored before setupAccountsVisibility reads it, and
     * setupTimeframeSpinner creates timeframeAdapter, which onDateSet requires. Date pickers are
     * built after the timeframe setup from the incoming filter, and click handlers are attached
     * last with that same filter.
     */
    override fun applyFilters(transactionFilter: TransactionFilter, transactionScreen: Screen) {
        currentFilter = transactionFilter

        setupAccountsVisibility(transactionScreen)

        setupShowBlock(transactionScreen)

        setupBalanceSpinner(transactionScreen, transactionFilter)

        setupTaggingSpinner(transactionScreen, transactionFilter)

        setupCategorizingSpinner(transactionScreen, transactionFilter)

        setupUpcomingSpinner(transactionScreen, transactionFilter)

        setupContractsSpinner(transactionScreen, transactionFilter)

        setupTimeframeSpinner(transactionScreen, transactionFilter)

        setupDatePickerDialogs(transactionFilter)

        setupAmountRange(transactionScreen, transactionFilter)

        setupClicksOnComponents(transactionFilter)
    }

    /**
     * The show block around the option spinners is hidden only when none of the five option filter
     * classes is enabled for the screen.
     */
    private fun setupShowBlock(screenToApply: Screen) {
        val layout = findViewById<LinearLayout>(R.id.filters_layout_show)

        layout.visibility = if (!screenToApply.screenSettings.additionalFilters.contains(BalanceTransactionFilter::class.java) &&
            !screenToApply.screenSettings.additionalFilters.contains(TaggedTransactionFilter::class.java) &&
            !screenToApply.screenSettings.additionalFilters.contains(CategorizedTransactionFilter::class.java) &&
            !screenToApply.screenSettings.additionalFilters.contains(UpcomingTransactionFilter::class.java) &&
            !screenToApply.screenSettings.additionalFilters.contains(ContractedTransactionFilter::class.java)
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * An empty list shows the all-accounts text. Otherwise a plural count is shown; for example, 3
     * ids give the quantity string for 3.
     */
    private fun setSelectedAccountsLabel(selectedAccounts: List<String>) {
        findViewById<TextView>(R.id.filters_textview_accounts_value).text =
            if (selectedAccounts.isEmpty()) {
                resources.getString(R.string.Filter_Accounts_Value_All_Accounts)
            } else {
                resources.getQuantityString(
                    R.plurals.Grouping_Cell_Account_Count, selectedAccounts.size, selectedAccounts.size)
            }
    }

    /**
     * The label is refreshed only while the accounts row is visible. It uses currentFilter's
     * account ids, or an empty list when there is no account filter.
     */
    private fun setupAccountsVisibility(screenToApply: Screen) {
        findViewById<LinearLayout>(R.id.filters_layout_accounts).visibility = if (screenToApply.screenSettings.additionalFilters.contains(AccountTransactionFilter::class.java)) {
            View.VISIBLE
        } else View.GONE

        if (findViewById<LinearLayout>(R.id.filters_layout_accounts).visibility == View.VISIBLE) {
            val selectedAccounts = currentFilter?.asAccountFilter()?.accountIds ?: emptyList()

            setSelectedAccountsLabel(selectedAccounts)
        }
    }

    /**
     * Hides the soft keyboard for the window this view is attached to; flags 0 request a plain
     * hide.
     */
    override fun hideKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Only hides the panel; the action bar settings applied by show are left as they are.
     */
    override fun hide() {
        visibility = View.GONE
    }

    /**
     * Fetches the action bar again if init found none, then gives it the filter window title, a
     * close icon as the up indicator, and makes it visible.
     */
    override fun show() {
        visibility = View.VISIBLE

        if (actionBar == null) {
            actionBar = (context as AppCompatActivity).supportActionBar
        }

        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(true)
            it.setTitle(R.string.Filter_Window_Title)
            it.setHomeAsUpIndicator(R.drawable.ic_close)
            it.show()
        }
    }

    companion object
}
