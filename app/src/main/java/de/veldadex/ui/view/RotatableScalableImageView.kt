/*
 * Frame layout that shows an image decoded from raw bytes and lets the user rotate and scale it,
 * implementing ImageRotateView. Its wrapper consumes taps through an empty listener. show and hide
 * toggle the whole view, and setImageToRotateOrScale decodes the bytes before anything is
 * displayed.
 */
package de.veldadex.ui.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import app.util.makeRotatableScalable
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds

class RotatableScalableImageView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet), ImageRotateView {

    init {
        LayoutInflater.from(context).inflate(
            R.layout.rotatable_scalable_image_view,
            this,
            true
        )

        // An empty listener makes the wrapper consume clicks
        findViewById<RelativeLayout>(ViewIds.rotatable_scalable_relative_layout_wrapper).setOnClickListener(
            EmptyClickListener
        )
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun setImageToRotateOrScale(imageToRotateOrScale: ByteArray) {
        // Decodes the whole array; BitmapFactory returns null when the bytes are not a decodable
        // image.
        val decodedImageBitmap =
            BitmapFactory.decodeByteArray(imageToRotateOrScale, 0, imageToRotateOrScale.size)

        if (decodedImageBitmap == null) {
            // On a failed decode the image view is hidden, but any bitmap it already had stays
            // set.
            findViewById<ImageView>(ViewIds.rotatable_scalable_image).setVisible(false)
        } else {
            findViewById<ImageView>(ViewIds.rotatable_scalable_image).setImageBitmap(
                decodedImageBitmap
            )
            // Applied after the new bitmap is set, on every successful call.
            findViewById<ImageView>(ViewIds.rotatable_scalable_image).makeRotatableScalable()
            findViewById<ImageView>(ViewIds.rotatable_scalable_image).setVisible(true)
        }
    }
}
