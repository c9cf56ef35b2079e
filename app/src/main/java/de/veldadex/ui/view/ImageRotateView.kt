package de.veldadex.ui.view

interface ImageRotateView : BaseView {
    /**
     * The image arrives as raw bytes and may be null.
     */
    fun setImageToRotateOrScale(image: ByteArray?)
}
