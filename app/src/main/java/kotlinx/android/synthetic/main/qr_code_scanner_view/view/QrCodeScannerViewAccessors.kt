// Accessors the kotlinx.android.synthetic plugin would generate for layout qr_code_scanner_view (plugin can't run from Maven).
package kotlinx.android.synthetic.main.qr_code_scanner_view.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.norvonor.veldadex.android.R
import me.dm7.barcodescanner.zxing.ZXingScannerView

val View.back_button: Button get() = findViewById(R.id.back_button)
val View.flash_button: ImageView get() = findViewById(R.id.flash_button)
val View.scanner_view: ZXingScannerView get() = findViewById(R.id.scanner_view)
