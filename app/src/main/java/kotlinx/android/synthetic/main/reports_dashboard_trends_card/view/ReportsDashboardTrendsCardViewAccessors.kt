// Accessors the kotlinx.android.synthetic plugin would generate for layout reports_dashboard_trends_card (plugin can't run from Maven).
package kotlinx.android.synthetic.main.reports_dashboard_trends_card.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norvonor.veldadex.android.R

/**
 * The average details have both a container getter and a text getter, and the average icon is a
 * plain ImageView.
 */
val View.reports_dashboard_trends_card_average_details_layout: LinearLayout get() = findViewById(R.id.reports_dashboard_trends_card_average_details_layout)
val View.reports_dashboard_trends_card_average_details_text: TextView get() = findViewById(R.id.reports_dashboard_trends_card_average_details_text)
val View.reports_dashboard_trends_card_average_icon: ImageView get() = findViewById(R.id.reports_dashboard_trends_card_average_icon)
/**
 * None of these four getters caches, so repeated reads repeat the search.
 */
val View.reports_dashboard_trends_card_label: TextView get() = findViewById(R.id.reports_dashboard_trends_card_label)
