// Accessors the kotlinx.android.synthetic plugin would generate for layout edit_amount_dialog (plugin can't run from Maven).
package kotlinx.android.synthetic.main.edit_amount_dialog.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.norvonor.veldadex.android.R

val View.amount: TextView get() = findViewById(R.id.amount)
val View.amount_edit_text: EditText get() = findViewById(R.id.amount_edit_text)
