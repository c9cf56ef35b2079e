/*
 * Hands the given image bytes to the rotatable view each time the presenter resumes.
 */
package app.presenter

import de.veldadex.ui.view.ImageRotateView

class ImagePresenter(
        private val rotatableScalableImageView: ImageRotateView,
        private val imageToPresent: ByteArray
) : PresenterBase() {
    override fun onResume2() {
        super.onResume2()
        rotatableScalableImageView.setImageToRotateOrScale(imageToPresent)
    }
}
