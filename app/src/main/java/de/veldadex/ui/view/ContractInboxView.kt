/*
 * Shows an inbox of contracts, each paired with its bank account record, as a swipeable list or an
 * empty-state panel, and forwards user actions to a ContractsListener. A caller sets the listener
 * and hands in the list with setContractInfos. It then calls setActionsEnabled to pick which panel
 * and buttons are visible, and calls show, hide and setScreenTitle. The list is copied into the
 * inner adapter, which rebinds every row. Swiping a row or tapping dismiss-all opens a yes/no
 * dialog, and the listener is told only on "yes". Child views are reached through findViewCached,
 * which keeps found views in a map created on first use.
 */
package de.veldadex.ui.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.BankAccountRecord
import app.banking.mapping.toBigDecimal
import app.util.financialCategory
import app.util.setAmountAndColor
import app.util.setFinancialCategoryIcon
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.Contract
import de.veldadex.ui.view.ContractsView.ContractsListener
import de.veldadex.ui.widget.swipe.DismissSwipeCallback
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.ui.widget.swipe.SwipeCallbackBase

/**
 * A view that can be used to display a list of financial plan contracts.
 */
class ContractInboxView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet), ContractsView {

    /**
     * Created in init and attached to the RecyclerView; its own contractInfos is the list the rows
     * are drawn from.
     */
    private val adapter: ContractInboxAdapter
    /**
     * Created lazily by findViewCached; maps a view id to the view found under this layout.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Read from the hosting activity in init, and read again by setScreenTitle while it is still
     * null.
     */
    private var actionBar: ActionBar? = null

    /**
     * Null until setListener runs; every callback uses a safe call, so taps before then have no
     * effect.
     */
    private var listener: ContractsListener? = null

    override fun setListener(contractsListener: ContractsListener) {
        listener = contractsListener
    }

    private var contractInfos: List<Pair<BankAccountRecord, Contract>> = emptyList()

    /**
     * The adapter's setter calls notifyDataSetChanged, so every row is rebound even when only one
     * contract changed.
     */
    override fun setContractInfos(contractInfos: List<Pair<BankAccountRecord, Contract>>) {
            this.contractInfos = contractInfos
            adapter.contractInfos = contractInfos
        }

    /**
     * Holds the latest scanning flag from setActionsEnabled. The setter rewrites the empty-state
     * subtitle and the toggle button label, and the toggle click sends the negation, so false
     * sends true.
     */
    private var automaticScanningEnabled: Boolean = false
        set(value) {
            field = value
            (findViewCached(ViewIds.contracts_empty_header_title) as TextView).setText(
                    if (value) R.string.FinancialPlan_InboxContracts_Empty_Subtitle
                    else R.string.FinancialPlan_InboxContracts_Empty_TurnOn_Subtitle)
            (findViewCached(ViewIds.contracts_empty_scanning_button) as Button).setText(
                    if (value) R.string.FinancialPlan_InboxContracts_turnOffScan_Button_Title
                    else R.string.FinancialPlan_InboxContracts_turnOnScan_Button_Title)
        }

    init {
        val inflater = LayoutInflater.from(context)
        // Attaches the inflated layout directly under this LinearLayout; the ids looked up below
        // exist only after this call.
        inflater.inflate(R.layout.contract_inbox_view, this, true)

        // The cast requires an AppCompatActivity context; any other context throws
        // ClassCastException here.
        actionBar = (context as AppCompatActivity).supportActionBar

        adapter = ContractInboxAdapter(inflater)
        // With stable ids off, the hashCode ids from getItemId are not used to match rows across
        // data changes.
        adapter.setHasStableIds(false)
        (findViewCached(ViewIds.contracts_list) as RecyclerView).setHasFixedSize(true)

        (findViewCached(ViewIds.contracts_list) as RecyclerView).let { contractsList ->
            contractsList.layoutManager = LinearLayoutManager(context)
            contractsList.adapter = adapter
            // Routes swipe gestures to the adapter, whose onItemSwiped opens the single-contract
            // confirmation dialog.
            ItemTouchHelper(DismissSwipeCallback(adapter)).attachToRecyclerView(contractsList)
        }


        (findViewCached(ViewIds.contract_inbox_button_scan_now) as Button).setOnClickListener {
            listener?.reloadContracts()
        }

        (findViewCached(ViewIds.contract_inbox_button_dismiss_all) as Button).setOnClickListener {
            val builder = AlertDialog.Builder(this.context)
            builder.setTitle(R.string.FinancialPlan_InboxContracts_DismissAll_Alert_Title)
            builder.setMessage(R.string.FinancialPlan_InboxContracts_DismissAll_Alert_Message)
            // "No" only closes the dialog, through the shared dismiss listener.
            builder.setNegativeButton(R.string.no, DismissDialogClickListener)
            // Closes the dialog first, then reports the confirmed dismiss-all.
            builder.setPositiveButton(R.string.yes, DialogInterface.OnClickListener { di, i ->
                di.dismiss()
                listener?.onDismissAllConfirmed()
            })
            builder.show()
        }

        (findViewCached(ViewIds.contracts_empty_scanning_button) as Button).setOnClickListener {
            // Sends the requested state rather than changing the flag; the label only flips once
            // the caller passes the new value back through setActionsEnabled.
            listener?.onAutomaticScanningToggled(!automaticScanningEnabled)
        }
    }

    override fun show() {
        val infoCard = findViewCached(ViewIds.contract_inbox_view_layout) as RelativeLayout
        // Only an INVISIBLE card is revealed; a card set to GONE stays hidden.
        if (infoCard.visibility == View.INVISIBLE) {
            (findViewCached(ViewIds.contract_inbox_view_layout) as RelativeLayout).visibility = View.VISIBLE
        }

        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
    }

    /**
     * There are three layouts. With contracts, the list and the dismiss-all button are shown. With
     * no contracts and scanning on, only the empty panel is shown, with no buttons. With no
     * contracts and scanning off, the empty panel and the scan-now button are shown.
     */
    override fun setActionsEnabled(hasContracts: Boolean, useAutomaticScanning: Boolean) {
        // Assigned first so the empty-state texts match the mode about to be shown.
        automaticScanningEnabled = useAutomaticScanning
        if (hasContracts) {
            (findViewCached(ViewIds.contracts_list_layout) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(ViewIds.contracts_empty_layout) as LinearLayout).visibility = View.GONE
            (findViewCached(ViewIds.contract_inbox_buttons_layout) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(ViewIds.contract_inbox_button_dismiss_all) as Button).visibility = View.VISIBLE
            (findViewCached(ViewIds.contract_inbox_button_scan_now) as Button).visibility = View.GONE
        } else {
            if (useAutomaticScanning) {
                (findViewCached(ViewIds.contracts_list_layout) as LinearLayout).visibility = View.GONE
                (findViewCached(ViewIds.contracts_empty_layout) as LinearLayout).visibility = View.VISIBLE
                (findViewCached(ViewIds.contract_inbox_buttons_layout) as LinearLayout).visibility = View.GONE
            } else {
                (findViewCached(ViewIds.contracts_list_layout) as LinearLayout).visibility = View.GONE
                (findViewCached(ViewIds.contracts_empty_layout) as LinearLayout).visibility = View.VISIBLE
                (findViewCached(ViewIds.contract_inbox_buttons_layout) as LinearLayout).visibility = View.VISIBLE
                (findViewCached(ViewIds.contract_inbox_button_dismiss_all) as Button).visibility = View.GONE
                (findViewCached(ViewIds.contract_inbox_button_scan_now) as Button).visibility = View.VISIBLE
            }
        }
    }

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * A count of 0 uses the plain title. For 3, the plural resource gets 3 as both the quantity
     * and the format argument.
     */
    override fun setScreenTitle(count: Int) {
        if (actionBar == null) {
            // Retries in case the activity had no support action bar when init ran.
            actionBar = (context as AppCompatActivity).supportActionBar
        }
        actionBar?.let {
            if (count == 0) {
                it.setTitle(R.string.FinancialPlan_InboxContracts_Title)
            } else {
                it.setTitle(resources.getQuantityString(R.plurals.FinancialPlan_InboxContracts_Title_Multiple, count, count))
            }
            // Also makes the action bar visible if it had been hidden.
            it.show()
        }
    }

    // Looks up a view by id and caches the result, including misses.
    private fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null counts as a miss, so an id that was not found is searched again on every
        // call; views that were found come straight from the map.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Draws one row type from its own contractInfos and, through SwipeAdapter, reports every row
     * as swipeable.
     */
    private inner class ContractInboxAdapter(private val layoutInflater: LayoutInflater) : SwipeAdapter() {

        /**
         * The only view type; getItemViewType returns it for every position, so the checks in
         * getItemId and onBindViewHolder always pass.
         */
        private val viewType = 1

        var contractInfos: List<Pair<BankAccountRecord, Contract>> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val contractView = layoutInflater.inflate(R.layout.financial_plan_item_view, parent, false)
            return ContractViewHolder(contractView)
        }

        override fun getItemId(position: Int): Long {
            if (getItemViewType(position) == viewType) {
                // The id is the pair's hashCode, so two equal pairs get the same id.
                return contractInfos[position].hashCode().toLong()
            }
            return super.getItemId(position)
        }

        override fun getItemViewType(position: Int): Int {
            return viewType
        }

        override fun getItemCount(): Int {
            return contractInfos.size
        }

        /**
         * Nothing reaches the listener until the user answers. Both buttons call
         * notifyItemDismissed with the swiped position, and only "yes" also reports the contract.
         */
        override fun onItemSwiped(position: Int, direction: SwipeCallbackBase.SwipeDirection) {
            val builder = AlertDialog.Builder(this@ContractInboxView.context)
            builder.setTitle(R.string.FinancialPlan_InboxContracts_DismissOne_Alert_Title)
            builder.setMessage(R.string.FinancialPlan_InboxContracts_DismissOne_Alert_Message)
            builder.setNegativeButton(R.string.no, DialogInterface.OnClickListener { di, i ->
                di.dismiss()
                notifyItemDismissed(position)
            })
            builder.setPositiveButton(R.string.yes, DialogInterface.OnClickListener { di, i ->
                di.dismiss()
                notifyItemDismissed(position)
                // Uses the position captured when the swipe happened and reads the list after
                // notifyItemDismissed has run.
                listener?.onContractDismissed(contractInfos[position])
            })
            builder.show()
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val type = getItemViewType(position)
            if (type == viewType) {
                (viewHolder as ContractViewHolder).bind(contractInfos[position])
            }
        }

        override fun isSwipeable(position: Int): Boolean {
            return true
        }

        inner class ContractViewHolder(financialPlanItemView: View) : RecyclerView.ViewHolder(financialPlanItemView) {
            /**
             * Fills one row from the pair's plan. A missing category leaves the reason text null
             * and the affiliate text empty. The reason line is always shown, the affiliate link
             * area is always hidden, and a tap on the clicks layout reports this pair as selected.
             */
            fun bind(contractInfo: Pair<BankAccountRecord, Contract>) {
                (itemView.findViewById(ViewIds.financial_plan_item_category_icon) as ImageView)
                        .setFinancialCategoryIcon(contractInfo.plan.financialCategory?.icon)

                (itemView.findViewById(ViewIds.financial_plan_item_alias_name) as TextView)
                        .text = contractInfo.plan.alias

                (itemView.findViewById(ViewIds.financial_plan_item_balance) as TextView)
                        .setAmountAndColor(contractInfo.plan.toBigDecimal(),
                                contractInfo.plan.currency())

                (itemView.findViewById(ViewIds.financial_plan_item_reason) as TextView).setVisible(true)
                (itemView.findViewById(ViewIds.financial_plan_item_reason) as TextView).text =
                        contractInfo.plan.financialCategory?.name

                (itemView.findViewById(ViewIds.financial_plan_item_affiliate_short) as TextView)
                        .text = (contractInfo.plan.financialCategory?.affiliate?.actionTitleShort ?: "")

                (itemView.findViewById(ViewIds.financial_plan_item_affiliate_link_click_area) as LinearLayout).setVisible(false)

                (itemView.findViewById(ViewIds.financial_plan_item_clicks_layout) as LinearLayout)
                        .setOnClickListener { listener?.onContractSelected(contractInfo) }
            }

        }
    }
}
