// Accessors the kotlinx.android.synthetic plugin would generate for layout activity_qr_code_scanner (plugin can't run from Maven).
package kotlinx.android.synthetic.main.activity_qr_code_scanner

import android.app.Activity
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.QrCodeScannerView

val Activity.qr_code_scanner_view: QrCodeScannerView get() = findViewById(R.id.qr_code_scanner_view)
