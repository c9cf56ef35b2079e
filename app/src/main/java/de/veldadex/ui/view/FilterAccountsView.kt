/*
 * Shows a selectable list of account groups and their accounts, with a select-all checkbox and an
 * optional apply button, and reports every user choice to a SelectableItemsListener instead of
 * changing the selection itself. The presenter passes data in through setItems, which stores the
 * groups, the selected account identifiers and the settings in the inner adapter and rebinds every
 * row. The adapter flattens each group into a header row followed by its account rows, and each
 * holder rebuilds its checkbox state from selectedAccounts on every bind. Every checkbox listener
 * is detached before its state is set in code and attached again afterwards, so only user taps
 * reach the listener. setupUiComponents configures the action bar and the bottom button bar, and
 * setListener must be called before the apply button is clicked or an account checkbox is toggled,
 * because those paths dereference the listener with !!.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.presenter.FilterAccountsPresenter
import app.data.model.Account2
import app.data.model.UserGroupRecord
import app.format.token.UiFormatter
import app.util.bankColor
import app.util.bankName
import app.util.TextUtils2
import app.util.logo
import app.util.setVisible
import de.veldadex.ui.model.GroupType
import de.veldadex.ui.widget.CircleImageView
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.LocalizedStrings

/** Shows and manages the account filter view. */
class FilterAccountsView
/**
 * This is the constructor used when the view is inflated from XML. The context must be an
 * AppCompatActivity, because the init block casts it to one.
 */
constructor(context: Context, attrs: AttributeSet) :
        LinearLayout(context, attrs), SelectableItemsView {

    // Stays null until setListener is called. The select-all, group and account-row callbacks skip
    // a null listener, but the apply button and the account checkbox do not.
    private var listener: SelectableItemsView.SelectableItemsListener? = null

    override fun setListener(listener: SelectableItemsView.SelectableItemsListener) {
        this.listener = listener
    }

    // Can still be null after init if the activity has no support action bar, so setupUiComponents
    // looks it up again.
    private var actionBar: ActionBar? = null

    // Assigned at the end of init by reading the adapter back from the RecyclerView. Inside the
    // apply block below, the name adapter refers to the RecyclerView's own property, not to this
    // field.
    private val adapter: FilterAccountsAdapter

    init {

        // The layout is attached to this LinearLayout, which makes all later findViewById calls on
        // this view find its children.
        LayoutInflater.from(context).inflate(R.layout.filter_accounts_view, this, true)

        // Throws ClassCastException if the view is inflated with a context that is not an
        // AppCompatActivity.
        actionBar = (context as AppCompatActivity).supportActionBar

        findViewById<RecyclerView>(ViewIds.filter_accounts_list).apply {
            layoutManager =
                    (LinearLayoutManager(context) as RecyclerView.LayoutManager).apply {
                        isItemPrefetchEnabled = true
                    }

            adapter =
                    LayoutInflater.from(context).let { FilterAccountsAdapter(it) }.apply {
                        // The stable ids come from getItemId, which hashes each row's identifier,
                        // so RecyclerView can keep views matched to rows across
                        // notifyDataSetChanged.
                        setHasStableIds(true)
                    }
        }

        // Reads back the adapter created above so the other methods can reach it without looking
        // up the RecyclerView again.
        this.adapter = (findViewById<RecyclerView>(ViewIds.filter_accounts_list).adapter as FilterAccountsAdapter)
    }

    // The apply button is made clickable when the selection is non-empty, or when an empty
    // selection is both possible and means all accounts. For example, with emptySelectionMeansAll
    // true, emptySelectionPossible false and no selected accounts, the button is not clickable and
    // turns ash.
    override fun setItems(
        allGroups: List<UserGroupRecord>,
        selectedAccounts: List<String>,
        filterAccountsSettings: FilterAccountsPresenter.FilterAccountsSettings
    ) {
        // Assigning groups runs the setter, which rebuilds the flat row list before the rebind
        // below.
        adapter.groups = allGroups
        adapter.selectedAccounts = selectedAccounts
        adapter.settings = filterAccountsSettings
        // Called only after all three fields are set, so each rebound row sees the new selection
        // and settings together.
        adapter.notifyDataSetChanged()

        /**Make the Apply Filter Button clickable only if a selection can be applied */
        if ((filterAccountsSettings.emptySelectionMeansAll &&
                        filterAccountsSettings.emptySelectionPossible) ||
                        selectedAccounts.isNotEmpty()) {
            // Clickability and text color are always set together, so the color shows whether the
            // button responds.
            findViewById<Button>(ViewIds.filter_accounts_button_apply_filters).setClickable(true)
            findViewById<Button>(ViewIds.filter_accounts_button_apply_filters)
                    .setTextColor(resources.getColor(R.color.colorPrimary))
        } else {
            findViewById<Button>(ViewIds.filter_accounts_button_apply_filters).setClickable(false)
            findViewById<Button>(ViewIds.filter_accounts_button_apply_filters)
                    .setTextColor(resources.getColor(R.color.ash))
        }

        /**Set Text for All Accounts */
        findViewById<TextView>(ViewIds.filter_accounts_all_accounts_title)
                .setText(LocalizedStrings.AccountPickerStrings.allAccounts())

        /** Detach the listener so that setting the checkbox state below does not trigger it */
        findViewById<CheckBox>(ViewIds.filter_accounts_all_accounts_checkbox)
                .setOnCheckedChangeListener(null)

        /** Check the All Accounts checkbox only if all accounts are selected */
        val acctArray = allGroups.map { it.accounts }.flatten()

        // Compares only the counts, not the identifiers. For example, groups with 2 and 3 accounts
        // flatten to 5, so the box is checked when selectedAccounts has 5 entries.
        findViewById<CheckBox>(ViewIds.filter_accounts_all_accounts_checkbox)
                .setChecked(acctArray.size == selectedAccounts.size)

        // Attached again only after the state is set, so onSelectAllChanged fires for user taps
        // and not for this refresh.
        findViewById<CheckBox>(ViewIds.filter_accounts_all_accounts_checkbox)
                .setOnCheckedChangeListener(
                        object : CompoundButton.OnCheckedChangeListener {
                            override fun onCheckedChanged(
                                button: CompoundButton,
                                isChecked: Boolean
                            ) {
                                listener?.onSelectAllChanged(isChecked)
                            }
                        }
                )
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        // GONE also removes the view from layout, so it takes up no space while hidden.
        visibility = View.GONE
    }

    // Both the action bar icon and the bottom bar depend on showBottomToolbar. With the bar shown,
    // the up button shows a close icon; otherwise it shows a back arrow.
    override fun setupUiComponents(
        settings: FilterAccountsPresenter.FilterAccountsSettings
    ) {
        /** Set up the title and the home icon of the ActionBar */
        if (actionBar == null) {
            // A second lookup in case the action bar was not yet available when init ran.
            actionBar = (context as AppCompatActivity).supportActionBar
        }

        actionBar?.run {
            this.setDisplayShowHomeEnabled(true)
            this.setDisplayHomeAsUpEnabled(true)
            this.setTitle(R.string.Filter_Accounts_Title)
            // showBottomToolbar is compared with != true, so both null and false pick the back
            // arrow.
            if (settings.showBottomToolbar != true) {
                this.setHomeAsUpIndicator(R.drawable.ic_back_light)
            } else {
                this.setHomeAsUpIndicator(R.drawable.ic_close)
            }

            this.show()
        }

        /** Show or Hide Apply Filter Button depending on the bottom toolbar setting */
        if (settings.showBottomToolbar == true) {
            findViewById<LinearLayout>(ViewIds.filter_accounts_buttons_layout).visibility =
                    View.VISIBLE
            findViewById<Button>(ViewIds.filter_accounts_button_apply_filters).apply {
                // Falls back to the default apply-button title when the settings give no text.
                text = settings.applyButtonText
                        ?: this@FilterAccountsView.resources.getString(R.string.Filter_ApplyFilters_Button_Title)
                setOnClickListener(
                       object :View.OnClickListener{
                            override fun onClick(v:View){
                                // Throws NullPointerException if setListener has not been called
                                // before the click.
                                listener!!.onApplyClicked()
                            }
                       }
                )
            }
        } else {
            // Without the bottom bar, the apply button is unreachable, because its parent layout
            // is hidden.
            findViewById<LinearLayout>(ViewIds.filter_accounts_buttons_layout).visibility =
                    View.GONE
        }

        /** Show All Account Layout only if selecting all accounts is enabled */
        findViewById<RelativeLayout>(ViewIds.filter_accounts_all_accounts_relative_layout).setVisible(
            settings.selectingAllEnabled
        )
    }

    // Hides the soft keyboard using this view's window token. The flags value 0 asks for no
    // special hide behavior.
    override fun clear() {
        with(context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
            hideSoftInputFromWindow(windowToken, 0)
        }
    }

    // An inner class, so the holders can reach the outer listener and context directly.
    private inner class FilterAccountsAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {

        /**
         * Each group becomes its header row followed by its account rows. For example, group A
         * with a1 and a2 and group B with b1 give the rows [A, a1, a2, B, b1], so getItemCount
         * returns 5.
         */
        var groups: List<UserGroupRecord> = listOf()
            set(value) {
                field = value
                this@FilterAccountsAdapter.rows = field.map { group ->
                    listOf(ListRow(group, type = groupViewType)) + group.accounts.map { account -> ListRow(account = account, type = accountViewType) }
                }.flatten()
            }

        var settings: FilterAccountsPresenter.FilterAccountsSettings =
            FilterAccountsPresenter.FilterAccountsSettings()

        /**
         * Account identifiers, matched against Account2.identifier when rows are bound.
         */
        var selectedAccounts: List<String> = listOf()

        private val groupViewType = 2

        private val accountViewType = 3

        /**
         * Rebuilt only by the groups setter, and read by position in getItemId, getItemViewType
         * and onBindViewHolder.
         */
        private var rows: List<ListRow> = listOf()

        /**
         * Rows whose group or account is missing have an empty identifier, so they all share the
         * hash of the empty string.
         */
        override fun getItemId(position: Int) = rows[position].identifier.hashCode().toLong()

        override fun getItemViewType(position: Int): Int {
            return rows[position].type
        }

        override fun getItemCount() = rows.size

        /**
         * Only the two view types produced by the groups setter are expected; any other value
         * throws IllegalStateException.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                accountViewType -> inflater.inflate(R.layout.filter_account_item_view, parent, false).let {
                    AccountViewHolder(it)
                }

                groupViewType -> inflater.inflate(R.layout.filter_group_header_item_view, parent, false).let {
                    GroupViewHolder(it)
                }

                else -> throw IllegalStateException()
            }

        private fun anyAccountSelected(group: UserGroupRecord): Boolean {
            return group.accounts.any { account ->
                selectedAccounts.contains(account.identifier)
            }
        }

        /**
         * A group with no accounts yields an empty list, which containsAll accepts, so such a
         * group counts as fully selected.
         */
        private fun allAccountsSelected(group: UserGroupRecord): Boolean {
            return selectedAccounts.containsAll(group.accounts.map { it.identifier }.toList())
        }

        /**
         * The holder is cast to match the row type, which works because onCreateViewHolder built
         * it from the same getItemViewType value.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewType = getItemViewType(position)

            if (viewType == accountViewType) {
                (holder as AccountViewHolder).bind(rows[position].account)
            } else if (viewType == groupViewType) {
                (holder as GroupViewHolder).bind(rows[position].group)
            }
        }

        /**
         * Only the field that matches type is set: group for header rows and account for account
         * rows.
         */
        private inner class ListRow(val group: UserGroupRecord? = null, val account: Account2? = null, val type: Int) {

            /**
             * Returns the empty string when the matching field is null or the type is neither
             * known value.
             */
            val identifier: String
                get() = if (type == accountViewType) account?.identifier ?: "" else (if (type == groupViewType) group?.identifier
                        ?: "" else "")
        }

        inner class GroupViewHolder constructor(v: View) :
            RecyclerView.ViewHolder(v) {

            /**
             * For a null group nothing is updated, so a recycled holder keeps whatever it showed
             * before.
             */
            fun bind(groupableData: UserGroupRecord?) {
                groupableData?.run {

                    /** Set Label Title for Group */
                    this@GroupViewHolder.itemView.findViewById<TextView>(
                        ViewIds.filter_group_header_group_name
                    ).setText(aliasNameValue)
                    /**Prevent selecting group before binding the Indeterminate Checkbox */
                    this@GroupViewHolder.itemView.findViewById<IndeterminateCheckBox>(
                        ViewIds.filter_group_header_checkbox
                    ).setOnStateChangedListener(null)

                    // Made visible again first, because a recycled holder may have hidden the
                    // checkbox for a non-user group.
                    this@GroupViewHolder.itemView.findViewById<IndeterminateCheckBox>(
                        ViewIds.filter_group_header_checkbox
                    ).setVisible(true)

                    // Non-user groups get a checkbox only when
                    // settings.ungroupedAccountsSelectable is true.
                    if (groupableData.getGroupTypeValue() != GroupType.GROUP_TYPE_USER && !this@FilterAccountsAdapter.settings.ungroupedAccountsSelectable) {
                        /**Don't Show CheckBox if the group is not a user group and ungrouped accounts are not selectable */
                        this@GroupViewHolder.itemView.findViewById<IndeterminateCheckBox>(
                            ViewIds.filter_group_header_checkbox
                        ).setVisible(false)
                    } else {
                        // The all-selected test runs before the any-selected test, because a fully
                        // selected group would also pass the any test. For example, a group with 3
                        // accounts and 2 selected is checked and indeterminate, while one with all
                        // 3 selected is checked and not indeterminate.
                        if (allAccountsSelected(groupableData)) {

                            /** If all accounts of the group are selected, check the group checkbox*/
                            this@GroupViewHolder.itemView.findViewById<IndeterminateCheckBox>(
                                ViewIds.filter_group_header_checkbox
                            ).isChecked = true
                            /** and the group checkbox is not indeterminate*/
                            this@GroupViewHolder.itemView.findViewById<IndeterminateCheckBox>(
                                ViewIds.filter_group_header_checkbox
                            ).isIndeterminate = false
                        } else if (anyAccountSelected(groupableData)) {

                            /** If any accounts of the group is selected, check the group checkbox*/
                            this@GroupViewHolder.itemView.findViewById<IndeterminateCheckBox>(
                                ViewIds.filter_group_header_checkbox
                            ).isChecked = true
                            /** and the checking state of the group checkbox is indeterminate*/
                            this@GroupViewHolder.itemView.findViewById<IndeterminateCheckBox>(
                                ViewIds.filter_group_header_checkbox
                            ).isIndeterminate = true
                        } else {

                            /** If no accounts of the group is selected, uncheck the group checkbox*/
                            this@GroupViewHolder.itemView.findViewById<IndeterminateCheckBox>(
                                ViewIds.filter_group_header_checkbox
                            ).isChecked = false
                            /** and the group checkbox is not indeterminate*/
                            this@GroupViewHolder.itemView.findViewById<IndeterminateCheckBox>(
                                ViewIds.filter_group_header_checkbox
                            ).isIndeterminate = false
                        }

                        // A tap anywhere on the header is forwarded to the checkbox, whose state
                        // change then calls the listener below.
                        this@GroupViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                this@GroupViewHolder.itemView.findViewById<IndeterminateCheckBox>(
                                    ViewIds.filter_group_header_checkbox
                                ).performClick()
                            }
                        })

                        /** Select Group if indeterminate checkbox is toggled*/
                        this@GroupViewHolder.itemView.findViewById<IndeterminateCheckBox>(
                            ViewIds.filter_group_header_checkbox
                        ).setOnStateChangedListener(object : IndeterminateCheckBox.OnStateChangedListener {
                            override fun onStateChanged(
                                checkBox: IndeterminateCheckBox,
                                newState: Boolean?
                            ) {
                                // A null state, which is the indeterminate one, is reported as
                                // false.
                                listener?.onGroupToggled(groupableData, newState ?: false)
                            }
                        })
                    }
                }
            }
        }

        inner class AccountViewHolder constructor(v: View) :
            RecyclerView.ViewHolder(v) {

            fun bind(account: Account2?) {
                // The logo, its fill and the bank name are set from bankLogin when it is non-null
                // and reset otherwise. A bank color of 0 falls back to ash.
                account?.run {
                    /** Use the bank login to show its Logo, Bank Name and Bank Color*/
                    bankLogin?.let {
                        /** Apply the Bank Color on the Background Color of Logo*/
                        this@AccountViewHolder.itemView.findViewById<CircleImageView>(
                            ViewIds.filter_account_logo
                        ).setFillColor(
                            if (it.bankColor != 0) it.bankColor else ContextCompat.getColor(
                                                    this@FilterAccountsView.context, R.color.ash))

                        /** Set the Bank Logo as image of the Logo*/
                        this@AccountViewHolder.itemView.findViewById<CircleImageView>(
                            ViewIds.filter_account_logo
                        ).setImageResource(
                            TextUtils2.drawableResourceId(it.logo, this@FilterAccountsView.context)
                        )

                        /** Show the Bank Name as text of the Logo*/
                        this@AccountViewHolder.itemView.findViewById<CircleImageView>(
                            ViewIds.filter_account_logo
                        ).run {
                            // The bank name is drawn inside the circle at the small in-circle text
                            // size.
                            setTextSize(
                                this@FilterAccountsView.resources.getDimensionPixelSize(R.dimen.text_in_circle_size_small)
                            )
                            setText(UiFormatter
                                .getBankNameOrDefault(it.logo,
                                    it.bankName
                                ))
                        }
                    }
                    // Resets the logo when there is no bank login, so a recycled holder does not
                    // show the previous account's bank.
                    if (bankLogin == null) {
                        this@AccountViewHolder.itemView.findViewById<CircleImageView>(
                            ViewIds.filter_account_logo
                        ).run {
                            setFillColor(0)
                            setImageResource(0)
                            setText("")
                        }
                    }


                    /** Display the Account Name*/
                    this@AccountViewHolder.itemView.findViewById<TextView>(
                        ViewIds.filter_account_name
                    ).setText(name)

                    /** Display the Account IBAN if available*/
                    this@AccountViewHolder.itemView.findViewById<TextView>(
                        ViewIds.filter_account_iban
                    ).run {
                        text = code
                        // The line is hidden when code is empty, so the row shrinks rather than
                        // showing a blank line.
                        visibility = if (code.isNotEmpty()) View.VISIBLE else View.GONE
                    }


                    /** On clicking of account row, select the account for filtering
                     * or deselect if previously selected*/
                    this@AccountViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // A row tap asks for the opposite of the current selection: true when
                            // the identifier is not yet in selectedAccounts, false when it is.
                            listener?.onAccountToggled(this@run, selectedAccounts.contains(this@run.identifier) == false)
                        }
                    })


                    /** Detach the listener so that setting the checkbox state below does not trigger it*/
                    this@AccountViewHolder.itemView.findViewById<CheckBox>(
                        ViewIds.filter_account_checkbox
                    ).setOnCheckedChangeListener(null)

                    // Set while the listener is detached, so rebinding does not report a toggle.
                    this@AccountViewHolder.itemView.findViewById<CheckBox>(
                        ViewIds.filter_account_checkbox
                    ).setChecked(selectedAccounts.contains(identifier))

                    /** Select Account if checkbox is toggled*/
                    this@AccountViewHolder.itemView.findViewById<CheckBox>(
                        ViewIds.filter_account_checkbox
                    ).setOnCheckedChangeListener(
                        object : CompoundButton.OnCheckedChangeListener {
                            override fun onCheckedChanged(
                                button: CompoundButton,
                                isChecked: Boolean
                            ) {
                                // Throws NullPointerException if the listener is not set when the
                                // user toggles the box.
                                listener!!.onAccountToggled(this@run, isChecked)
                            }
                        }
                    )
                }
            }

        }
    }
}

/**
 * The account picker of the filters: groups with their accounts, each selectable on its own or by
 * group, and a select-all switch.
 */
interface SelectableItemsView : VisibleView {
    /**
     * Each callback reports what the user asked for. The adapter's selectedAccounts changes only
     * through setItems, so the rows show the new selection after the next setItems call.
     */
    interface SelectableItemsListener {
        fun onSelectAllChanged(isSelected: Boolean)
        fun onGroupToggled(clickedGroup: UserGroupRecord, isSelected: Boolean)
        fun onAccountToggled(clickedAccount: Account2, isSelected: Boolean)
        fun onApplyClicked()
    }

    fun setListener(listener: SelectableItemsListener)
    /**
     * Applies the settings that change the layout itself: the action bar, the bottom button bar
     * and the select-all row.
     */
    fun setupUiComponents(settings: FilterAccountsPresenter.FilterAccountsSettings)
    /**
     * selectedAccounts holds account identifiers, and the settings decide when the apply button is
     * clickable and whether non-user groups get a checkbox.
     */
    fun setItems(allGroups: List<UserGroupRecord>, selectedAccounts: List<String>, filterAccountsSettings: FilterAccountsPresenter.FilterAccountsSettings)
    /**
     * The implementation here only hides the soft keyboard, and leaves the items and the selection
     * as they are.
     */
    fun clear()
}
