// Accessors the kotlinx.android.synthetic plugin would generate for layout bar_chart_graph_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.bar_chart_graph_view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R

val View.bar_chart_graph_recycler_view: RecyclerView get() = findViewById(R.id.bar_chart_graph_recycler_view)
