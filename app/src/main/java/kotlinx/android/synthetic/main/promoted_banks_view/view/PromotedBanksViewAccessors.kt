// Accessors the kotlinx.android.synthetic plugin would generate for layout promoted_banks_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.promoted_banks_view.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R

val View.promoted_banks: RecyclerView get() = findViewById(R.id.promoted_banks)
val View.promoted_banks_description: TextView get() = findViewById(R.id.promoted_banks_description)
val View.promoted_banks_title: TextView get() = findViewById(R.id.promoted_banks_title)
