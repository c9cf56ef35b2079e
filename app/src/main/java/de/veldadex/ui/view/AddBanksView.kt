/*
 * Shows the bank search screen as a custom view: a list of local bank results, then a header row
 * and global results, or a no-results panel instead. A presenter fills it through the
 * BankCountryPickerView methods and gets user actions back through the listener. setAvailableBanks
 * hands the result lists to BankAdapter, hides the progress bar and picks list or no-results. The
 * country picker dialog edits the selected flags on the shared availableCountries objects through
 * CountryAdapter, and the dialog buttons confirm or undo those edits. The listener is lateinit, so
 * setListener must be called before any bank, support or OK click.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.Html
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.format.token.UiFormatter
import app.model.BankSearchResults
import app.util.TextUtils2
import app.util.max
import app.util.setTextWithSpan
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.BankSearchViewModel
import de.veldadex.ui.model.SelectableItemModel
import de.veldadex.ui.widget.CircleImageView

class AddBanksView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), BankCountryPickerView {
    /**
     * Inflated with attachToRoot true into this FrameLayout, so the findViewById calls on this
     * view find the layout's children.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.add_banks_view, this, true)
    /**
     * Kept between calls so that showCountryPicker can dismiss a dialog that is still open; the
     * dismiss listener clears it so the next call builds a fresh one.
     */
    private var dialog: AlertDialog? = null
    private lateinit var listener: BankCountryPickerView.BankCountryPickerListener
    /**
     * Holds the same objects that CountryAdapter receives, so selected flags set in the dialog are
     * seen here.
     */
    private lateinit var availableCountries: List<SelectableItemModel>
    /**
     * Created as a property initializer, which runs before the init block at the end of the class
     * that attaches it to the RecyclerView.
     */
    private val bankAdapter = BankAdapter()

    inner class BankAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Left null until reset or setResults runs; BankViewHolder.bind dereferences searchString
        // with !!, so rows are only bound after one of them.
        private var countryCode: String? = null
        private var localBanks: List<BankSearchViewModel> = emptyList()
        private var globalBanks: List<BankSearchViewModel> = emptyList()
        private var searchString: String? = null
        // Clears both lists and sets the search text and country code to empty strings rather than
        // null.
        fun reset() {
            localBanks = emptyList()
            globalBanks = emptyList()
            searchString = ""
            countryCode = ""
            notifyDataSetChanged()
        }

        // Replaces all four fields and redraws the whole list.
        fun setResults(
            listOfLocalBanks: List<BankSearchViewModel>,
            listOfGlobalBanks: List<BankSearchViewModel>,
            searchString: String,
            countryCode: String
        ) {
            localBanks = listOfLocalBanks
            globalBanks = listOfGlobalBanks
            this.searchString = searchString
            this.countryCode = countryCode
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(context)
            // Only the two companion view types are known; any other value throws.
            return when (viewType) {
                TYPE_GLOBAL_NO_SEARCH_RESULTS -> NoResultsViewHolder(inflater.inflate(
                    R.layout.add_bank_search_more_header,
                    parent,
                    false
                ))
                TYPE_BANK -> BankViewHolder(inflater.inflate(R.layout.add_bank_item_view, parent, false))
                else -> throw RuntimeException("There is no type that matches the type of $viewType, make sure your using types correctly.")
            }
        }

        override fun getItemCount(): Int {
            // The header row is counted only when global results exist. For 3 local and 2 global
            // banks this gives 3 + 2 + 1 = 6 rows; with no global banks it is just the local
            // count.
            return localBanks.size + if (globalBanks.isNotEmpty()) globalBanks.size + 1 else 0
        }

        // A header row sits between the local and the global banks.
        override fun getItemViewType(position: Int): Int {
            // With 3 local banks and some global ones, position 3 is the header; positions 0–2 and
            // 4 onward are banks.
            return if (globalBanks.isNotEmpty() && localBanks.size == position) TYPE_GLOBAL_NO_SEARCH_RESULTS else TYPE_BANK
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                TYPE_BANK -> {
                    // Positions past the header subtract localBanks.size + 1 to skip it. With 3
                    // local banks, position 4 maps to globalBanks[0].
                    val bankSearchViewModel =
                        if (position < localBanks.size) localBanks[position] else globalBanks[position - (localBanks.size + 1)]
                    (holder as BankViewHolder).bind(bankSearchViewModel, position > localBanks.size)
                }
                // A null search text returns early and leaves the header unbound. The description
                // shows only when there are no local results and the country code differs from the
                // empty string set by reset.
                TYPE_GLOBAL_NO_SEARCH_RESULTS ->
                    (holder as NoResultsViewHolder).bindNoResults(
                        searchString ?: return,
                        localBanks.isEmpty() && "" != countryCode
                    )
                else -> throw IllegalArgumentException("Wrong item type!")
            }
        }

        inner class BankViewHolder(addBankItemView: View) : RecyclerView.ViewHolder(addBankItemView) {
            /**
             * Bolds the matched part of the text in the sans-serif face.
             */
            private val highlightStyle: CharacterStyle = object : CharacterStyle() {
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                }
            }

            /**
             * isGlobalBank is true only for rows after the header, so it controls the flag icon
             * below.
             */
            fun bind(bankSearchViewModel: BankSearchViewModel, isGlobalBank: Boolean) {
                itemView.setOnClickListener {
                    listener.onBankSelected(bankSearchViewModel)
                }
                // The logo view gets a circle colour from cardColor, then the logo, then a name
                // text from UiFormatter.getBankNameOrDefault.
                UiFormatter.setAccountCircleColor(itemView.findViewById(ViewIds.logo), bankSearchViewModel.cardColor.toLong())
                UiFormatter.setBankLogo(itemView.findViewById(ViewIds.logo), bankSearchViewModel.logo)
                (itemView.findViewById<View>(ViewIds.logo) as CircleImageView).setText(
                    UiFormatter.getBankNameOrDefault(bankSearchViewModel.logo, bankSearchViewModel.name))
                (itemView.findViewById<View>(ViewIds.name) as TextView).text = bankSearchViewModel.name
                (itemView.findViewById<View>(ViewIds.bank_id) as TextView).text = bankSearchViewModel.bankId
                // Internal bank IDs are hidden. Both texts are then set again with the search
                // matches highlighted, and quotes are stripped from the search string only for the
                // name.
                itemView.findViewById<View>(ViewIds.bank_id).visibility =
                    if (bankSearchViewModel.isInternalBankID) View.GONE else View.VISIBLE
                (itemView.findViewById<View>(ViewIds.name) as TextView).setTextWithSpan(
                    bankSearchViewModel.name,
                    searchString!!.replace("\"".toRegex(), ""),
                    highlightStyle
                )
                (itemView.findViewById<View>(ViewIds.bank_id) as TextView).setTextWithSpan(
                    bankSearchViewModel.bankId,
                    searchString!!,
                    highlightStyle
                )
                // Local rows use INVISIBLE rather than GONE, so the flag keeps its space and the
                // row layout matches the global rows.
                if (isGlobalBank) {
                    itemView.findViewById<View>(ViewIds.country_flag).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<View>(ViewIds.country_flag).visibility = View.INVISIBLE
                }
            }
        }

        inner class NoResultsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindNoResults(searchText: String, showDescription: Boolean) {
                // The search text is placed into an HTML string resource and rendered with
                // Html.fromHtml.
                itemView.findViewById<TextView>(R.id.nothing_found).text = Html.fromHtml(resources.getString(
                    R.string.AddAccount_EnterCredentials_Empty_Search_Info_Text,
                    searchText
                ))
                itemView.findViewById<TextView>(R.id.nothing_found).visibility =
                    if (showDescription) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Switches from the no-results panel back to the RecyclerView.
     */
    fun showBankList() {
        findViewById<View>(ViewIds.no_results_layout).visibility = View.GONE
        findViewById<View>(ViewIds.add_banks).visibility = View.VISIBLE
    }

    /**
     * Shows the search text inside the no-results message and hides the list.
     */
    fun showNoResults(searchedString: String) {
        findViewById<TextView>(ViewIds.no_results_for_search_text).text = Html.fromHtml(
            resources.getString(
                R.string.AddAccount_EnterCredentials_Empty_Global_Local_Search_Info_Text,
                searchedString
            )
        )
        findViewById<View>(ViewIds.no_results_layout).visibility = View.VISIBLE
        findViewById<View>(ViewIds.add_banks).visibility = View.GONE
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun showSearchProgress() {
        findViewById<View>(ViewIds.progress_bar_layout).visibility = View.VISIBLE
        // Makes sure the list is on screen while the spinner runs, not the no-results panel.
        showBankList()
    }

    override fun hide() {
        visibility = View.GONE
    }

    fun reset() {
        bankAdapter.reset()
    }

    /**
     * Chooses the no-results panel only when both local and global lists are empty; otherwise the
     * list is shown.
     */
    override fun setAvailableBanks(searchResult: BankSearchResults) {
        bankAdapter.setResults(searchResult.localBankSearchViewModels, searchResult.globalBankSearchViewModels, searchResult.searchText, searchResult.countryCode)
        findViewById<View>(ViewIds.progress_bar_layout).visibility = View.GONE
        if (searchResult.localBankSearchViewModels.isEmpty() && searchResult.globalBankSearchViewModels.isEmpty()) {
            showNoResults(searchResult.searchText)
        } else {
            showBankList()
        }
    }

    override fun setAvailableCountries(availableCountries: List<SelectableItemModel>) {
        this.availableCountries = availableCountries
    }

    override fun setListener(listener: BankCountryPickerView.BankCountryPickerListener) {
        this.listener = listener
    }

    override fun showLoading() {
        findViewById<View>(ViewIds.progress_bar_layout).visibility = View.VISIBLE
    }

    /**
     * Uses this view's window token, so it works only while the view is attached.
     */
    override fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
    }

    override fun showCountryPicker() {
        // Index selected when the picker opens; restored on cancel.
        val selectedCountryIndex = availableCountries.indexOfFirst { it.selected }
        // With no country marked, the first one is marked so the dialog and its OK button have a
        // choice. An empty list would fail on index 0.
        if (selectedCountryIndex < 0) {
            availableCountries[0].selected = true
        }
        // A dialog that is already open is dismissed before the picker is shown again.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        if (dialog == null) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.country_picker_title)
            // The click callback is empty because CountryAdapter handles row clicks itself; max(0,
            // …) opens on the first entry when none was marked.
            builder.setSingleChoiceItems(CountryAdapter(availableCountries), max(0, selectedCountryIndex)) { _, _ -> }
            builder.setNegativeButton(
                R.string.button_cancel
            ) { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.cancel()
            }
            builder.setPositiveButton(
                R.string.interaction_ok
            ) { dialogInterface: DialogInterface, i: Int ->
                val selectedCountryIndex2 = availableCountries.indexOfFirst { it.selected }
                // Reports a country only when the selection differs from the one at opening.
                // Opening with none marked (-1) and confirming the first country (0) counts as a
                // change.
                if (selectedCountryIndex != selectedCountryIndex2) {
                    listener.onCountrySelected(availableCountries[max(selectedCountryIndex2, 0)])
                }
                dialogInterface.dismiss()
            }
            // Cancel undoes the dialog's edits: it clears every flag and marks the original
            // country again, or the first one if none was marked.
            builder.setOnCancelListener {
                availableCountries.forEach { country -> country.selected = false }
                availableCountries[max(selectedCountryIndex, 0)].selected =
                    true
            }
            builder.setOnDismissListener {
                dialog = null
            }
            dialog = builder.create()
        }
        dialog!!.show()
    }

    private inner class CountryAdapter internal constructor(val countries: List<SelectableItemModel>) :
        BaseAdapter() {
        /**
         * countries is the same list as availableCountries, so edits here go to the objects the
         * picker reads on OK or cancel.
         */
        override fun getCount(): Int {
            return countries.size
        }

        override fun getItem(position: Int): Any {
            return countries[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Inflated without a parent because a recycled convertView is reused when present.
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_country_selection, null)
            val countryName = view.findViewById<CheckedTextView>(R.id.country_selection_country_name)
            val icon = view.findViewById<ImageView>(R.id.country_selection_flag)
            // A tap marks only this country, clears all others, and redraws so the checkmarks
            // follow.
            countryName.setOnClickListener {
                countries.forEach { selectableItemViewModel: SelectableItemModel -> selectableItemViewModel.selected = false }
                countries[position].selected = true
                notifyDataSetChanged()
            }
            // Taps anywhere on the row are forwarded to the name view's click handler.
            view.setOnClickListener { countryName.performClick() }
            val selectableItemViewModel2 = countries[position]
            countryName.text = selectableItemViewModel2.subtitle
            countryName.isChecked = selectableItemViewModel2.selected
            // The flag comes from the title; with no title the resource id is 0.
            icon.setImageResource(
                if (selectableItemViewModel2.title != null) TextUtils2.countryFlagIconResourceId(
                    selectableItemViewModel2.title,
                    context
                ) else 0
            )
            return view
        }

    }

    /**
     * Runs after the property initializers, so rootView is inflated and bankAdapter exists.
     */
    init {
        findViewById<RecyclerView>(ViewIds.add_banks).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.add_banks).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(ViewIds.add_banks).adapter = bankAdapter
        findViewById<TextView>(ViewIds.support_contact).setOnClickListener {
            listener.onContactSupportClicked()
        }
    }

    companion object {
        /**
         * View types returned by getItemViewType; the header type marks the row between local and
         * global results.
         */
        private const val TYPE_BANK = 1
        private const val TYPE_GLOBAL_NO_SEARCH_RESULTS = 2
    }
}
