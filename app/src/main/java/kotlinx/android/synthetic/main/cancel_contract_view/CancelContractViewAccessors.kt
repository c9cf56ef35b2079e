// Accessors the kotlinx.android.synthetic plugin would generate for layout cancel_contract_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.cancel_contract_view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R

/**
 * The return type is non-null and the cast to the declared widget class is unchecked. Call these
 * only on a view inflated from a layout that holds these ids.
 */
val View.added_contract_item_alias_name: TextView get() = findViewById(R.id.added_contract_item_alias_name)
val View.cancel_contract_fields_list: RecyclerView get() = findViewById(R.id.cancel_contract_fields_list)
val View.financial_plan_category_name: TextView get() = findViewById(R.id.financial_plan_category_name)
val View.financial_plan_image: ImageView get() = findViewById(R.id.financial_plan_image)
/**
 * The financial_plan_item_view package also declares this name with the same id and type.
 * Importing both by name is a conflicting import, so alias one of them.
 */
val View.financial_plan_item_balance: TextView get() = findViewById(R.id.financial_plan_item_balance)
val View.financial_plan_item_recurrence: TextView get() = findViewById(R.id.financial_plan_item_recurrence)
val View.group: LinearLayout get() = findViewById(R.id.group)
val View.time: TextView get() = findViewById(R.id.time)
