// Stand-in for a device's touch screen and keyboard: a finger's taps and gestures, and the keyboard's delete key.
// A touch goes to the window on top at the place touched (a dialog takes the touches outside it too), as
// MotionEvents to its root, with the app's clock moving between events and the screen drawn after each step, as a
// display does: so the app's own views (ItemTouchHelper, SwipeRefreshLayout, spinners, disabled buttons) take them.
package device

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.view.Gravity
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The finger and keyboard of the device; [windows] are the windows that show, bottom first (laid out). */
class Finger(private val windows: () -> List<View>) {
    private var frame: Bitmap? = null
    private val attachInfo = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }
    private val drawingTime = View::class.java.declaredClasses.first { it.simpleName == "AttachInfo" }
        .getDeclaredField("mDrawingTime").apply { isAccessible = true }

    /** One touch on the screen, from down to up: the window touched first gets all its events. */
    private inner class Stroke(x: Float, y: Float) {
        private val root: View
        private val origin: Rect
        private val down = SystemClock.uptimeMillis()
        private var at = PointF(x, y)

        init {
            val all = windows()
            val index = all.indices.reversed().firstOrNull { takesTouch(all, it, x, y) } ?: error("no window takes touches")
            root = all[index]
            origin = frameOf(all, index)
            send(MotionEvent.ACTION_DOWN)
        }

        private fun send(action: Int) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x - origin.left, at.y - origin.top, 0)
            event.source = InputDevice.SOURCE_TOUCHSCREEN
            root.dispatchTouchEvent(event)
            event.recycle()
        }

        /** The finger moves to (x, y) in [steps] moves, [ms] apart, the screen drawn after each. */
        fun moveTo(x: Float, y: Float, steps: Int, ms: Long) {
            val from = at
            for (i in 1..steps) {
                pass(ms)
                at = PointF(from.x + (x - from.x) * i / steps, from.y + (y - from.y) * i / steps)
                send(MotionEvent.ACTION_MOVE)
                frame(true)
            }
        }

        fun up() = send(MotionEvent.ACTION_UP)
    }

    // ---- commands ----

    /** A tap at the view's place: whatever the window on top has there takes it. */
    fun tap(view: View) {
        val at = place(view)
        if (!seen(view, windows())) println("(the view is covered there: what shows on top takes the tap)")
        tapAt(at.x, at.y)
    }

    /** A tap at a point of the screen, in the pixels of a screenshot. */
    fun tapAt(x: Float, y: Float) = steady {
        val stroke = Stroke(x, y)
        pass(80)
        stroke.up()
        pass(150)
    }

    /** The finger held on the view, then lifted. */
    fun longPress(view: View) = steady {
        val at = place(view)
        val stroke = Stroke(at.x, at.y)
        pass(800)
        stroke.up()
        pass(150)
    }

    /** A swipe across a list row from one side towards [direction] ("left" or "right"), through the view's middle. */
    fun swipe(view: View, direction: String) = steady {
        val at = place(view)
        val list = generateSequence(view.parent as? View) { it.parent as? View }
            .firstOrNull { it.javaClass.name.endsWith("RecyclerView") || it is android.widget.AbsListView }
        val row = screenRect(list ?: view.rootView)
        val (from, to) = when (direction) {
            "left" -> row.right - row.width() * 0.15f to row.left + row.width() * 0.15f
            "right" -> row.left + row.width() * 0.15f to row.right - row.width() * 0.15f
            else -> error("usage: swipe <id|text> left|right")
        }
        val stroke = Stroke(from, at.y)
        stroke.moveTo(to, at.y, 12, 20)
        stroke.up()
        pass(600)
    }

    /** The view held until it lifts (a long press), moved onto the place of [target], and let go there. */
    fun drag(view: View, target: View) = steady {
        val at = place(view)
        val to = place(target)
        val stroke = Stroke(at.x, at.y)
        pass(800)
        stroke.moveTo(to.x, to.y + Math.signum(to.y - at.y) * target.height / 4, 16, 40)
        pass(200)
        stroke.up()
        pass(600)
    }

    /** A list pulled down from its top by a third of the screen and let go (pull to refresh). */
    fun pull(view: View) = steady {
        val area = screenRect(view)
        val top = area.top + minOf(area.height() / 8f, 100f)
        val stroke = Stroke(area.centerX(), top)
        stroke.moveTo(area.centerX(), top + screen().height() / 3f, 12, 25)
        stroke.up()
        pass(1500)
    }

    /** The keyboard's delete key, pressed in the field that has the focus ([view] first takes it, when named). */
    fun delete(view: View?) = steady {
        view?.requestFocus()
        val root = windows().last()
        val down = SystemClock.uptimeMillis()
        root.dispatchKeyEvent(KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0))
        pass(50)
        root.dispatchKeyEvent(KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0))
        pass(50)
    }

    /**
     * The views in the order a finding of them should take: those the eye sees on top at their place first, then
     * those out of sight in a list or scroll view that shows on top (scrolled to when touched), then covered ones.
     */
    fun seenFirst(views: List<View>): List<View> {
        val all = windows()
        return views.sortedBy {
            if (seen(it, all)) 0
            else if (visibleRect(it).isEmpty && generateSequence(it.parent as? View) { p -> p.parent as? View }
                    .firstOrNull { p -> !visibleRect(p).isEmpty }?.let { p -> seen(p, all) } == true) 1
            else 2
        }
    }

    /** Whether the view shows on top at the middle of its place (it, a view within it or one it lies within). */
    private fun seen(view: View, all: List<View>): Boolean {
        val window = all.indexOf(view.rootView)
        val rect = visibleRect(view)
        if (window < 0 || rect.isEmpty) return false
        val origin = frameOf(all, window)
        val touched = all.indices.reversed().firstOrNull {
            takesTouch(all, it, rect.exactCenterX() + origin.left, rect.exactCenterY() + origin.top)
        }
        val top = if (touched == window) topAt(view.rootView, rect.exactCenterX(), rect.exactCenterY()) else null
        return top != null && (top === view || isWithin(top, view) || isWithin(view, top))
    }

    // ---- time and the screen ----

    /** Runs a gesture with the display's frames at their times: each frame comes when the clock reaches it. */
    private fun steady(gesture: () -> Unit) {
        val was = ShadowChoreographer.isPaused()
        ShadowChoreographer.setPaused(true)
        try {
            gesture()
        } finally {
            // the frame asked for last comes at its time, after which frames come as before
            ShadowChoreographer.setPaused(was)
            ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS)
        }
    }

    /** The app's clock moves by [ms] (its looper runs what falls due), the screen drawn every 50 ms. */
    private fun pass(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 50)
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS)
            left -= step
            frame(true)
        }
    }

    /**
     * A frame of the display: the windows that asked for one (all of them in a gesture) laid out and drawn at the
     * clock's time, as a display does; list decorations and view animations (a screen sliding in) run on it.
     */
    fun frame(everything: Boolean = false) {
        val all = windows().ifEmpty { return }
        val screen = screen()
        val bitmap = frame?.takeIf { it.width == screen.width() && it.height == screen.height() }
            ?: Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888).also { frame = it }
        val canvas = Canvas(bitmap)
        all.forEachIndexed { index, root ->
            if (!everything && !root.isDirty) return@forEachIndexed
            val info = attachInfo.get(root) ?: return@forEachIndexed
            drawingTime.setLong(info, SystemClock.uptimeMillis())
            val origin = frameOf(all, index)
            canvas.save()
            canvas.translate(origin.left.toFloat(), origin.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
    }

    // ---- places ----

    private fun screen(): Rect = windows().first().let { Rect(0, 0, it.width, it.height) }

    /** A window's place on the screen: an activity's fills it, a dialog's or pop-up's lies by its gravity and offset. */
    private fun frameOf(all: List<View>, index: Int): Rect {
        val root = all[index]
        val out = Rect(0, 0, root.width, root.height)
        val params = root.layoutParams as? WindowManager.LayoutParams
        if (index > 0 && params != null) Gravity.apply(params.gravity, root.width, root.height, screen(), params.x, params.y, out)
        return out
    }

    /** Whether the window at [index] takes a touch at (x, y): one it covers there, or a modal one anywhere. */
    private fun takesTouch(all: List<View>, index: Int, x: Float, y: Float): Boolean {
        val flags = (all[index].layoutParams as? WindowManager.LayoutParams)?.flags ?: 0
        if (flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0) return false
        return index == 0 || frameOf(all, index).contains(x.toInt(), y.toInt()) ||
            flags and WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL == 0
    }

    /** The part of a view that shows, in its window's pixels (its ancestors clip it). */
    private fun visibleRect(view: View): Rect {
        val rect = windowRect(view)
        var parent = view.parent as? View
        while (parent != null) {
            if (!rect.intersect(windowRect(parent))) return Rect()
            parent = parent.parent as? View
        }
        return rect
    }

    private fun windowRect(view: View): Rect {
        val at = IntArray(2)
        view.getLocationInWindow(at)
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /** Where on the screen a finger touches the view: the middle of what shows of it, brought on the screen first. */
    private fun place(view: View): PointF {
        if (visibleRect(view).isEmpty) {
            view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
            windows()
        }
        val rect = visibleRect(view)
        if (rect.isEmpty) error("the view is not on the screen (nothing of it shows there to touch)")
        val all = windows()
        val origin = frameOf(all, all.indexOf(view.rootView).coerceAtLeast(0))
        return PointF(rect.exactCenterX() + origin.left, rect.exactCenterY() + origin.top)
    }

    /** What shows of the view, in the pixels of the screen. */
    private fun screenRect(view: View): RectF {
        val rect = visibleRect(view)
        val all = windows()
        val origin = frameOf(all, all.indexOf(view.rootView).coerceAtLeast(0))
        rect.offset(origin.left, origin.top)
        return RectF(rect)
    }

    /** The topmost view that draws at (x, y) of the window under [root]: children by their z, the last drawn first. */
    private fun topAt(root: View, x: Float, y: Float): View? {
        if (root.visibility != View.VISIBLE || x < 0 || y < 0 || x >= root.width || y >= root.height) return null
        if (root is ViewGroup) {
            val children = (0 until root.childCount).map { root.getChildAt(it) }.withIndex()
                .sortedWith(compareBy({ it.value.z }, { it.index })).reversed().map { it.value }
            for (child in children) {
                val point = floatArrayOf(x + root.scrollX - child.left, y + root.scrollY - child.top)
                if (!child.matrix.isIdentity) Matrix().also { child.matrix.invert(it) }.mapPoints(point)
                topAt(child, point[0], point[1])?.let { return it }
            }
        }
        return root.takeIf { it !is ViewGroup || it.background != null || it.isClickable }
    }

    private fun isWithin(view: View, ancestor: View): Boolean =
        generateSequence(view.parent as? View) { it.parent as? View }.any { it === ancestor }
}
