/*
 * Shows a sequence of five-bar frames by switching the visibility of each bar every 50 ms on a
 * background thread, and lets the user resize and rotate the bar area. setCode(list) stores the
 * frames, startFlicker runs a loop that snapshots them on each pass and posts each frame to the UI
 * thread, and stopFlicker ends the loop and shows all bars. Touch events go first to the pinch
 * handler, which scales the container width within clampWidth's limits and reports pinch start and
 * end to the ZoomListener. They then go to a GestureDetector, whose double tap toggles a 0 or -90
 * degree rotation.
 */
package de.veldadex.ui.widget.flickerview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.format.token.UiFormatter
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.FlickerViewSlice
import java.util.ArrayList

class FlickerView : FrameLayout {

    /**
     * Told true when a two-finger pinch begins and false on any down or up event; applyRotation
     * detaches it while it changes the layout.
     */
    var listener: FlickerView.ZoomListener? = null
    /**
     * Width chosen by the last pinch move after clamping; it stays 0 until a pinch resizes the
     * view.
     */
    var scaledWidth = 0
        private set
    /**
     * Base width for pinch scaling: the container's measured width at pinch start, or the width
     * last passed to applyRotation, including 0.
     */
    var innerWidth = 0
    /**
     * Upper bound for the pinched width while rotated; the unrotated bound is this view's own
     * measured width.
     */
    private val rotatedMaxWidth = UiFormatter.scaleByDensity(500f).toInt()
    private val minWidth = UiFormatter.scaleByDensity(80f).toInt()

    private val frameDelay = 50 // One frame is shown x milliseconds
    private val slices = ArrayList<FlickerViewSlice>()

    private var startDistance = 1f
    /**
     * Holds PINCH_STATE_NONE or PINCH_STATE_POINTERS; only the latter lets ACTION_MOVE resize.
     */
    private var pinchState = 0
    var orientation = true
        private set
    private val gestureDetector: GestureDetector
    /**
     * Volatile because the flicker thread reads running and flickerThread while UI-thread calls
     * change them.
     */
    @Volatile
    private var running = false
    @Volatile
    private var flickerThread: Thread? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.flicker_view_layout, this, true)
        gestureDetector = GestureDetector(context, GestureListener())
    }

    private fun setCode(slice: FlickerViewSlice) {
        (context as Activity).runOnUiThread {
            val flickerBar1 = findViewById<View>(R.id.flipper_bar_1)
            flickerBar1.visibility = if (slice.bar1) View.VISIBLE else View.INVISIBLE
            val flickerBar2 = findViewById<View>(R.id.flipper_bar_2)
            flickerBar2.visibility = if (slice.bar2) View.VISIBLE else View.INVISIBLE
            val flickerBar3 = findViewById<View>(R.id.flipper_bar_3)
            flickerBar3.visibility = if (slice.bar3) View.VISIBLE else View.INVISIBLE
            val flickerBar4 = findViewById<View>(R.id.flipper_bar_4)
            flickerBar4.visibility = if (slice.bar4) View.VISIBLE else View.INVISIBLE
            val flickerBar5 = findViewById<View>(R.id.flipper_bar_5)
            flickerBar5.visibility = if (slice.bar5) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun setFlickerViewWidth(width: Int) {
        val container = findViewById<View>(R.id.flickerview_container)
        container.layoutParams.width = width
        val rotfrm = findViewById<View>(R.id.flickerview_container)
        val rotpar = findViewById<View>(R.id.flickerview_container)
        // Setting layoutParams again, even to the same object, makes the view request a new
        // layout, which changing width alone does not.
        rotfrm.layoutParams = rotpar.layoutParams
    }

    /**
     * handleTouch runs first for pinch tracking. The value returned is the GestureDetector's,
     * which is true for a down event because onDown returns true, so later events of the gesture
     * keep arriving.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        handleTouch(this, ev)
        return gestureDetector.onTouchEvent(ev)
    }

    fun setCode(codes: List<FlickerViewSlice>) {
        // Copied under the same lock the loop uses for its snapshot, so a running loop shows the
        // new frames from its next pass.
        synchronized(slices) {
            slices.clear()
            slices.addAll(codes)
        }
    }

    fun stopFlicker() {
        // The loop sees this after its current sleep and exits; all five bars are then shown.
        running = false
        this.setCode(FlickerViewSlice(true, true, true, true, true))
    }

    fun startFlicker() {
        // Repeated calls while running don't start a second thread.
        if (running) {
            return
        }
        running = true
        val flickerLoop: () -> Unit = {
            try {
                // The identity check against flickerThread makes a thread left over from an
                // earlier start exit once a newer one is recorded, even if running is true again.
                while (this.running && flickerThread === Thread.currentThread()) {
                    // Snapshot so that setCode(list) can replace the frames without disturbing
                    // this pass.
                    val snapshot = synchronized(slices) { ArrayList(slices) }
                    val sliceCount = snapshot.size
                    var sliceId = 0
                    while (sliceId < sliceCount && running && flickerThread === Thread.currentThread()) {
                        val slice = snapshot[sliceId]
                        setCode(slice)
                        Thread.sleep(frameDelay.toLong())
                        sliceId++
                    }
                }
            } catch (e: InterruptedException) {
            }
        }
        val flicker = Thread(flickerLoop, "FlickerThread")
        flickerThread = flicker
        flicker.start()
    }

    fun applyRotation(rotation: Boolean, width: Int) {
        // Get current zoomListener, set to nothing
        val zoomListener = listener
        // The listener is detached while rotating and resizing, then put back.
        listener = null
        val rel = findViewById<RotateLayout>(R.id.rotate_layout)
        // true means unrotated at 0 degrees; false turns the bars by -90 degrees.
        rel.angle = if (rotation) 0 else -90
        orientation = rotation
        // A width of 0 leaves the container size unchanged but still becomes innerWidth.
        if (width != 0) {
            setFlickerViewWidth(width)
        }
        innerWidth = width
        // Set old listener
        listener = zoomListener
    }

    private fun handleTouch(v: View, ev: MotionEvent): Boolean {
        // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match whichever finger caused them.
        val action = ev.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                pinchState = PINCH_STATE_NONE
                listener?.onZoomChanged(false)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                if (ev.pointerCount > 1) {
                    startDistance = pointerDistance(ev)
                    // Fingers closer than 10 px don't start a pinch, which also keeps the later
                    // division by startDistance away from tiny values.
                    if (startDistance > 10f) {
                        val container = v.findViewById<View>(R.id.flickerview_container)
                        innerWidth = container.measuredWidth
                        pinchState = PINCH_STATE_POINTERS
                        listener?.onZoomChanged(true)
                    }
                } else {
                    listener?.onZoomChanged(false)
                    pinchState = PINCH_STATE_NONE
                }
            }

            MotionEvent.ACTION_MOVE -> if (pinchState == PINCH_STATE_POINTERS) {
                val dist = pointerDistance(ev)
                if (dist > 10f) {
                    // For example, startDistance 200, dist 300 and innerWidth 400 give ratio 1.5
                    // and width 600, which is then clamped.
                    val ratio = dist / startDistance
                    // Scales from the container's width at pinch start.
                    val roundedWidth = Math.round(innerWidth * ratio)
                    val newWidth = clampWidth(roundedWidth)
                    setFlickerViewWidth(newWidth)
                    scaledWidth = newWidth
                }
            }

            MotionEvent.ACTION_UP -> {
                listener?.onZoomChanged(false)
                pinchState = PINCH_STATE_NONE
            }

            // Lifting any one finger ends the pinch, even if two fingers remain down.
            MotionEvent.ACTION_POINTER_UP -> {
                listener?.onZoomChanged(false)
                pinchState = PINCH_STATE_NONE
            }
        }
        // onTouchEvent ignores this value.
        return true
    }

    private fun clampWidth(width: Int): Int {
        // The minimum is checked first, so it applies in both orientations.
        if (width < minWidth) {
            return minWidth
        }

        val rel = findViewById<RotateLayout>(R.id.rotate_layout)

        // Unrotated, the container may grow to this view's full measured width; rotated to -90, it
        // is capped at rotatedMaxWidth.
        return if (rel.angle == 0) {
            if (width > measuredWidth) {
                measuredWidth
            } else {
                width
            }
        } else {
            if (width > rotatedMaxWidth) {
                rotatedMaxWidth
            } else {
                width
            }
        }
    }

    private fun pointerDistance(ev: MotionEvent): Float {
        // Only pointers 0 and 1 are used; callers reach this only while at least two pointers are
        // down.
        val pow1 = (ev.getX(0) - ev.getX(1)).toDouble()
        val pow2 = (ev.getY(0) - ev.getY(1)).toDouble()
        return Math.hypot(pow1, pow2).toFloat()
    }

    interface ZoomListener {
        fun onZoomChanged(enabled: Boolean)
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val rel = findViewById<RotateLayout>(R.id.rotate_layout)
            // Toggles between unrotated and -90 degrees on each double tap.
            rel.angle = if (rel.angle == 0) -90 else 0
            // Back at 0, a container wider than rotate_layout, for example one pinched wider while
            // rotated, is shrunk to fit.
            if (rel.angle == 0) {
                val container = findViewById<View>(R.id.flickerview_container)
                if (container.measuredWidth > findViewById<View>(R.id.rotate_layout).measuredWidth) {
                    setFlickerViewWidth(findViewById<View>(R.id.rotate_layout).measuredWidth)
                }
            }

            // Keeps orientation in the same sense as applyRotation: true when unrotated.
            orientation = rel.angle == 0
            return true
        }
    }

    companion object {

        private const val PINCH_STATE_NONE = 0
        private const val PINCH_STATE_POINTERS = 1
    }
}
