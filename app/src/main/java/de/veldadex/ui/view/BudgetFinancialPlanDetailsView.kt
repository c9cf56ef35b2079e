/*
 * Shows one budget plan's details in a frame inflated from the budget_details_view layout.
 * Assigning financialPlan fills the title, amount, icon, reminder checkbox, tags and categories,
 * while showOverview drives the arc seekbar, the date and the spent label from the spent and
 * reserved amounts. Clicks on the transactions, tags and categories areas go to the listener,
 * which stays null until set, so clicks before then do nothing. show and hide switch the whole
 * view between VISIBLE and GONE.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.report_period_component.budget.BudgetReportPeriodBinder as IBudgetReportPeriodSelectionView
import app.data.model.BankAccountRecord
import app.data.model.Category3 as Category
import app.data.model.Category2
import app.banking.mapping.toBigDecimal
import app.util.formatAmount
import app.util.budgetHeaderDate
import app.util.reminderEnabled
import app.util.userCreated as manualTags
import app.util.setBudgetIcon
import app.util.setVisible
import kotlinx.android.synthetic.main.budget_details_view.view.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

class BudgetFinancialPlanDetailsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    BudgetOverviewView {

    override var listener: BudgetOverviewView.BudgetOverviewListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.budget_details_view, this, true)
        budget_report_details_period_selection_component.markReady()

        budget_details_show_connected_transactions_layout.setOnClickListener {
            listener?.onTransactionsClicked()
        }

        budget_details_tags_text.setOnClickListener {
            listener?.onTagsClicked()
        }

        budget_details_categories_text.setOnClickListener {
            listener?.onCategoriesClicked()
        }

        header_seekbar.max = 216
        header_seekbar.setStartAngle(162)
        budget_details_notification_layout.visibility = View.VISIBLE
        budget_details_notification_title.visibility = View.VISIBLE

        budget_details_tags_edit_tag_container
            .manualTagTextViewLayoutRes = R.layout.textview_manual_tag
        budget_details_tags_edit_tag_container.inputTagViewLayoutRes = R.layout.tag_edittext

    }

    /**
     * Only one of the two is visible: the badges when there is at least one category, otherwise
     * the text, whose click calls onCategoriesClicked.
     */
    private fun setCategoryView(categories: List<Category>) {
        budget_details_categories_badge_collection.setCategories(categories)
        budget_details_categories_badge_collection.setVisible(categories.isNotEmpty())
        budget_details_categories_text.setVisible(categories.isEmpty())
    }

    /**
     * The container is cleared first, then filled read-only with tag names; an empty list hides it
     * and shows the clickable tags text instead.
     */
    private fun setTagView(tags: List<Category2>) {
        budget_details_tags_edit_tag_container.reset()
        budget_details_tags_edit_tag_container.setEditable(false)
        budget_details_tags_edit_tag_container.setTagList(tags.map { it.name })
        budget_details_tags_edit_tag_container.setVisible(tags.isNotEmpty())
        budget_details_tags_text.setVisible(tags.isEmpty())
    }

    // Write-only: the view does not keep the plan it was given
    override var financialPlan: BankAccountRecord?
        get() = null
        set(plan) {
            // A null plan changes nothing, so the fields keep what the previous plan put there.
            plan?.let {
                budget_details_title.text = plan.alias
                budget_details_amount.text = plan.toBigDecimal().formatAmount("EUR")
                budget_details_notification_checkbox.isChecked = plan.reminderEnabled
                budget_details_icon.visibility = View.VISIBLE
                budget_details_icon.setBudgetIcon(plan.obstID)
                // This check uses every tag, while the tag view below only gets the tags kept by
                // manualTags.
                budget_details_show_connected_transactions_layout.setVisible(plan.tags.isNotEmpty() || plan.categories.isNotEmpty())
                setTagView(plan.tags.manualTags())
                setCategoryView(plan.categories)
            }
        }

    override fun setLeft(left: BigDecimal) {
        budget_details_left.text = left.formatAmount("EUR")
    }

    override fun showOverview(
        currentDate: Date,
        currentSpentValue: BigDecimal,
        flag: Boolean,
        otherFlag: Boolean,
        reservedAmount: BigDecimal
    ) {
        // Progress drops to zero first, so each call animates up from zero rather than from the
        // previous value.
        header_seekbar.progress = 0
        // Spent 75 against reserved 150 gives 0.50, then 50. The quotient is rounded HALF_UP to
        // two decimals before the multiplication, and a zero reservedAmount makes divide throw
        // ArithmeticException.
        header_seekbar.setAnimatedProgress(
            currentSpentValue.divide(reservedAmount, 2, RoundingMode.HALF_UP).multiply(BigDecimal(100)).toInt()
        )
        header_date.text = currentDate.budgetHeaderDate

        // Spent 180 against reserved 150 shows the overflow text with 30 in rust. Equal amounts
        // count as not over and take the coal branch.
        if (currentSpentValue > reservedAmount) {
            header_item_spent_amount.setTextColor(context.resources.getColor(R.color.rust))
            header_spent_label.text = context.getString(
                R.string.budget_overflow_text,
                currentSpentValue.subtract(reservedAmount).formatAmount("EUR")
            )
        } else {
            header_item_spent_amount.setTextColor(context.resources.getColor(R.color.coal))
            header_spent_label.text = context.getString(R.string.budget_spent)
        }

        header_item_spent_amount.text = currentSpentValue.formatAmount("EUR")
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    /**
     * The cast throws ClassCastException if the inflated child is not a BudgetReportPeriodBinder.
     */
    override fun getPeriodComponent(): IBudgetReportPeriodSelectionView =
        budget_report_details_period_selection_component as IBudgetReportPeriodSelectionView

    override fun hide() {
        visibility = View.GONE
    }
}
