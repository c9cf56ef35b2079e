/*
 * Runs a QR scanner screen whose flash flag lives in serializable presenter state, so the flag is
 * restored with the saved instance. The presenter is registered as the view's listener at
 * construction. On resume it shows the view, resets the flash and then reapplies the stored flag.
 * On pause it hides the view. Scanned codes go straight to the navigator as destinations. Back and
 * the camera-permission alert's positive button both close the screen.
 */
package app.presenter

import android.content.Context
import app.di.presenters.AlertQueue
import app.di.presenters.AlertQueue.InfoAlert
import app.di.presenters.AlertQueue.InfoAlertData
import app.navigation2.Navigator
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.FlashView
import de.veldadex.util.LocalizedStrings
import java.io.Serializable

class QrCodeScannerPresenter(
    private val qrCodeScannerView: FlashView,
    private val qrCodeScannerNavigator: Navigator,
    private val context: Context,
    private val alertQueue: AlertQueue,
    savedInstanceState: Serializable?
) : BasePresenter<QrCodeScannerPresenter.QrCodeScannerPresenterState>(null, savedInstanceState), FlashView.FlashListener {

    init {
        qrCodeScannerView.setListener(this)
    }

    override fun createInitialState() = QrCodeScannerPresenterState()

    private fun updateFlashState() {
        // getOrCreateState falls back to the initial state, with the flash off, when nothing has
        // been stored.
        qrCodeScannerView.setFlashActive(getOrCreateState().flashActive)
    }

    override fun onPause() {
        super.onPause()
        qrCodeScannerView.hide()
        qrCodeScannerView.dismissFlash()
    }

    override fun onResume2() {
        super.onResume2()
        qrCodeScannerView.show()
        // The view's flash is reset first, then updateFlashState pushes the stored flag. A stored
        // true is therefore reapplied after every resume.
        qrCodeScannerView.dismissFlash()
        updateFlashState()
    }

    /**
     * The title and button come from LocalizedStrings and the message from an Android resource.
     * The alert is queued rather than shown directly, and its positive button closes the scanner.
     */
    fun showCameraPermissionAlert() {
        val alertData = InfoAlertData(
            infoAlertTitle = LocalizedStrings.GenericStrings.instance.error(),
            infoAlertMessage =  context.getString(R.string.camera_permission_text),
            positiveButtonText = LocalizedStrings.GenericStrings.instance.ok()
        )
        val alert = InfoAlert(infoAlertData = alertData, positiveButtonAction = {
            qrCodeScannerNavigator.navigate("NAVIGATE_CLOSE")

        })
        alertQueue.showAlert(alert)

    }

    override fun onCodeScanned(code: String) {
        qrCodeScannerNavigator.navigate(code)
    }

    override fun onFlashClicked() {
        // Every tap flips the flag, so two taps return it to its starting value.
        updateState(getOrCreateState().copy(flashActive = !getOrCreateState().flashActive))
        updateFlashState()
    }

    override fun onBackClicked() {
        // The back button closes the scanner.
        qrCodeScannerNavigator.navigate("NAVIGATE_CLOSE")
    }

    /**
     * Defaults to flash off.
     */
    data class QrCodeScannerPresenterState(
        val flashActive: Boolean = false
    ) : Serializable
}
