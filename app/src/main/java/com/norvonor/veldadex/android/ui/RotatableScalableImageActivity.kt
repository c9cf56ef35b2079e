/*
 * Shows an image, passed in as a byte array, full screen inside a modal activity, with
 * ImagePresenter handling the view. createIntent stores the bytes under a private extra key, and
 * onCreate reads them back, so the screen must be started through createIntent. onCreate builds
 * the presenter, and back, pause, resume and destroy events are then passed on to it. A back press
 * reaches the default handling only when the presenter does not consume it.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.presenter.ImagePresenter
import de.veldadex.ui.view.RotatableScalableImageView

class RotatableScalableImageActivity : ModalActivity() {

    private lateinit var rotatableScalableImagePresenter: ImagePresenter

    override fun onBackPressed() {
        // The presenter gets the first chance at the back press; a true result means it handled
        // the press itself.
        if (!rotatableScalableImagePresenter.onBackPressed3()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The layout and the system UI flags are applied before ModalActivity.onCreate runs.
        setContentView(R.layout.activity_rotatable_scalable_image)

        val decorView = window.decorView

        // Let the layout extend behind the system bars
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = uiOptions

        super.onCreate(savedInstanceState)

        // The cast throws if the extra is missing or is not a ByteArray, so a launch that bypasses
        // createIntent crashes here.
        val imageToRotateOrScale = intent.getSerializableExtra(ROTATABLE_SCALABLE_IMAGE_EXTRA) as ByteArray

        val imagePresentedView: RotatableScalableImageView = findViewById(ViewIds.rotatable_scalable_image_view)

        rotatableScalableImagePresenter = ImagePresenter(imagePresentedView, imageToRotateOrScale)
    }

    override fun onDestroy() {
        super.onDestroy()
        rotatableScalableImagePresenter.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Passing zero for both animations turns off the transition animation for this screen.
        overridePendingTransition(0, 0)
        rotatableScalableImagePresenter.onPause()
    }

    override fun onResume() {
        rotatableScalableImagePresenter.onResume2()
        super.onResume()
    }

    companion object {
        private const val ROTATABLE_SCALABLE_IMAGE_EXTRA = "ROTATABLE_SCALABLE_IMAGE_EXTRA"

        fun createIntent(context: Context, imageToRotateOrScale: ByteArray) : Intent {
            // The base intent comes from ModalActivity, and only the image bytes are added to it.
            val intent = ModalActivity.createIntent(context, RotatableScalableImageActivity::class.java)
            intent.putExtra(ROTATABLE_SCALABLE_IMAGE_EXTRA, imageToRotateOrScale)
            return intent
        }
    }
}
