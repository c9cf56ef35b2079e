// Accessors the kotlinx.android.synthetic plugin would generate for layout reports_dashboard_budgets_card (plugin can't run from Maven).
package kotlinx.android.synthetic.main.reports_dashboard_budgets_card.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R

/**
 * The budget rows use this RecyclerView. The no-data and see-all LinearLayouts come from separate
 * getters, so the caller switches between the list and the empty state.
 */
val View.reports_dashboard_budgets_card_budget_list: RecyclerView get() = findViewById(R.id.reports_dashboard_budgets_card_budget_list)
val View.reports_dashboard_budgets_card_label: TextView get() = findViewById(R.id.reports_dashboard_budgets_card_label)
val View.reports_dashboard_budgets_card_no_data_description: TextView get() = findViewById(R.id.reports_dashboard_budgets_card_no_data_description)
val View.reports_dashboard_budgets_card_no_data_layout: LinearLayout get() = findViewById(R.id.reports_dashboard_budgets_card_no_data_layout)
/**
 * See-all is split into a container LinearLayout, a text and this arrow ImageView, and each is
 * found by its own search.
 */
val View.reports_dashboard_budgets_card_see_all_arrow: ImageView get() = findViewById(R.id.reports_dashboard_budgets_card_see_all_arrow)
val View.reports_dashboard_budgets_card_see_all_layout: LinearLayout get() = findViewById(R.id.reports_dashboard_budgets_card_see_all_layout)
val View.reports_dashboard_budgets_card_see_all_text: TextView get() = findViewById(R.id.reports_dashboard_budgets_card_see_all_text)
