// Accessors the kotlinx.android.synthetic plugin would generate for layout request_money_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.request_money_view.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norvonor.veldadex.android.R

/**
 * The QR code goes into a plain ImageView. This getter only finds it, and producing the image is
 * up to the caller.
 */
val View.qr_code_image: ImageView get() = findViewById(R.id.qr_code_image)
val View.requested_amount_layout: LinearLayout get() = findViewById(R.id.requested_amount_layout)
val View.requested_amount_text_value: TextView get() = findViewById(R.id.requested_amount_text_value)
val View.requested_money_account: TextView get() = findViewById(R.id.requested_money_account)
val View.requested_money_account_holder: LinearLayout get() = findViewById(R.id.requested_money_account_holder)
/**
 * The reason is an EditText with a separate counter TextView. Nothing here links the two, so a
 * caller must keep the counter in step with the text.
 */
val View.requested_money_reason: EditText get() = findViewById(R.id.requested_money_reason)
val View.requested_money_reason_counter: TextView get() = findViewById(R.id.requested_money_reason_counter)
