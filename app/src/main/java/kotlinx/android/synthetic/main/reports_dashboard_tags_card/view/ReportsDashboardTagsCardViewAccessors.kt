// Accessors the kotlinx.android.synthetic plugin would generate for layout reports_dashboard_tags_card (plugin can't run from Maven).
package kotlinx.android.synthetic.main.reports_dashboard_tags_card.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.veldadex.ui.widget.edittag.EditTag
import com.norvonor.veldadex.android.R

/**
 * Each of the three slots, one to three, has a layout, an EditTag, a balance line, a balance value
 * and a frame balance value, all with distinct ids. Code filling slot two must use every _two
 * getter.
 */
val View.reports_dashboard_tags_card_balance_line_one: TextView get() = findViewById(R.id.reports_dashboard_tags_card_balance_line_one)
/**
 * The getters are sorted by name, so the order runs one, three, two. Pick by suffix, not by
 * position.
 */
val View.reports_dashboard_tags_card_balance_line_three: TextView get() = findViewById(R.id.reports_dashboard_tags_card_balance_line_three)
val View.reports_dashboard_tags_card_balance_line_two: TextView get() = findViewById(R.id.reports_dashboard_tags_card_balance_line_two)
val View.reports_dashboard_tags_card_balance_value_one: TextView get() = findViewById(R.id.reports_dashboard_tags_card_balance_value_one)
val View.reports_dashboard_tags_card_balance_value_three: TextView get() = findViewById(R.id.reports_dashboard_tags_card_balance_value_three)
val View.reports_dashboard_tags_card_balance_value_two: TextView get() = findViewById(R.id.reports_dashboard_tags_card_balance_value_two)
/**
 * The data layout and the no-data layout are sibling getters. They only return the views, so
 * showing one and hiding the other is the caller's job.
 */
val View.reports_dashboard_tags_card_data_layout: LinearLayout get() = findViewById(R.id.reports_dashboard_tags_card_data_layout)
val View.reports_dashboard_tags_card_frame_balance_value_one: TextView get() = findViewById(R.id.reports_dashboard_tags_card_frame_balance_value_one)
val View.reports_dashboard_tags_card_frame_balance_value_three: TextView get() = findViewById(R.id.reports_dashboard_tags_card_frame_balance_value_three)
val View.reports_dashboard_tags_card_frame_balance_value_two: TextView get() = findViewById(R.id.reports_dashboard_tags_card_frame_balance_value_two)
/**
 * The card label is a TextView separate from the no-data description, so changing the empty-state
 * text does not touch the label.
 */
val View.reports_dashboard_tags_card_label: TextView get() = findViewById(R.id.reports_dashboard_tags_card_label)
val View.reports_dashboard_tags_card_no_data_description: TextView get() = findViewById(R.id.reports_dashboard_tags_card_no_data_description)
val View.reports_dashboard_tags_card_no_data_layout: LinearLayout get() = findViewById(R.id.reports_dashboard_tags_card_no_data_layout)
/**
 * The tag getters return EditTag from de.veldadex.ui.widget.edittag, the same type the offline
 * transaction form uses for its tags input.
 */
val View.reports_dashboard_tags_card_tag_one: EditTag get() = findViewById(R.id.reports_dashboard_tags_card_tag_one)
val View.reports_dashboard_tags_card_tag_one_layout: LinearLayout get() = findViewById(R.id.reports_dashboard_tags_card_tag_one_layout)
val View.reports_dashboard_tags_card_tag_three: EditTag get() = findViewById(R.id.reports_dashboard_tags_card_tag_three)
val View.reports_dashboard_tags_card_tag_three_layout: LinearLayout get() = findViewById(R.id.reports_dashboard_tags_card_tag_three_layout)
val View.reports_dashboard_tags_card_tag_two: EditTag get() = findViewById(R.id.reports_dashboard_tags_card_tag_two)
val View.reports_dashboard_tags_card_tag_two_layout: LinearLayout get() = findViewById(R.id.reports_dashboard_tags_card_tag_two_layout)
