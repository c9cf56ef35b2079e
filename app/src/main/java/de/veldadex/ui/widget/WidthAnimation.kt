package de.veldadex.ui.widget

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class WidthAnimation
/**
 * Initialize this animation with the target view, the initial width and the target width.
 * @param targetView    View to be animated
 * @param fromWidth     Starting width for the animation
 * @param toWidth       Finishing width for the animation
 */
(private val targetView: View, private val fromWidth: Int, private val toWidth: Int) : Animation() {

    protected override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Linear interpolation truncated to Int, e.g. from 100 to 300 at interpolatedTime 0.25
        // gives 100 + 200 * 0.25 = 150.
        val newWidth = (fromWidth + (toWidth - fromWidth) * interpolatedTime).toInt()
        targetView.layoutParams.width = newWidth
        targetView.requestLayout()
    }

    // True tells the framework this animation changes the view's size on every frame.
    override fun willChangeBounds(): Boolean {
        return true
    }
}
