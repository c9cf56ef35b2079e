/*
 * Declares a view that receives an image as raw bytes for rotating or scaling.
 */
package de.veldadex.ui.view

interface ImageRotateView : BaseView {
    fun setImageToRotateOrScale(image: ByteArray)
}
