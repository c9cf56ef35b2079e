/*
 * Adds a progress setter that either animates to the target value through an ObjectAnimator on the
 * progress property or jumps straight to it.
 */
package de.veldadex.ui.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet

/**
 * Extension of [android.widget.ProgressBar] to support ObjectAnimator animations.
 */
class ProgressBar  : android.widget.ProgressBar {

    constructor(context: Context) : super(context)

    constructor(context: Context, set: AttributeSet) : super(context, set)

    constructor(context: Context, set: AttributeSet, defStyleAttr: Int) : super(context,set,defStyleAttr)

    constructor(context: Context, set: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context,set,defStyleAttr,defStyleRes)

    private var animator: ObjectAnimator? = null

    fun setProgressAnimated(progress: Int, animated: Boolean) {

        // Cancelling first stops an earlier animation from overwriting the value set now.
        animator?.cancel()

        if (animated) {

            // Animates from the current progress to the target over 80 ms.
            animator = ObjectAnimator.ofInt(this, "progress", progress).apply { duration = 80

                start()
            }
        } else if (this.progress != progress) {

            // From API 24 the two-argument overload is called with animate set to false, while
            // older versions only have the one-argument setter. Equal values are skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                super.setProgress(progress, false)

            } else {

                super.setProgress(progress)
            }
        }
    }
}
