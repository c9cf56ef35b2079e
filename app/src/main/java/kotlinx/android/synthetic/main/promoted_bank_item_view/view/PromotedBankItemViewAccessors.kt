// Accessors the kotlinx.android.synthetic plugin would generate for layout promoted_bank_item_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.promoted_bank_item_view.view

import android.view.View
import android.widget.TextView
import com.norvonor.veldadex.android.R
import de.veldadex.ui.widget.CircleImageView

val View.logo: CircleImageView get() = findViewById(R.id.logo)
val View.name: TextView get() = findViewById(R.id.name)
