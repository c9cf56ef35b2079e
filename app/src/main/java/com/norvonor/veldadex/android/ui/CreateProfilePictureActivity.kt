/*
 * Runs a pick-then-crop flow for a profile picture. onResume opens the image chooser, or first
 * asks for camera permission when CropImage requires it. The chosen image goes to the crop
 * activity, sometimes after a storage-permission request, and the cropped image's uri comes back
 * to the caller as a string under URI_EXTRA. pickerOnceOpened is kept across recreation so that
 * onResume does not reopen the chooser after a result has arrived. Permission denials show a toast
 * and finish. Cancellations finish without calling setResult, which leaves Android's default
 * RESULT_CANCELED.
 */
package com.norvonor.veldadex.android.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageView
import de.veldadex.kernel.log.DebugLog
import de.veldadex.ui.view.alerts.ToastView
import java.io.File
import java.io.IOException

class CreateProfilePictureActivity : ProtectedActivity() {
    /**
     * Holds the picked image while the storage-permission request with code 201 is pending, so
     * onRequestPermissionsResult can start the crop.
     */
    private var sourceUri: Uri? = null
    /**
     * Points at a fresh temp file for each pick. The crop activity writes its output there.
     */
    private var outputUri: Uri? = null
    private var pickerOpened: Boolean = false
    /**
     * Turns true once the chooser has returned any result, and is saved and restored across
     * recreation.
     */
    private var pickerOnceOpened: Boolean = false

    companion object {
        /** The extra under which the cropped image's uri comes back. */
        const val URI_EXTRA = "URI_EXTRA"

        fun createIntent(context: Context): Intent {
            return Intent(context, CreateProfilePictureActivity::class.java)
        }
    }

    /**
     * Reports pickerOpened to the base activity.
     */
    override val isOrientationLockEnabled: Boolean get() {
        return pickerOpened
    }

    private fun openImagePicker() {
        // When the camera permission is needed, the chooser is not opened here. Request 2011 is
        // handled in onRequestPermissionsResult, and a grant lets a later onResume try again.
        if (CropImage.isExplicitCameraPermissionRequired(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 2011)
            }
        } else {
            CropImage.startPickImageActivity(this@CreateProfilePictureActivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // The flag is set before the result is handled, so even a cancelled pick keeps
            // onResume from reopening the chooser.
            requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE ->
                try {
                    pickerOnceOpened = true
                    handleImageResult(resultCode, data)
                } catch (e: IOException) {
                    // Catches the IOException that File.createTempFile in handleImageResult can
                    // throw.
                    e.printStackTrace()
                }
            requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> handleCropResult(resultCode, data)
            // For any other request code, a cancellation simply closes the activity.
            resultCode == Activity.RESULT_CANCELED -> finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout flags are applied to the window before super.onCreate runs.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            pickerOnceOpened = savedInstanceState.getBoolean("PICKER_ONCE_OPENED", false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when {
            // The crop starts only if a picked uri was kept and the first grant result is a grant.
            // Otherwise the user sees a toast and the activity closes.
            requestCode == 201 -> {
                if (sourceUri != null && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCrop(sourceUri!!, outputUri)
                } else {
                    infoToastQueue.showInfoType(ToastView.MessageType.NO_PERMISSION_GRANTED)
                    finish()
                }
            }
            requestCode == 2011 -> {
                // A grant lets the next onResume open the picker. A denial or an empty result
                // shows a toast and closes the activity.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    infoToastQueue.showInfoType(ToastView.MessageType.NO_PERMISSION_GRANTED)
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // isFinishing stops the chooser from opening again while a finish() from a permission
        // denial is pending.
        if (!pickerOnceOpened && !isFinishing) {
            openImagePicker()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The flag is written before super so it is part of the saved state that onCreate
        // restores.
        outState.putBoolean("PICKER_ONCE_OPENED", pickerOnceOpened)
        super.onSaveInstanceState(outState)
    }

    /**
     * Start crop image activity for the given image.
     */
    private fun startCrop(uri: Uri, outputUri: Uri?) {
        // Asks for a fixed-ratio oval crop at 256 by 256 written to outputUri. The result returns
        // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(uri)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setFixAspectRatio(true)
                .setOutputUri(outputUri)
                .setAllowRotation(true)
                .setAllowFlipping(true)
                .setRequestedSize(256, 256)
                .start(this)
    }

    private fun handleImageResult(resultCode: Int, data: Intent?) {
        when {
            resultCode == Activity.RESULT_OK -> {
                val imageUri = CropImage.getPickImageResultUri(this@CreateProfilePictureActivity, data)
                // A new temp file is created for every successful pick, before it is known whether
                // a permission request is needed.
                outputUri = Uri.fromFile(File.createTempFile("tmp_ob_prf", "_img"))

                // For API >= 23 we need to check specifically that we have permissions to read external storage.
                if (CropImage.isReadExternalStoragePermissionsRequired(this@CreateProfilePictureActivity, imageUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    sourceUri = imageUri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 201)
                    }
                } else {
                    // no permissions required or already granted, can start crop image activity
                    startCrop(imageUri!!, outputUri)
                }
            }
            else -> finish()
        }
    }

    /**
     * The crop result is parsed before branching, because both the OK branch and the error branch
     * read it.
     */
    private fun handleCropResult(resultCode: Int, data: Intent?) {
        val result = CropImage.getActivityResult(data)
        when {
            resultCode == Activity.RESULT_OK -> {
                val resultUri = result?.uri

                val intent = Intent()
                // The uri travels as a string, so callers have to parse it back into a Uri.
                intent.putExtra(URI_EXTRA, resultUri.toString())

                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            resultCode == Activity.RESULT_CANCELED -> finish()
            // crop error
            resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                // The crop error is logged when present, and the caller gets RESULT_CANCELED with
                // an empty intent.
                result?.error?.let {
                    DebugLog.logException(it)
                }

                setResult(Activity.RESULT_CANCELED, Intent ())
                finish()
            }
        }
    }
}
