/*
 * Shows financial plans as a scrollable list grouped by category, with a header of three totals,
 * an empty-state overlay and swipe-to-delete. The host pushes data in through the setters:
 * setFinancialPlanListData fills the totals header and toggles the overlay, while
 * setListOfCategoryNamesAndTheirFinancialPlans hands grouped records to the inner CategoryAdapter.
 * The adapter flattens the groups into one row sequence: an optional all-budgets row first, then,
 * for each category, a header row followed by its plan rows. It also maps every position back to a
 * record. Swipes open a confirm dialog whose yes button passes the record to the listener, as do
 * taps on a row or its affiliate link.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.BankAccountRecord
import app.banking.mapping.toBigDecimal
import app.model.SubscriptionType
import app.util.runAsync as asSingle
import app.util.financialCategory
import app.util.formatAmount
import app.util.financialPlanEndRenewDateFormatted
import app.util.externalInfos
import app.util.financialRecurrence
import app.util.isEndDatePassed
import app.util.setAmountAndColor
import app.util.setFinancialCategoryIcon
import app.util.setFinancialPlanExternalState
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.ModelError
import de.veldadex.ui.interactor.balance
import de.veldadex.ui.interactor.balances
import de.veldadex.ui.interactor.financialPlans
import de.veldadex.ui.interactor.income
import de.veldadex.ui.interactor.outcome
import de.veldadex.ui.model.SwitchResult
import de.veldadex.ui.widget.ProgressBar
import de.veldadex.ui.widget.swipe.DeleteSwipeCallback
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.ui.widget.swipe.SwipeCallbackBase
import de.veldadex.util.LocalizedStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.math.BigDecimal

class FinancialPlansView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), FinancialPlanListView {
    /**
     * Receives plan deletions, plan taps and category taps; each call site checks it for null, so
     * an unset listener makes those actions do nothing.
     */
    private var listener: FinancialPlanListView.FinancialPlanListener? = null
    /**
     * Holds the delete-confirmation dialog only while it exists; showDeleteDialog reuses it, and
     * its dismiss listener clears it so the next swipe builds a fresh one.
     */
    private var alertDialog: AlertDialog? = null
    private var progressBar: ProgressBar? = null

    /**
     * The Triple carries the three header totals and the List carries the plans; both are read
     * through the balances and financialPlans extensions in setFinancialPlanListData.
     */
    private var financialPlanListData: Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BankAccountRecord>>? = null
    private var affiliateTipVisible: Boolean = false
    private val adapter: FinancialPlansView.CategoryAdapter

    init {
        val layoutInflater = LayoutInflater.from(context)
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and findViewById on this view can find them.
        layoutInflater.inflate(R.layout.financial_plans_view, this, true)
        this.adapter = CategoryAdapter(layoutInflater)
        this.adapter.setHasStableIds(false)
        findViewById<RecyclerView>(ViewIds.financial_plans_list).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.financial_plans_list).setLayoutManager(LinearLayoutManager(context))
        findViewById<RecyclerView>(ViewIds.financial_plans_list).setAdapter(this.adapter)
        // The swipe callback gets the adapter, whose isSwipeable and onItemSwiped decide which
        // rows may be swiped and what a swipe does.
        val swipeCallback = DeleteSwipeCallback(this.adapter, context)
        ItemTouchHelper(swipeCallback).attachToRecyclerView(findViewById<RecyclerView>(ViewIds.financial_plans_list))
    }

    override fun getAffiliateTipVisible(): Boolean {
        return this.affiliateTipVisible
    }

    override fun getFinancialPlanListData(): Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BankAccountRecord>>? {
        return this.financialPlanListData
    }

    override fun getListOfCategoryNamesAndTheirFinancialPlans(): List<Pair<String, List<BankAccountRecord>>> {
        return this.adapter.getCategories()
    }

    override fun getListener(): FinancialPlanListView.FinancialPlanListener? {
        return this.listener
    }

    override fun hide() {
        // GONE, so the hidden view takes no layout space.
        setVisibility(View.GONE)
    }

    override fun setAffiliateTipVisible(value: Boolean) {
        this.affiliateTipVisible = value
        // Stores the flag and shows or hides the description text to match it, so the getter
        // always agrees with what is on screen.
        setVisible(findViewById<TextView>(ViewIds.financial_plans_no_comparable_plans_description), value)
    }

    override fun setFinancialPlanListData(value: Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BankAccountRecord>>?) {
        this.financialPlanListData = value

        // Does nothing when value is null, so the header keeps whatever totals it showed last.
        setBalancesInformationHeader(value?.balances)

        findViewById<TextView>(ViewIds.financial_plans_overlay_description).setText(LocalizedStrings.FinancialPlanStrings.noContractsPlaceholder())

        // The totals header appears only when there is at least one plan; null data and an empty
        // plan list both count as empty here.
        setVisible(findViewById<LinearLayout>(ViewIds.financial_plan_header_item_layout), !value?.financialPlans.isNullOrEmpty())

        // The placeholder overlay is the exact opposite of the header, so exactly one of the two
        // is visible after this call.
        setVisible(findViewById<LinearLayout>(ViewIds.financial_plans_overlay_layout), value?.financialPlans.isNullOrEmpty())
    }

    override fun setListOfCategoryNamesAndTheirFinancialPlans(value: List<Pair<String, List<BankAccountRecord>>>) {
        // The list is replaced wholesale and followed by a full refresh, because row positions
        // depend on every category and item-level notifications cannot be derived.
        this.adapter.setCategoriesList(value)
        this.adapter.notifyDataSetChanged()

        setVisible(findViewById<RecyclerView>(ViewIds.financial_plans_list), !value.isEmpty())
        // This also writes the header's visibility, so whichever of the two data setters runs last
        // decides whether the totals header shows.
        setVisible(findViewById<LinearLayout>(ViewIds.financial_plan_header_item_layout), !value.isEmpty())
    }

    override fun setListener(listener: FinancialPlanListView.FinancialPlanListener?) {
        this.listener = listener
    }

    fun setProgressBar(progressBar: ProgressBar) {
        this.progressBar = progressBar
    }

    override fun show() {
        // The context must be an AppCompatActivity, or the cast throws.
        setVisibility(View.VISIBLE)
        val baseActivity = getContext() as AppCompatActivity
        val actionBar = baseActivity.getSupportActionBar()
        if (actionBar != null) {
            actionBar.show()
            actionBar.setTitle(getResources().getString(R.string.AccountList_Plans_Cell_Title))
        }
    }

    override fun showError(error: ModelError) {
        // Builds a new dialog on every call and keeps no reference to it, so several errors can
        // stack dialogs; OK only dismisses.
        val dialogBuilder = AlertDialog.Builder(getContext())
        dialogBuilder.setTitle(error.getTitle())
        dialogBuilder.setMessage(error.getMessage())
        dialogBuilder.setPositiveButton(R.string.interaction_ok, DismissClickListener())
        dialogBuilder.show()
    }

    fun showDeleteDialog(position: Int) {
        // While a dialog already exists, no new one is built, so repeated swipes show the existing
        // dialog instead of opening a second one.
        if (this.alertDialog == null) {
            val dialogBuilder = AlertDialog.Builder(getContext())
            dialogBuilder.setTitle(R.string.FinancialPlan_Delete_Dialog_Title)
            dialogBuilder.setMessage(R.string.FinancialPlan_Delete_Dialog_Message)
            dialogBuilder.setNegativeButton(R.string.no, object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    dialogInterface.dismiss()
                    // Rebinding the swiped position tells the RecyclerView to redraw that row,
                    // which brings the row back after the user declines.
                    adapter.notifyItemChanged(position)
                }
            })
            dialogBuilder.setPositiveButton(R.string.yes, object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    dialogInterface.dismiss()
                    // Checks the position against the current item count first, because the list
                    // may have changed while the dialog was open.
                    val financialPlan = if (position < adapter.getItemCount()) adapter.getFinancialPlanAt(position) else null
                    if (financialPlan != null) {
                        val listener = this@FinancialPlansView.getListener()
                        // Only reports the record; the row is not rebound here, so removing it
                        // from the list is up to the listener's later data update.
                        listener?.onFinancialPlanDeleted(financialPlan)
                    }
                }
            })
            dialogBuilder.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialogInterface: DialogInterface) {
                    // Clearing the field here lets the next swipe build a dialog bound to the new
                    // position.
                    alertDialog = null
                }
            })
            dialogBuilder.setOnCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(dialogInterface: DialogInterface) {
                    dialogInterface.dismiss()
                    // Back press or outside tap counts as "no": the row is redrawn just as the
                    // negative button does.
                    adapter.notifyItemChanged(position)
                }
            })
            this.alertDialog = dialogBuilder.create()
        }
        alertDialog?.also {
            if (!it.isShowing) {
                it.show()
            }
        }

    }

    private fun setBalancesInformationHeader(balances: Triple<BigDecimal, BigDecimal, BigDecimal>?) {
        if (balances != null) {
            // Each total is formatted with a fixed EUR currency code and written into the matching
            // TextView inside the header layout.
            findViewById<LinearLayout>(ViewIds.financial_plan_header_item_layout).findViewById<TextView>(ViewIds.financial_plan_header_item_incoming_value).setText(formatAmount(balances.income, "EUR", false))
            findViewById<LinearLayout>(ViewIds.financial_plan_header_item_layout).findViewById<TextView>(ViewIds.financial_plan_header_item_outgoing_value).setText(formatAmount(balances.outcome, "EUR", false))
            findViewById<LinearLayout>(ViewIds.financial_plan_header_item_layout).findViewById<TextView>(ViewIds.financial_plan_header_item_balance_value).setText(formatAmount(balances.balance, "EUR", false))
        }
    }

    private class DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Flattens categories into rows: for example, [All budgets (empty identifier), Food [a, b],
     * Rent [c]] becomes positions 0 all-budgets, 1 Food header, 2 a, 3 b, 4 Rent header, 5 c.
     */
    private inner class CategoryAdapter : SwipeAdapter {
        /**
         * Every category must hold at least one record, since the code reads second[0] of each.
         */
        private var categories: List<Pair<String, List<BankAccountRecord>>> = ArrayList()
        private val layoutInflater: LayoutInflater

        constructor(layoutInflater: LayoutInflater) {
            this.layoutInflater = layoutInflater
        }

        fun getCategories(): List<Pair<String, List<BankAccountRecord>>> {
            return this.categories
        }

        fun setCategoriesList(value: List<Pair<String, List<BankAccountRecord>>>) {
            this.categories = value
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            // View types 1 and 2 share one plan-row layout; only type 0 gets the category-name
            // layout, and any other type throws.
            when (i) {
                0 -> {
                    return CategoryNameViewHolder(this.layoutInflater.inflate(R.layout.financial_plan_category_name_item_view, parent, false))
                }

                1, 2 -> {
                    return FinancialPlanViewHolder(this.layoutInflater.inflate(R.layout.financial_plan_item_view, parent, false))
                }

                else -> {
                    throw IllegalStateException()
                }
            }
        }

        override fun getItemId(position: Int): Long {
            when (getItemViewType(position)) {
                0 -> {
                    val financialPlan = this.getFinancialPlanAt(position)
                    val financialCategory = financialPlan!!.financialCategory!!
                    financialCategory.name.hashCode()
                }
                1, 2 -> {
                    val financialPlan = getFinancialPlanAt(position)
                    financialPlan?.hashCode()
                }
            }
            return 0L
        }

        // 0 = category header, 1 = plan row, 2 = all-budgets row at the top
        override fun getItemViewType(position: Int): Int {
            // The all-budgets row can only occupy position 0; for every other position, this loop
            // falls through.
            for (category in categories) {
                if (isAllBudgetsWithoutIdentifier(category)) {
                    if (position == 0) {
                        return 2
                    }
                }
            }
            // Count becomes 1-based and then drops by one when an all-budgets row is present, so
            // the count of 1 always lands on the first category header.
            var count = position + 1
            for (category in categories) {
                if (isAllBudgetsWithoutIdentifier(category)) {
                    count -= 1
                    break
                }
            }
            // Only categories whose first record has a non-empty identifier take part in the walk;
            // the all-budgets entry is skipped this way.
            val categoriesWithIdentifier = categories.filter { it.second[0].identifier.length > 0 }
            for (category in categoriesWithIdentifier) {
                // The +1 covers the header row. Worked through: position 4 in the class example
                // gives count 4, which is over Food's 3, so count becomes 1 at Rent and the row is
                // a header (0).
                val categoryCount = category.second.size + 1
                if (count <= categoryCount) {
                    return if (count == 1) 0 else 1
                }
                count -= categoryCount
            }
            // Positions past every category fall back to a plan row.
            return 1
        }

        fun getFinancialPlanAt(position: Int): BankAccountRecord? {
            // Mirrors getItemViewType step by step, so a position's type and its record always
            // come from the same walk.
            var count = position
            for (category in categories) {
                if (isAllBudgetsWithoutIdentifier(category)) {
                    if (count == 0) {
                        return category.second[0]
                    }
                }
            }
            count += 1
            for (category in categories) {
                if (isAllBudgetsWithoutIdentifier(category)) {
                    count -= 1
                    break
                }
            }
            val categoriesWithIdentifier = categories.filter { it.second[0].identifier.length > 0 }
            for (category in categoriesWithIdentifier) {
                val categoryCount = category.second.size + 1
                if (count <= categoryCount) {
                    // A header resolves to the category's first record, which onBindViewHolder
                    // uses for the title; plan rows skip the header, for example count 3 in Food
                    // gives second[1], which is b.
                    return if (count == 1) category.second[0] else category.second[count - 2]
                }
                count -= categoryCount
            }
            // Positions beyond the last category fall back to the very first record.
            return categories[0].second[0]
        }

        private fun isAllBudgetsWithoutIdentifier(category: Pair<String, List<BankAccountRecord>>): Boolean {
            // Both parts must hold: the title must equal the localized all-budgets string, and the
            // first record must have an empty identifier.
            return category.first == getResources().getString(R.string.all_budgets_line) && category.second[0].identifier.length == 0
        }

        override fun getItemCount(): Int {
            var itemCount = 0
            for (category in this.categories) {
                // The all-budgets entry always counts as one row, no matter how many records it
                // holds; every other category counts its records plus one header.
                itemCount += if (isAllBudgetsWithoutIdentifier(category)) 1 else category.second.size + 1
            }
            return itemCount
        }

        override fun onItemSwiped(position: Int, direction: SwipeCallbackBase.SwipeDirection) {
            showDeleteDialog(position)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                0 -> {
                    val financialPlan = getFinancialPlanAt(position)!!
                    // A category whose first record is cancelled gets the shared cancellations
                    // title instead of its own category name.
                    if (financialPlan.typeRaw == SubscriptionType.CANCELLED.typeRaw) {
                        (holder as CategoryNameViewHolder).bindCategoryName(getResources().getString(R.string.financial_plans_category_title_cancellations))
                    } else {
                        (holder as CategoryNameViewHolder).bindCategoryName(financialPlan.financialCategory!!.name)
                    }
                }
                1, 2 -> {
                    val financialPlan = getFinancialPlanAt(position)
                    (holder as FinancialPlanViewHolder).bindPlan(financialPlan!!)
                }
            }
        }

        override fun isSwipeable(i: Int): Boolean {
            // Only plain plan rows can be swiped; headers and the all-budgets row (type 2) stay
            // fixed.
            return getItemViewType(i) == 1
        }

        inner class CategoryNameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindCategoryName(categoryName: String) {
                itemView.findViewById<TextView>(ViewIds.financial_plan_category_name_item_text).setText(categoryName)
            }
        }

        inner class FinancialPlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Recreated on each bind, so each bind's async lookup is tracked for that bind alone.
             */
            private var disposables: io.reactivex.disposables.CompositeDisposable? = null
            /**
             * Captured once when the holder is created, so a recycled row can be restored after
             * the greyed past-end-date styling.
             */
            private val defaultClicksBackground = itemView.findViewById<LinearLayout>(ViewIds.financial_plan_item_clicks_layout).getBackground()
            private val defaultRecurrenceTextColors = itemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).getTextColors()
            private val defaultRecurrenceBackground = itemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).getBackground()

            @SuppressLint("UseCompatLoadingForDrawables")
            fun bindPlan(financialPlan: BankAccountRecord) {
                // Disposing first stops an earlier lookup for the recycled row from writing into
                // views that now show a different plan.
                disposables?.dispose()
                disposables = io.reactivex.disposables.CompositeDisposable()

                val iconImageView = itemView.findViewById<ImageView>(ViewIds.financial_plan_item_category_icon)
                iconImageView.setFinancialCategoryIcon(financialPlan.financialCategory!!.icon)

                itemView.findViewById<TextView>(ViewIds.financial_plan_item_alias_name).setText(financialPlan.alias)

                //Balance
                if (financialPlan.typeRaw == SubscriptionType.CANCELLED.typeRaw) {
                    // Cancelled plans show neither an amount nor recurrence; the else branch turns
                    // both back on, because a recycled row may have hidden them.
                    setVisible(itemView.findViewById<TextView>(ViewIds.financial_plan_item_balance), false)
                    setVisible(itemView.findViewById<RelativeLayout>(ViewIds.financial_plan_item_recurrence_layout), false)
                } else {
                    setVisible(itemView.findViewById<TextView>(ViewIds.financial_plan_item_balance), true)
                    itemView.findViewById<TextView>(ViewIds.financial_plan_item_balance).setAmountAndColor(financialPlan.toBigDecimal(), "EUR")
                    setVisible(itemView.findViewById<RelativeLayout>(ViewIds.financial_plan_item_recurrence_layout), true)
                }

                setVisible(itemView.findViewById<TextView>(ViewIds.financial_plan_item_reason), true)
                itemView.findViewById<TextView>(ViewIds.financial_plan_item_reason).setText(financialPlan.financialCategory!!.name)

                setVisible(itemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence), true)
                itemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).setText(financialPlan.financialRecurrence?.name)

                // The end/renew date starts hidden and only appears once the async result below
                // arrives.
                setVisible(itemView.findViewById<TextView>(ViewIds.financial_plan_item_end_renew_date), false)
                val bankAccountRecordId = financialPlan.identifier
                // Only records with a non-empty identifier start the external lookup; the rest
                // keep the reason text.
                if (bankAccountRecordId.length > 0) {
                    disposables?.add(
                            financialPlan.asSingle { externalInfos }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            Consumer<SwitchResult> { subscriptionData ->
                                                if (subscriptionData.state == SwitchResult.SwitchState.NONE) {
                                                    // If the state is NONE and the creation date yields
                                                    // no formatted text, the row keeps the reason and
                                                    // returns early; every other result replaces the
                                                    // reason with the state text.
                                                    val formattedEndRenewString = financialPlan.creationDate?.let { it.financialPlanEndRenewDateFormatted }
                                                    if (formattedEndRenewString.isNullOrEmpty()) {
                                                        setVisible(itemView.findViewById<TextView>(ViewIds.financial_plan_item_end_renew_date), false)
                                                        setVisible(itemView.findViewById<TextView>(ViewIds.financial_plan_item_reason), true)
                                                        return@Consumer
                                                    }
                                                }
                                                itemView.findViewById<TextView>(ViewIds.financial_plan_item_end_renew_date).setFinancialPlanExternalState(subscriptionData, financialPlan)
                                                setVisible(itemView.findViewById<TextView>(ViewIds.financial_plan_item_end_renew_date), true)
                                                setVisible(itemView.findViewById<TextView>(ViewIds.financial_plan_item_reason), false)
                                            }
                                    )
                    )
                }

                // Past-end plans are greyed; the else branch puts back the captured defaults so a
                // recycled row does not stay grey.
                if (financialPlan.isEndDatePassed) {
                    itemView.findViewById<LinearLayout>(ViewIds.financial_plan_item_clicks_layout).setBackgroundColor(getResources().getColor(R.color.white_31))
                    itemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).setTextColor(getResources().getColor(R.color.ash))
                    itemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).setBackground(getResources().getDrawable(R.drawable.financial_plan_end_renew_grey_background))
                } else {
                    itemView.findViewById<LinearLayout>(ViewIds.financial_plan_item_clicks_layout).setBackground(defaultClicksBackground)
                    itemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).setTextColor(defaultRecurrenceTextColors)
                    itemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence).setBackground(defaultRecurrenceBackground)
                }

                // The click listener is set again on every bind, so it always reports the plan
                // currently shown in this row.
                itemView.findViewById<LinearLayout>(ViewIds.financial_plan_item_plan_click_area).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener?.onFinancialPlanClicked(financialPlan)
                    }
                })

                val financialCategory = financialPlan.financialCategory!!
                // With an affiliate, the short action title and link area are shown, and the
                // recurrence text set visible above is hidden again; without one, both affiliate
                // views are hidden.
                if (financialCategory.affiliate != null) {
                    setVisible(itemView.findViewById<LinearLayout>(ViewIds.financial_plan_item_affiliate_link_click_area), true)
                    itemView.findViewById<LinearLayout>(ViewIds.financial_plan_item_affiliate_link_click_area).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            listener?.onCategoryClicked(financialPlan.financialCategory!!)
                        }
                    })

                    itemView.findViewById<TextView>(ViewIds.financial_plan_item_affiliate_short).setText(financialPlan.financialCategory!!.affiliate?.actionTitleShort)
                    setVisible(itemView.findViewById<TextView>(ViewIds.financial_plan_item_affiliate_short), true)

                    setVisible(itemView.findViewById<TextView>(ViewIds.financial_plan_item_recurrence), false)
                } else {
                    setVisible(itemView.findViewById<LinearLayout>(ViewIds.financial_plan_item_affiliate_link_click_area), false)
                    setVisible(itemView.findViewById<TextView>(ViewIds.financial_plan_item_affiliate_short), false)
                }
            }
        }
    }
}
