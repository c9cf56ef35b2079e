// Accessors the kotlinx.android.synthetic plugin would generate for layout contract_merge_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.contract_merge_view.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R

val View.selectable_fixed_costs_list: RecyclerView get() = findViewById(R.id.selectable_fixed_costs_list)
