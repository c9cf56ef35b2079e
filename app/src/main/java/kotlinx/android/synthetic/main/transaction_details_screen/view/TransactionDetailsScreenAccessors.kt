// Accessors the kotlinx.android.synthetic plugin would generate for layout transaction_details_screen (plugin can't run from Maven).
package kotlinx.android.synthetic.main.transaction_details_screen.view

import android.view.View
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.TransactionDetailsView

val View.transaction_details_view: TransactionDetailsView get() = findViewById(R.id.transaction_details_view)
