// Accessors the kotlinx.android.synthetic plugin would generate for layout budget_list_item_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.budget_list_item_view.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.norvonor.veldadex.android.R
import de.veldadex.ui.widget.ProgressBar

/**
 * Each getter calls findViewById on every read and caches nothing. The search covers the receiver
 * and its descendants. A bound item view that uses one of these several times should keep the
 * result in a local.
 */
val View.budget_list_item_alias_name: TextView get() = findViewById(R.id.budget_list_item_alias_name)
val View.budget_list_item_balance: TextView get() = findViewById(R.id.budget_list_item_balance)
val View.budget_list_item_category_icon: ImageView get() = findViewById(R.id.budget_list_item_category_icon)
/**
 * Returns the app's own ProgressBar from de.veldadex.ui.widget, not android.widget.ProgressBar, so
 * only that class's API is available.
 */
val View.budget_list_item_progress: ProgressBar get() = findViewById(R.id.budget_list_item_progress)
val View.budget_list_item_scoff_text: TextView get() = findViewById(R.id.budget_list_item_scoff_text)
val View.budget_list_item_views_layout: RelativeLayout get() = findViewById(R.id.budget_list_item_views_layout)
