package de.veldadex.ui.view

import android.view.MotionEvent
import android.view.View

/**
 * A touch listener that consumes every touch event it receives.
 */
internal object ChartTouchBlocker : View.OnTouchListener {
    /**
     * Invoked when a touch event is dispatched to this view.
     *
     * @param v     The view being touched.
     * @param event The event being dispatched to the view.
     * @return `True` always, to prevent touches from being registered.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning true consumes the event, so the view's own touch handling never runs.
        return true
    }
}
