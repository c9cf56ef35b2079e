// Accessors the kotlinx.android.synthetic plugin would generate for layout create_offline_transaction_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.create_offline_transaction_view.view

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R

/**
 * EditTag is written fully qualified from de.veldadex.ui.widget.edittag because it is not in this
 * file's import list.
 */
val View.create_offline_transaction_tags_edit_text: de.veldadex.ui.widget.edittag.EditTag get() = findViewById(R.id.create_offline_transaction_tags_edit_text)
/**
 * Returns a RecyclerView, which shows no items until a caller sets an adapter and a layout
 * manager. The getter only looks the view up.
 */
val View.create_offline_transaction_view_additional_enter_additionals: RecyclerView get() = findViewById(R.id.create_offline_transaction_view_additional_enter_additionals)
/**
 * This field and the sum controller amount are EditText, so they give editable input. The date,
 * time, note and category values are plain TextView.
 */
val View.create_offline_transaction_view_additional_enter_amount: EditText get() = findViewById(R.id.create_offline_transaction_view_additional_enter_amount)
val View.create_offline_transaction_view_category_main: TextView get() = findViewById(R.id.create_offline_transaction_view_category_main)
val View.create_offline_transaction_view_category_sub: TextView get() = findViewById(R.id.create_offline_transaction_view_category_sub)
val View.create_offline_transaction_view_choose_category_layout: LinearLayout get() = findViewById(R.id.create_offline_transaction_view_choose_category_layout)
/**
 * Date and time are separate TextViews, so a caller showing one timestamp has to write both.
 */
val View.create_offline_transaction_view_date_value: TextView get() = findViewById(R.id.create_offline_transaction_view_date_value)
val View.create_offline_transaction_view_note: TextView get() = findViewById(R.id.create_offline_transaction_view_note)
val View.create_offline_transaction_view_sum_controller_add_new_sum: TextView get() = findViewById(R.id.create_offline_transaction_view_sum_controller_add_new_sum)
val View.create_offline_transaction_view_sum_controller_amount: EditText get() = findViewById(R.id.create_offline_transaction_view_sum_controller_amount)
val View.create_offline_transaction_view_tags_layout: LinearLayout get() = findViewById(R.id.create_offline_transaction_view_tags_layout)
val View.create_offline_transaction_view_time_value: TextView get() = findViewById(R.id.create_offline_transaction_view_time_value)
val View.create_offline_transaction_tags_container: LinearLayout get() = findViewById(R.id.create_offline_transaction_tags_container)
/**
 * The container getters return LinearLayout. Hiding a container also hides its children, yet the
 * other getters still find those children, because findViewById ignores visibility.
 */
val View.create_offline_transaction_view_additional_enter_holder: LinearLayout get() = findViewById(R.id.create_offline_transaction_view_additional_enter_holder)
val View.create_offline_transaction_view_category_layout: LinearLayout get() = findViewById(R.id.create_offline_transaction_view_category_layout)
val View.create_offline_transaction_view_choose_empty_category: TextView get() = findViewById(R.id.create_offline_transaction_view_choose_empty_category)
val View.create_offline_transaction_view_empty_tags: TextView get() = findViewById(R.id.create_offline_transaction_view_empty_tags)
