// Accessors the kotlinx.android.synthetic plugin would generate for layout category_management_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.category_management_view.view

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.norvonor.veldadex.android.R
import de.veldadex.ui.widget.BreadcrumbView
import de.veldadex.ui.widget.CategoryOrRuleList

/**
 * Returns the app's BreadcrumbView. Like every getter here, it repeats the tree search on each
 * access and returns the first match at or below the receiver.
 */
val View.breadcrumbs: BreadcrumbView get() = findViewById(R.id.breadcrumbs)
val View.category_management_view_reset_legacy_info_text: TextView get() = findViewById(R.id.category_management_view_reset_legacy_info_text)
val View.category_management_view_export_categories_layout: LinearLayout get() = findViewById(R.id.category_management_view_export_categories_layout)
val View.show_uncategorized_title: TextView get() = findViewById(R.id.show_uncategorized_title)
val View.category_management_view_reset_legacy_holder: LinearLayout get() = findViewById(R.id.category_management_view_reset_legacy_holder)
val View.uncategorized_info: TextView get() = findViewById(R.id.uncategorized_info)
val View.add_category_text: TextView get() = findViewById(R.id.add_category_text)
/**
 * Returns CategoryOrRuleList, a custom widget class. Because the cast is unchecked, using it fails
 * if the inflated layout puts another class at this id.
 */
val View.category_list: CategoryOrRuleList get() = findViewById(R.id.category_list)
/**
 * This one is typed as Button, while the holders are LinearLayout and the texts are TextView. If a
 * widget's class changes in the layout, its type here must change too, or the cast fails when the
 * property is used.
 */
val View.category_management_view_reset_legacy_button: Button get() = findViewById(R.id.category_management_view_reset_legacy_button)
val View.add_category_layout: LinearLayout get() = findViewById(R.id.add_category_layout)
val View.category_management_view_run_migrations_layout: LinearLayout get() = findViewById(R.id.category_management_view_run_migrations_layout)
val View.add_category_description: TextView get() = findViewById(R.id.add_category_description)
val View.uncategorized_transactions_layout: LinearLayout get() = findViewById(R.id.uncategorized_transactions_layout)
