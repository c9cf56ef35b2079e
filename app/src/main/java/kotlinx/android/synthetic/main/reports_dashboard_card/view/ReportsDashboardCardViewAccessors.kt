// Accessors the kotlinx.android.synthetic plugin would generate for layout reports_dashboard_card (plugin can't run from Maven).
package kotlinx.android.synthetic.main.reports_dashboard_card.view

import android.view.View
import android.widget.TextView
import com.norvonor.veldadex.android.R
import de.veldadex.ui.widget.charts.ReportsPieChart

/**
 * The balance description and value each have a frame_ twin with its own id. Updating one pair
 * leaves the other unchanged.
 */
val View.reports_dashboard_card_balance_description: TextView get() = findViewById(R.id.reports_dashboard_card_balance_description)
val View.reports_dashboard_card_balance_value: TextView get() = findViewById(R.id.reports_dashboard_card_balance_value)
val View.reports_dashboard_card_categories_label: TextView get() = findViewById(R.id.reports_dashboard_card_categories_label)
/**
 * Returns ReportsPieChart from de.veldadex.ui.widget.charts. Because the cast is unchecked, the
 * layout must declare that class at this id.
 */
val View.reports_dashboard_card_chart: ReportsPieChart get() = findViewById(R.id.reports_dashboard_card_chart)
val View.reports_dashboard_card_frame_balance_description: TextView get() = findViewById(R.id.reports_dashboard_card_frame_balance_description)
val View.reports_dashboard_card_frame_balance_value: TextView get() = findViewById(R.id.reports_dashboard_card_frame_balance_value)
/**
 * The no-data title is the only empty-state view in this file. Unlike the budgets and tags cards,
 * there is no no-data container getter.
 */
val View.reports_dashboard_card_no_data_title: TextView get() = findViewById(R.id.reports_dashboard_card_no_data_title)
val View.reports_dashboard_card_type_label: TextView get() = findViewById(R.id.reports_dashboard_card_type_label)
