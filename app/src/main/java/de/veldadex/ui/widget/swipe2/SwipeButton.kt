/*
 * Draws one action button behind a swiped row and answers hit tests for it. draw renders the
 * button into the bounds it is given and records them. containsPoint tests against the last
 * recorded bounds, so it returns false until the first draw. Colours, strings and bitmaps are read
 * from resources through Application.accessor.instance on each use, and NO_STYLE marks a resource
 * that was not set.
 */
package de.veldadex.ui.widget.swipe2

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.text.LineBreaker
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.content.ContextCompat
import app.util.dpToPx
import app.util.min
import com.norvonor.veldadex.android.Application

/**
 * Button shown behind a swiped row, identified by action. The text comes from title if given,
 * otherwise textResId. Any resource id not given stays NO_STYLE.
 */
class SwipeButton(
    val action: Enum<*>,
    private val title: String? = null,
    private val textResId: Int = SwipeButton.NO_STYLE,
    private val iconResId: Int = SwipeButton.NO_STYLE,
    private val colorResId: Int = SwipeButton.NO_STYLE
) {

    companion object {
        // Marks a resource id that was not set
        private const val NO_STYLE = -101
    }

    /**
     * Rectangle from the most recent draw; null until then.
     */
    private var bounds: RectF? = null

    /**
     * Resolves the colour on every read. A colour that was not set gives Color.TRANSPARENT.
     */
    val color: Int
        get() = if (colorResId == NO_STYLE) Color.TRANSPARENT else Application.accessor.instance.resources.getColor(colorResId)

    /**
     * title takes precedence over textResId. Surrounding whitespace is trimmed.
     */
    val text: String
        get() {
            // Inside this class, text is read only after dtitle has checked that title or
            // textResId is set.
            val text = title ?: Application.accessor.instance.resources.getString(textResId)
            return text.trim()
        }

    fun containsPoint(x: Float, y: Float): Boolean {
        val currentBounds = bounds
        return currentBounds?.contains(x, y) == true
    }

    /**
     * Layer order is background fill (none without a colour), then icon, then text on top.
     */
    fun draw(canvas: Canvas, bounds: RectF, configuration: SwipeButtonStyle) {
        // This paint, coloured when a colour is set, is reused to draw the bitmap in drawIcon.
        val paint = Paint()
        if (colorResId != NO_STYLE) {
            paint.color = ContextCompat.getColor(Application.accessor.instance, colorResId)
            canvas.drawRect(bounds, paint)
        }
        drawIcon(canvas, bounds, paint, configuration)
        dtitle(canvas, bounds, configuration)
        this.bounds = bounds
    }

    /**
     * Draws nothing when neither title nor textResId is set. The layout width is the smaller of
     * the text's measured width and the bounds width, so short text stays on one line and long
     * text wraps with balanced breaks. For example, text measuring 150 px in 100 px bounds is laid
     * out 100 px wide.
     */
    private fun dtitle(canvas: Canvas, bounds: RectF, configuration: SwipeButtonStyle) {
        if (textResId == NO_STYLE && title == null) {
            return
        }
        // save and restore undo the translate below, so later drawing on the canvas is not
        // shifted.
        canvas.save()

        val textPaint = TextPaint()
        textPaint.color = Color.WHITE
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = configuration.textSize.toFloat()

        val textWidth = textPaint.measureText(text)
        val targetWidth = minOf(textWidth, bounds.width().toFloat()).toInt()

        val staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, targetWidth)
            .setBreakStrategy(LineBreaker.BREAK_STRATEGY_BALANCED)
            .build()

        // Moving up by half the layout height centres the text block vertically. A layout 60 px
        // tall starts 30 px above centerY.
        val yOffset = staticLayout.height / 2
        canvas.translate(bounds.centerX(), bounds.centerY() - yOffset)
        staticLayout.draw(canvas)
        canvas.restore()
    }

    /**
     * Decodes the bitmap on each call and draws nothing if decoding fails. The icon is centred
     * horizontally at its bitmap size. When text is present, its centre moves up by textSize plus
     * 6 dp: bounds from 0 to 200, textSize 30 and dpToPx(6) giving 18 put it at 100 - 48 = 52.
     */
    private fun drawIcon(canvas: Canvas, bounds: RectF, paint: Paint, configuration: SwipeButtonStyle) {
        if (iconResId != NO_STYLE) {
            val imageBitmap = BitmapFactory.decodeResource(Application.accessor.instance.resources, iconResId)

            if (imageBitmap != null) {
                // Moves the icon up to leave room for the text below it
                val yPosition =
                    ((bounds.bottom + bounds.top).toFloat()) / 2 - (if (textResId != NO_STYLE || title != null) configuration.textSize + dpToPx(
                        6,
                        Application.accessor.instance
                    ) else 0)
                val xPosition = (bounds.right + bounds.left).toFloat() / 2

                canvas.drawBitmap(
                    imageBitmap,
                    null,
                    RectF(
                        xPosition - imageBitmap.width / 2,
                        yPosition - imageBitmap.height / 2,
                        xPosition + imageBitmap.width / 2,
                        yPosition + imageBitmap.height / 2
                    ),
                    paint
                )
            }
        }
    }

}
