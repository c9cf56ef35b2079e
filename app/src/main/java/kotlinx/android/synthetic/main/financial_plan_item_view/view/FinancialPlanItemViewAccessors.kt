// Accessors the kotlinx.android.synthetic plugin would generate for layout financial_plan_item_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.financial_plan_item_view.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norvonor.veldadex.android.R

/**
 * The affiliate-link and plan click areas are LinearLayout containers, so click listeners go on
 * these containers rather than on buttons.
 */
val View.financial_plan_item_affiliate_link_click_area: LinearLayout get() = findViewById(R.id.financial_plan_item_affiliate_link_click_area)
val View.financial_plan_item_alias_name: TextView get() = findViewById(R.id.financial_plan_item_alias_name)
/**
 * The cancel_contract_view package declares this name and the recurrence one with the same ids and
 * types. Whichever import is used, both resolve to the same view.
 */
val View.financial_plan_item_balance: TextView get() = findViewById(R.id.financial_plan_item_balance)
val View.financial_plan_item_category_icon: ImageView get() = findViewById(R.id.financial_plan_item_category_icon)
val View.financial_plan_item_clicks_layout: LinearLayout get() = findViewById(R.id.financial_plan_item_clicks_layout)
val View.financial_plan_item_end_renew_date: TextView get() = findViewById(R.id.financial_plan_item_end_renew_date)
val View.financial_plan_item_plan_click_area: LinearLayout get() = findViewById(R.id.financial_plan_item_plan_click_area)
val View.financial_plan_item_reason: TextView get() = findViewById(R.id.financial_plan_item_reason)
val View.financial_plan_item_recurrence: TextView get() = findViewById(R.id.financial_plan_item_recurrence)
