package de.veldadex.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * The scroll view of the TAN screen (payment_auth_tan_view); callers turn smooth scrolling off while
 * the image is zoomed and keep touches from the parent while it is dragged.
 */
class LockableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    private var scrollingEnabled = true

    /**
     * While false the view neither scrolls on touch nor takes touches from its children, so a
     * zoomed child gets the drags.
     */
    fun setScrollingEnabled(enabled: Boolean) {
        scrollingEnabled = enabled
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollingEnabled && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollingEnabled && super.onInterceptTouchEvent(ev)
}
