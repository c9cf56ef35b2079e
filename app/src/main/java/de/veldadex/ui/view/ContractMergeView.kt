/*
 * Shows bank account records as a selectable list of fixed costs and passes a tapped record to a
 * listener. Construction inflates the layout and attaches the adapter once. setFixedCosts then
 * swaps in the adapter's list and redraws every row. show and hide switch visibility, and show
 * also sets up the activity's action bar with a close indicator. Each row holder fills in text,
 * amount and colours, then loads an end/renew state in the background, dropping the previous
 * subscription whenever the holder is rebound.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.BankAccountRecord
import app.banking.mapping.toBigDecimal
import app.util.runAsync
import app.util.externalInfos
import app.util.financialCategory
import app.util.financialRecurrence
import app.util.isEndDatePassed
import app.util.setAmountAndColor
import app.util.setFinancialCategoryIcon
import app.util.setFinancialPlanExternalState
import app.util.setVisible
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.FixedCostsView.FixedCostsListener
import de.veldadex.ui.widget.swipe.SwipeAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.contract_merge_view.view.*
import kotlinx.android.synthetic.main.financial_plan_item_view.view.*

@Suppress("DEPRECATION")
class ContractMergeView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), FixedCostsView {
    // Stays null until setListener is called; a tap before then is ignored because the click
    // handler uses a safe call.
    private var listener: FixedCostsListener? = null

    override fun setListener(listener: FixedCostsListener) {
        this.listener = listener
    }

    private var fixedCosts: List<BankAccountRecord> = listOf()

    override fun setFixedCosts(fixedCosts: List<BankAccountRecord>) {
            // The adapter holds its own reference to the list, and notifyDataSetChanged rebinds
            // all visible rows rather than animating individual changes.
            adapter.items = fixedCosts
            adapter.notifyDataSetChanged()
            this.fixedCosts = fixedCosts
        }

    private var actionBar: ActionBar? = null
    private val adapter: FinancialPlanAdapter

    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.contract_merge_view, this, true)

        // The cast requires the view to be created with an AppCompatActivity context, otherwise
        // construction throws. supportActionBar can be null here, which is why show looks it up
        // again.
        actionBar = (context as AppCompatActivity).supportActionBar
        adapter = FinancialPlanAdapter(layoutInflater)
        // With stable ids off, RecyclerView does not rely on the hashCode-based ids from getItemId
        // to match rows.
        adapter.setHasStableIds(false)
        // Tells RecyclerView that content changes do not alter its own size, so it can skip a
        // relayout of itself.
        selectable_fixed_costs_list.setHasFixedSize(true)
        selectable_fixed_costs_list.layoutManager = LinearLayoutManager(context)
        selectable_fixed_costs_list.adapter = adapter
    }

    override fun show(){
        this.visibility = View.VISIBLE

        // Retries the lookup in case the activity had no action bar yet when this view was
        // constructed.
        if (actionBar == null) {
            actionBar = (context as AppCompatActivity).supportActionBar
        }

        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close)
            show()
        }
    }

    override fun hide(){
        this.visibility = View.GONE
    }

    private inner class FinancialPlanAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {
        /**
         * The only view type. getItemViewType returns it for every position, so each position
         * reaches the first branch in getItemId and onBindViewHolder.
         */
        private val viewType = 1
        var items: List<BankAccountRecord> = listOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.financial_plan_item_view, parent, false)
            return FinancialPlanViewHolder(view)
        }

        override fun getItemId(position: Int): Long = when (getItemViewType(position)) {
            // Equal records give equal ids, because the id comes straight from the record's
            // hashCode.
            viewType -> items[position].hashCode().toLong()
            else -> super.getItemId(position)
        }

        override fun getItemViewType(position: Int): Int = viewType

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                viewType -> {
                    val item = items[position]
                    (viewHolder as FinancialPlanViewHolder).bind(item)
                }
            }
        }

        inner class FinancialPlanViewHolder(financialPlanItemView: View) :
            RecyclerView.ViewHolder(financialPlanItemView) {

            /**
             * Holds the subscriptions of the current bind only. bind disposes them first, so a
             * late result for the previous record cannot write into this recycled row.
             */
            private var disposables: CompositeDisposable? = null

            /**
             * The default drawable states and text colours are captured when the holder is
             * created. Rows that are not expired can then restore them after showing an expired
             * record, and newDrawable gives each restore a fresh drawable instead of a shared one.
             */
            private val defaultClicksBackground =
                financialPlanItemView.financial_plan_item_clicks_layout.background?.constantState
            private val defaultRecurrenceTextColors = financialPlanItemView.financial_plan_item_recurrence.textColors
            private val defaultRecurrenceBackground =
                financialPlanItemView.financial_plan_item_recurrence.background?.constantState

            @SuppressLint("UseCompatLoadingForDrawables")
            fun bind(financialPlan: BankAccountRecord) {
                disposables?.dispose()
                disposables = CompositeDisposable()

                itemView.financial_plan_item_category_icon.setFinancialCategoryIcon(financialPlan.financialCategory?.icon)

                val currency = financialPlan.currency

                itemView.financial_plan_item_alias_name.text = financialPlan.alias
                // A blank currency falls back to "EUR" for formatting the amount.
                itemView.financial_plan_item_balance.setAmountAndColor(financialPlan.toBigDecimal(), currency.ifEmpty { "EUR" })
                setVisible(itemView.financial_plan_item_reason, false)
                setVisible(itemView.financial_plan_item_recurrence, true)
                itemView.financial_plan_item_recurrence.text = financialPlan.financialRecurrence?.name
                // Stays hidden until the background state arrives and the subscriber fills it in.
                setVisible(itemView.financial_plan_item_end_renew_date, false)

                // Load the plan's external state for the end/renew date label
                if (financialPlan.identifier.isNotEmpty()) {
                    // Only records with a non-empty identifier load external state. Results are
                    // observed on the main thread because the subscriber touches views.
                    disposables?.add(
                        financialPlan.runAsync { externalInfos }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { state ->
                                itemView.financial_plan_item_end_renew_date.setFinancialPlanExternalState(state, financialPlan)
                            }
                    )
                }

                // Expired records are greyed out. The else branch restores the defaults, since a
                // recycled holder may still carry the grey styling.
                if (financialPlan.isEndDatePassed) {
                    itemView.financial_plan_item_clicks_layout.setBackgroundColor(resources.getColor(R.color.white_31))
                    itemView.financial_plan_item_recurrence.setTextColor(resources.getColor(R.color.ash))
                    itemView.financial_plan_item_recurrence.background =
                        resources.getDrawable(R.drawable.financial_plan_end_renew_grey_background)
                } else {
                    itemView.financial_plan_item_clicks_layout.background = defaultClicksBackground?.newDrawable()
                    itemView.financial_plan_item_recurrence.setTextColor(defaultRecurrenceTextColors)
                    itemView.financial_plan_item_recurrence.background = defaultRecurrenceBackground?.newDrawable()
                }
                itemView.financial_plan_item_plan_click_area.setOnClickListener {
                    // Reports the record captured by this bind, not the one at the current adapter
                    // position.
                    listener?.onFixedCostSelected(financialPlan)
                }

                // The affiliate link area is hidden for every row in this list.
                setVisible(itemView.financial_plan_item_affiliate_link_click_area, false)
            }
        }
    }
}
