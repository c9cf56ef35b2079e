/*
 * Inflates the splash layout into itself; show and hide switch its visibility between VISIBLE and
 * GONE, so when hidden it takes no layout space.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.norvonor.veldadex.android.R

class SplashScreenView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), SplashScreenContract {

    init {
        LayoutInflater.from(context).inflate(R.layout.splash_screen_view, this, true)
    }

    override fun show() {
        this.visibility = View.VISIBLE
    }

    override fun hide() {
        this.visibility = View.GONE
    }
}
