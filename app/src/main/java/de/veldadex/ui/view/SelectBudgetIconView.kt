/*
 * Shows financial budgets as rows of tappable icons, four per row, and reports the tapped budget's
 * identifier to a listener. Assigning financialBudgets rebuilds every row. Each row is inflated
 * from a layout, given its icon names and identifiers, and given this view as its click callback.
 * onIconClicked clears the selection in every row before passing the identifier on, and views are
 * looked up by id once and then kept in viewCache.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ui.views.childViews
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.FinancialBudget
import de.veldadex.ui.view.budget.BudgetIconRowView as IBudgetIconRow
import java.util.HashMap

class SelectBudgetIconView : FrameLayout, BudgetListView2 {

  override var financialBudgets: List<FinancialBudget> = listOf()
    set(value) {
      field = value
      // Every assignment rebuilds all rows from scratch, even when the same list is assigned
      // again.
      buildIconRows()
    }

  override var listener: BudgetListView2.BudgetListListener? = null
  private val viewCache = HashMap<Int, View?>()
  private val inflater: LayoutInflater = LayoutInflater.from(context!!)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  init {
    // Runs after viewCache and inflater are initialised, and creates the rows holder that
    // buildIconRows looks up.
    inflater.inflate(R.layout.select_budget_icon_view, this, true)
  }

  override fun show() {
    visibility = View.VISIBLE
  }

  @SuppressLint("InflateParams")
  fun buildIconRows() {
    (findCachedView(ViewIds.icon_rows_holder) as LinearLayout).removeAllViews()
    val allIdentifiers = financialBudgets.map { financialBudget -> financialBudget.identifier }
    // four icons per row
    val splitIntoThreePerRowIdentifiers =
      allIdentifiers.withIndex().groupBy { it.index / 4 }.values.map { group -> group.map { it.value } }
    // Example: ten budgets give index/4 keys 0, 1 and 2, so rows hold 4, 4 and 2 icons. An empty
    // list adds no rows.
    for (iconRowIdentifiers in splitIntoThreePerRowIdentifiers) {
      val parent = findCachedView(ViewIds.icon_rows_holder) as LinearLayout
      // Inflated without a parent and attached by addView below. The cast further down requires
      // the layout's root to implement the row type.
      val iconRow = inflater.inflate(R.layout.budget_horizontal_icon_row, null, false)
      val drawableNames = ArrayList<String>()
      for (identifier in iconRowIdentifiers) {
        // With duplicate identifiers the first matching budget supplies the icon. Budgets without
        // an icon add no name, so drawableNames can be shorter than iconRowIdentifiers.
        val budget = financialBudgets.firstOrNull { it.identifier.contentEquals(identifier) }
        budget?.icon?.let {
          drawableNames.add(it)
        }
      }
      val iconRowView = iconRow as IBudgetIconRow
      iconRowView.setListOfIconResourceNames(drawableNames)
      iconRowView.setListOfIconIdentifiers(iconRowIdentifiers)
      iconRowView.setBudgetIconClickCallback(this)
      parent.addView(iconRow)
    }
  }

  override fun onIconClicked(identifier: String) {
    // Every child of the holder is cast to the row type, so the holder must contain only rows
    // added by buildIconRows.
    val parent = findCachedView(ViewIds.icon_rows_holder) as LinearLayout
    parent.childViews.forEach {
      (it as IBudgetIconRow).clearSelection()
    }
    listener?.onBudgetSelected(identifier)
  }

  override fun hide() {
    visibility = View.GONE
  }

  private fun findCachedView(id: Int): View? {
    var view = viewCache[id]
    if (view == null) {
      // If the id is not found, null is stored, and the lookup is repeated on the next call.
      view = findViewById(id)
      viewCache[id] = view
    }
    return view
  }

  companion object {
  }
}
