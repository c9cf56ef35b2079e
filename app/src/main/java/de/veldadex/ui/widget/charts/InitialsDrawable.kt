/*
 * Draws a text label centred on its canvas origin, over a transparent 16dp circle. ReportsPieChart
 * uses it as the icon of each pie slice. The text is white, bold and 18sp, and italic when
 * isHasSoller is set.
 */
package de.veldadex.ui.widget.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue

class InitialsDrawable(private val text: String,
                       isHasSoller: Boolean,
                       context: Context) : Drawable() {

    private val textPaint: Paint
    private val circlePaint: Paint
    private val displayMetrics: DisplayMetrics

    init {
        displayMetrics = context.resources.displayMetrics
        textPaint = Paint()
        textPaint.color = Color.WHITE
        // The 18sp size is converted to pixels with the device's density and font scale.
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, displayMetrics)
        textPaint.isAntiAlias = true
        textPaint.isFakeBoldText = true
        textPaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.CENTER

        if (isHasSoller) {
            textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
        }

        circlePaint = Paint()
        circlePaint.color = Color.TRANSPARENT
    }

    override fun draw(canvas: Canvas) {
        // Drawing is relative to (0,0), not to the bounds. The text is centred horizontally on
        // x=0, with its baseline 8dp below the origin.
        canvas.drawCircle(0f, 0f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, displayMetrics), circlePaint)
        canvas.drawText(text, 0f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, displayMetrics), textPaint)
    }

    /**
     * Alpha and colour filter reach only the text paint; the circle stays transparent.
     */
    override fun setAlpha(i: Int) {
        textPaint.alpha = i
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
