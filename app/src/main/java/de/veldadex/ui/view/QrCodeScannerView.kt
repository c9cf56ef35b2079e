/*
 * Hosts a barcode camera preview with flash and back buttons, and forwards scans and button taps
 * to an optional listener. Button taps only notify the listener. The flash changes only when the
 * listener calls setFlashActive, whose private property setter updates both the button icon and
 * the camera torch.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.util.setVisible
import com.google.zxing.Result
import com.norvonor.veldadex.android.R
import kotlinx.android.synthetic.main.qr_code_scanner_view.view.*
import me.dm7.barcodescanner.zxing.ZXingScannerView

class QrCodeScannerView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), FlashView, ZXingScannerView.ResultHandler {

    private var listener: FlashView.FlashListener? = null
    override fun setListener(listener: FlashView.FlashListener) { this.listener = listener }
    override fun setFlashActive(isFlashActive: Boolean) { flashActive = isFlashActive }
    /**
     * The JVM setter is renamed so that the generated property setter does not clash with the
     * overridden setFlashActive, which has the same signature.
     */
    @set:JvmName("applyFlashActive")
    private var flashActive: Boolean = false
        set(value) {
            field = value
            flash_button.setImageResource(if (value) R.drawable.ic_ui_light_off_light else R.drawable.ic_ui_electric_light)
            scanner_view.setFlash(value)
        }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.qr_code_scanner_view, this, true)

        scanner_view.setResultHandler(this)
        scanner_view.setAutoFocus(true)

        flash_button.setOnClickListener {
            listener?.onFlashClicked()
        }

        back_button.setOnClickListener {
            listener?.onBackClicked()
        }
    }

    override fun handleResult(result: Result?) {
        // A null result or null text is reported as an empty string, so the listener always
        // receives a non-null value.
        listener?.onCodeScanned(result?.text ?: "")
    }

    override fun show() {
        setVisible(true)
    }

    override fun hide() {
        setVisible(false)
    }

    override fun dismissFlash() {
        scanner_view.stopCamera()
    }
}
