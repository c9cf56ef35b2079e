/*
 * Hosts a full-screen QR code scanner whose scan logic lives in QrCodeScannerPresenter. The
 * activity handles the camera permission and forwards lifecycle and back events to the presenter.
 * It saves the presenter state across recreation and returns the outcome to the caller as an
 * activity result. The presenter reports back through ScanResultHandler, which ends the activity
 * either cancelled or with the scanned string.
 */
package com.norvonor.veldadex.android.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norvonor.veldadex.android.R
import app.navigation2.Navigator
import app.presenter.QrCodeScannerPresenter
import kotlinx.android.synthetic.main.activity_qr_code_scanner.qr_code_scanner_view

class QrCodeScannerActivity : ProtectedActivity() {

    /**
     * Callers start the scanner with createIntent and read the scanned value from the result
     * intent under the key returned by getResultExtraKey.
     */
    companion object Launcher {

        private var resultExtraKey = "INTENT_EXTRA_RESULT_BARCODE"

        fun createIntent(context: Context): Intent{
            return Intent(context, QrCodeScannerActivity::class.java)
        }

        fun getResultExtraKey() : String {
            return resultExtraKey
        }
    }

    private lateinit var qrCodeScannerPresenter : QrCodeScannerPresenter

    /**
     * Private and only read in this class, so it keeps false and isOrientationLockEnabled always
     * returns false.
     */
    private var handlesBack = false

    /**
     * Limits onResume to one permission request per activity instance; the flag is not saved, so a
     * recreated activity may ask again.
     */
    private var cameraPermissionRequested = false

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * When a rationale should be shown, the presenter's alert appears instead of the system
     * dialog; request code 0 is not checked in onRequestPermissionsResult.
     */
    private fun requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            qrCodeScannerPresenter.showCameraPermissionAlert()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 0)
        }
    }

    override val isOrientationLockEnabled: Boolean get()
    {
        return handlesBack
    }

    override fun onBackPressed()
    {
        // The presenter gets the back press first; only when it returns false does the default
        // handling run.
        if (!qrCodeScannerPresenter.onBackPressed3()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_qr_code_scanner)
        val decorView = window.decorView
        // Stable plus fullscreen layout lets the content draw behind the status bar while keeping
        // its insets fixed.
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = uiOptions

        super.onCreate(savedInstanceState)

        // Null on first launch; after recreation it holds what onSaveInstanceState stored under
        // the same key.
        val presenterState = savedInstanceState?.getSerializable("PRESENTER_STATE_SAVED_INSTANCE_STATE_KEY")

        qrCodeScannerPresenter = QrCodeScannerPresenter(qr_code_scanner_view,
                                                        ScanResultHandler(),
                                                        this,
                                                        infoAlertQueue,
                                                        presenterState)
    }

    override fun onPause() {
        super.onPause()
        qrCodeScannerPresenter.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // A denial or a cancelled request shows the permission alert; a grant calls onResume2
            // here because the earlier onResume skipped it without permission.
            qrCodeScannerPresenter.showCameraPermissionAlert()

        } else
            qrCodeScannerPresenter.onResume2()
    }

    override fun onResume() {
        super.onResume()

        if (hasCameraPermission()) {
            qrCodeScannerPresenter.onResume2()
        } else if (!cameraPermissionRequested) {
            cameraPermissionRequested = true
            requestCameraPermission()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("PRESENTER_STATE_SAVED_INSTANCE_STATE_KEY", qrCodeScannerPresenter.presenterState)
    }

    private inner class ScanResultHandler : Navigator {
        override fun navigate(value: Any?) {
            // Only strings are acted on. "NAVIGATE_CLOSE" returns RESULT_CANCELED with no data.
            // Any other string counts as the scan, so "ABC123" comes back with RESULT_OK under the
            // result key. Null or non-string values leave the activity open.
            if (value != null && value is String) {
                if (value == "NAVIGATE_CLOSE") {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                } else {
                    val givenBarcode = value as String
                    setResult(Activity.RESULT_OK, Intent().putExtra(getResultExtraKey(), givenBarcode))
                    finish()
                }
            }
        }
    }
}
