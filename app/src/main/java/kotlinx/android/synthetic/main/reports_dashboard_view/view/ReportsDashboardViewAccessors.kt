// Accessors the kotlinx.android.synthetic plugin would generate for layout reports_dashboard_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.reports_dashboard_view.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.veldadex.ui.view.report_period_component.barchart.trends.TrendsBarChartView
import com.norvonor.veldadex.android.R

/**
 * Returns TrendsBarChartView from de.veldadex.ui.view.report_period_component.barchart.trends.
 * Because the cast is unchecked, the layout must declare that class at this id.
 */
val View.bar_chart_graph: TrendsBarChartView get() = findViewById(R.id.bar_chart_graph)
/**
 * All the card containers here are LinearLayout, and each getter searches the whole subtree. If a
 * layout added inside one of them reuses one of these ids, the first match in depth-first order is
 * returned.
 */
val View.reports_dashboard_budgets_card_container: LinearLayout get() = findViewById(R.id.reports_dashboard_budgets_card_container)
val View.reports_dashboard_cards_container_layout: LinearLayout get() = findViewById(R.id.reports_dashboard_cards_container_layout)
val View.reports_dashboard_empty_state_description: TextView get() = findViewById(R.id.reports_dashboard_empty_state_description)
/**
 * The empty-state overlay and its description have separate getters. The overlay is a
 * LinearLayout, like the containers.
 */
val View.reports_dashboard_empty_state_overlay_layout: LinearLayout get() = findViewById(R.id.reports_dashboard_empty_state_overlay_layout)
val View.reports_dashboard_incoming_card_container: LinearLayout get() = findViewById(R.id.reports_dashboard_incoming_card_container)
val View.reports_dashboard_outgoing_card_container: LinearLayout get() = findViewById(R.id.reports_dashboard_outgoing_card_container)
val View.reports_dashboard_tag_card_container: LinearLayout get() = findViewById(R.id.reports_dashboard_tag_card_container)
val View.reports_trends_card_container: LinearLayout get() = findViewById(R.id.reports_trends_card_container)
