/*
 * Shows a list of contract records in a vertically scrolling list and reports which one the user
 * taps. The view inflates its layout on creation and wires an inner adapter to the list.
 * setListOfContracts hands new records to the adapter and redraws every row. Each row is filled in
 * by a view holder: it shows the category icon, alias, amount and recurrence, starts a background
 * lookup that decides whether an end/renew date or the category reason is shown, and greys the row
 * once its end date has passed. A tap on a row goes to the listener set through setListener, and
 * show/hide switch the whole view and the action bar title.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds

import de.veldadex.ui.model.SwitchResult
import de.veldadex.ui.widget.swipe.SwipeAdapter

import app.data.model.BankAccountRecord
import app.banking.mapping.toBigDecimal
import app.model.SubscriptionType
import app.util.runAsync
import app.util.financialPlanEndRenewDateFormatted
import app.util.externalInfos
import app.util.financialCategory
import app.util.financialRecurrence
import app.util.isEndDatePassed
import app.util.setAmountAndColor
import app.util.setFinancialCategoryIcon
import app.util.setFinancialPlanExternalState
import app.util.setVisible

import java.util.HashMap

/**
 * Needs an AttributeSet, so it is built from a layout file, not in code.
 */
class ContractSelectionView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ContractListView {
    companion object;

    private val inflater = LayoutInflater.from(context)
    private val adapter = ContractListAdapter()
    private var listener: ContractListView.ContractListListener? = null
    /**
     * Caches child views by id; a null entry is looked up again on the next call instead of being
     * reused.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * Replaces the whole list and rebinds every visible row; no per-item diff is made.
     */
    override fun setListOfContracts(contracts: List<BankAccountRecord>) {
            adapter.setContracts(contracts)
            adapter.notifyDataSetChanged()
    }


    /**
     * The layout must be inflated first, because findCachedView searches this view's children.
     * Stable ids are switched on before the adapter is attached, since RecyclerView refuses that
     * change once an adapter has observers.
     */
    init {
        inflater.inflate(R.layout.contract_selection_view, this, true)
        adapter.setHasStableIds(true)
        findCachedView<RecyclerView>(ViewIds.contract_selection_view_contracts_list).adapter = adapter
        findCachedView<RecyclerView>(ViewIds.contract_selection_view_contracts_list).setHasFixedSize(true)
        findCachedView<RecyclerView>(ViewIds.contract_selection_view_contracts_list).layoutManager = LinearLayoutManager(context)
    }

    fun getListener(): ContractListView.ContractListListener? = listener

    override fun setListener(listener: ContractListView.ContractListListener) {
        this.listener = listener
    }

    override fun show() {
        visibility = View.VISIBLE

        // Casts the context, so this view must live in an AppCompatActivity; if there is no
        // support action bar, the title step does nothing.
        val activity = context as AppCompatActivity
        activity.supportActionBar.let {
            it?.show()
            it?.setTitle(resources.getString(R.string.AccountList_Plans_Cell_Title))
        }
    }

    override fun hide() {
        visibility = View.GONE
    }

    //------------------------------------------------------------------------------------------
    //
    // ViewCache
    //
    //------------------------------------------------------------------------------------------

    private fun <T : View> findCachedView(id: Int): T {
        // The first lookup searches the view tree and stores the result; later calls for the same
        // id return the stored view.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<T>(id)
            viewCache[id] = view
        }

        return view as T
    }



    // Adapter

    inner class ContractListAdapter : SwipeAdapter() {
        /**
         * Holds the caller's list as given, without copying it; it starts out empty, so
         * getItemCount returns 0 before any data arrives.
         */
        private var contracts: List<BankAccountRecord> = mutableListOf()

        fun getContracts(): List<BankAccountRecord> =  contracts

        fun setContracts(c: List<BankAccountRecord>) {
            contracts = c
        }

        override fun getItemCount(): Int {
            return contracts.size
        }

        /**
         * Rows in this list can never be swiped.
         */
        override fun isSwipeable(position: Int): Boolean = false

        /**
         * Every row uses type 1, which is the only type that onCreateViewHolder accepts; any other
         * type throws.
         */
        override fun getItemViewType(position: Int): Int {
            return 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 1) {
                val planItemView = inflater.inflate(R.layout.financial_plan_item_view, parent, false)
                return ContractViewHolder(planItemView)
            }
            throw IllegalStateException()
        }

        /**
         * The id comes from the record's hashCode, so equal records keep the same id across a full
         * refresh.
         */
        override fun getItemId(position: Int): Long {
            if (contracts.isNotEmpty()) {
                return contracts[position].hashCode().toLong()
            } else {
                return 0
            }
        }


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val contractViewHolder = holder as ContractViewHolder

            val contract = contracts.get(position)
            contractViewHolder.bind(contract)
        }

        inner class ContractViewHolder(private val planItemView: View) : RecyclerView.ViewHolder(planItemView) {
            private var disposables: io.reactivex.disposables.CompositeDisposable? = null
            /**
             * Default drawables and colours are saved once per holder, so a recycled row that was
             * greyed out can be put back; newDrawable gives each restore its own drawable.
             */
            private val defaultClicksBackground = planItemView.findViewById<LinearLayout>(ViewIds.financial_plan_item_clicks_layout).background?.constantState
            private val defaultRecurrenceTextColors = planItemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).textColors
            private val defaultRecurrenceBackground = planItemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).background?.constantState

            @SuppressLint("UseCompatLoadingForDrawables")
            fun bind(contract: BankAccountRecord) {
                // Holders are recycled, so the previous row's lookup is disposed; otherwise its
                // late result could write into a row that now shows another contract.
                disposables?.dispose()
                disposables = io.reactivex.disposables.CompositeDisposable()

                val iconView = planItemView.findViewById<ImageView>(ViewIds.financial_plan_item_category_icon)
                iconView.setFinancialCategoryIcon(contract.financialCategory?.icon)

                val aliasNameTextView = planItemView.findViewById<TextView>(ViewIds.financial_plan_item_alias_name)
                aliasNameTextView.setText(contract.alias)

                // Cancelled contracts hide the amount and the recurrence block; every other status
                // shows them again, which undoes an earlier hide on a reused row.
                if (contract.statusCode == SubscriptionType.CANCELLED.typeRaw) {
                    planItemView.findViewById<TextView>(ViewIds.financial_plan_item_balance).setVisible(false)
                    planItemView.findViewById<RelativeLayout>(ViewIds.financial_plan_item_recurrence_layout).setVisible(false)
                } else {
                    planItemView.findViewById<TextView>(ViewIds.financial_plan_item_balance).setVisible(true)
                    // The amount is always shown with the currency code EUR.
                    planItemView.findViewById<TextView>(ViewIds.financial_plan_item_balance).setAmountAndColor(contract.toBigDecimal(), "EUR")

                    planItemView.findViewById<RelativeLayout>(ViewIds.financial_plan_item_recurrence_layout).setVisible(true)
                }

                // Reason and recurrence are made visible and the end/renew date is hidden on every
                // bind, so no state is carried over from an earlier row.
                planItemView.findViewById<TextView>(ViewIds.financial_plan_item_reason).setVisible(true)
                planItemView.findViewById<TextView>(ViewIds.financial_plan_item_reason).setText(contract.financialCategory?.name)
                planItemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).setVisible(true)
                planItemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).setText(contract.financialRecurrence?.name)

                planItemView.findViewById<TextView>(ViewIds.financial_plan_item_end_renew_date).setVisible(false)
                // Only records with a non-empty identifier start the background lookup; the others
                // keep the reason shown. The result is handled on the Android main thread because
                // it changes views.
                if (contract.identifier.isNotEmpty()) {
                    disposables?.add(contract.runAsync { externalInfos }
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(io.reactivex.functions.Consumer { switchResult ->
                                if (switchResult.state == SwitchResult.SwitchState.NONE ) {
                                    // With state NONE and no formatted date from creationDate, the
                                    // reason stays and the date stays hidden. Any other state, or
                                    // NONE with a date, falls through to show the date text in
                                    // place of the reason.
                                    val renewEndDate = contract.creationDate?.financialPlanEndRenewDateFormatted
                                    if (renewEndDate == null || renewEndDate.isEmpty()) {
                                        planItemView.findViewById<TextView>(ViewIds.financial_plan_item_end_renew_date).setVisible(false)
                                        planItemView.findViewById<TextView>(ViewIds.financial_plan_item_reason).setVisible(true)
                                        return@Consumer
                                    }
                                }

                                planItemView.findViewById<TextView>(ViewIds.financial_plan_item_end_renew_date).setFinancialPlanExternalState(switchResult, contract)
                                planItemView.findViewById<TextView>(ViewIds.financial_plan_item_end_renew_date).setVisible(true)
                                planItemView.findViewById<TextView>(ViewIds.financial_plan_item_reason).setVisible(false)
                            }))
                }

                // A contract whose end date has passed gets a grey row background and grey
                // recurrence styling. The else branch restores the saved defaults, because a
                // reused row may have been greyed before.
                if (contract.isEndDatePassed) {
                    planItemView.findViewById<LinearLayout>(ViewIds.financial_plan_item_clicks_layout).setBackgroundColor(this@ContractSelectionView.resources.getColor(R.color.white_31))
                    planItemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).setTextColor(this@ContractSelectionView.resources.getColor(R.color.ash))
                    planItemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).setBackground(this@ContractSelectionView.resources.getDrawable(R.drawable.financial_plan_end_renew_grey_background))
                } else {
                    planItemView.findViewById<LinearLayout>(ViewIds.financial_plan_item_clicks_layout).setBackground(defaultClicksBackground?.newDrawable())
                    planItemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).setTextColor(defaultRecurrenceTextColors)
                    planItemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).setBackground(defaultRecurrenceBackground?.newDrawable())
                }

                // The affiliate click area and short label are hidden on every row.
                planItemView.findViewById<LinearLayout>(ViewIds.financial_plan_item_affiliate_link_click_area).setVisible(false)
                planItemView.findViewById<TextView>(ViewIds.financial_plan_item_affiliate_short).setVisible(false)


                // The listener is read when the tap happens, so one set after binding is still
                // used; with no listener the tap does nothing.
                planItemView.findViewById<LinearLayout>(ViewIds.financial_plan_item_plan_click_area).setOnClickListener {
                    listener?.onContractSelected(contract)
                }
            }
        }
    }
}
