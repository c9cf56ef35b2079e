/*
 * Drives an ImageView made rotatable and scalable with built two-finger touch events and checks
 * the scale and rotation it ends with. The touch helper turns coordinate pairs into one
 * multi-pointer MotionEvent, dispatches it to the view and then moves the main looper's clock on
 * by 100 ms, so posted work runs between events.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** An icon made rotatable and scalable follows a two-finger pinch and twist. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class IconViewsTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun touch(view: ImageView, action: Int, vararg points: Pair<Float, Float>) {
        // Each pointer's id is its index in points, so the first pair stays pointer 0 in every
        // event of the gesture.
        val properties = Array(points.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].first; y = points[it].second } }
        val event = MotionEvent.obtain(0L, 0L, action, points.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
        // idleFor moves the looper's clock forward as well as running what is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun aPinchHeldAtOneSpreadAndAngleScalesAndTurnsOnce() {
        val icon = ImageView(context)
        icon.setImageDrawable(BitmapDrawable(context.resources, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)))
        RelativeLayout(context).addView(icon, RelativeLayout.LayoutParams(40, 40))
        icon.makeRotatableScalable()

        touch(icon, MotionEvent.ACTION_DOWN, 0f to 0f)
        // ACTION_POINTER_DOWN with index 1 shifted into the pointer-index bits says the second
        // finger came down; the fingers start at (0,0) and (0,100), 100 apart on a vertical line.
        touch(icon, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0f to 0f, 0f to 100f)
        // The fingers spread from 100 to 150 apart and turn by a quarter, then rest there.
        repeat(3) { touch(icon, MotionEvent.ACTION_MOVE, 0f to 0f, -150f to 0f) }

        // The second finger moves from (0,100) to (-150,0): distance 150 over 100 gives 1.5, and
        // vertical to horizontal gives 90 degrees. The same move three times must not compound to
        // 1.5 cubed.
        assertEquals(1.5f, icon.scaleX, 0.001f)
        assertEquals(90f, icon.rotation, 0.001f)
    }
}
