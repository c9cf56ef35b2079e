// Accessors the kotlinx.android.synthetic plugin would generate for layout budget_details_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.budget_details_view.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.veldadex.ui.view.report_period_component.budget.BudgetReportPeriodSelectionView
import de.veldadex.ui.widget.ArcSeekBar
import de.veldadex.ui.widget.category.CategoryBadgeCollection
import de.veldadex.ui.widget.edittag.EditTag
import com.norvonor.veldadex.android.R

/**
 * Each accessor runs findViewById on the view it is called on at every read and keeps nothing, so
 * repeated reads repeat the search through the tree. The receiver must be a view whose subtree
 * holds the id, and the declared type must be the widget the layout puts under that id.
 */
val View.budget_details_amount: TextView get() = findViewById(R.id.budget_details_amount)
/**
 * Typed as the app's own widget, so callers reach its methods without a cast.
 */
val View.budget_details_categories_badge_collection: CategoryBadgeCollection get() = findViewById(R.id.budget_details_categories_badge_collection)
val View.budget_details_categories_text: TextView get() = findViewById(R.id.budget_details_categories_text)
val View.budget_details_icon: ImageView get() = findViewById(R.id.budget_details_icon)
val View.budget_details_left: TextView get() = findViewById(R.id.budget_details_left)
val View.budget_details_notification_checkbox: CheckBox get() = findViewById(R.id.budget_details_notification_checkbox)
val View.budget_details_notification_layout: LinearLayout get() = findViewById(R.id.budget_details_notification_layout)
val View.budget_details_notification_title: TextView get() = findViewById(R.id.budget_details_notification_title)
val View.budget_details_show_connected_transactions_layout: LinearLayout get() = findViewById(R.id.budget_details_show_connected_transactions_layout)
/**
 * Declared as EditTag, so the layout must place that widget under this id.
 */
val View.budget_details_tags_edit_tag_container: EditTag get() = findViewById(R.id.budget_details_tags_edit_tag_container)
val View.budget_details_tags_text: TextView get() = findViewById(R.id.budget_details_tags_text)
val View.budget_details_title: TextView get() = findViewById(R.id.budget_details_title)
/**
 * Typed as the budget period selection view, so callers reach its methods directly.
 */
val View.budget_report_details_period_selection_component: BudgetReportPeriodSelectionView get() = findViewById(R.id.budget_report_details_period_selection_component)
/**
 * The header_ ids lack the budget_ prefix, but they are looked up in the same view tree as the
 * others.
 */
val View.header_date: TextView get() = findViewById(R.id.header_date)
val View.header_item_spent_amount: TextView get() = findViewById(R.id.header_item_spent_amount)
/**
 * ArcSeekBar comes from the app's widget package, not the framework SeekBar.
 */
val View.header_seekbar: ArcSeekBar get() = findViewById(R.id.header_seekbar)
val View.header_spent_label: TextView get() = findViewById(R.id.header_spent_label)
