// Stand-in for Material Range Bar (com.appyvet.rangebar.RangeBar, not served by Maven Central): a plain View that
// keeps its tick range and two pins, draws a plain bar with the range between the pins in another colour and two round
// pins, moves the nearer pin to the touched tick and tells the listener when the pins move.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Has only range mode; the library can also act as a one-pin seek bar.
 */
public class RangeBar extends View {
    private float tickStart = 0f;
    private float tickEnd = 5f;
    private float tickInterval = 1f;
    private boolean drawTicks = true;
    private int leftIndex;
    private int rightIndex = 5;
    private OnRangeBarChangeListener listener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean movingLeft;

    public RangeBar(Context context) { super(context); init(); }

    public RangeBar(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(); }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(2 * density);
        // Colours and sizes are fixed and XML attributes are ignored; the library reads them from
        // the layout's attributes.
        rangePaint.setColor(0xFF1E88E5);
        rangePaint.setStrokeWidth(4 * density);
    }

    public float getTickStart() { return tickStart; }

    public void setTickStart(float tickStart) { this.tickStart = tickStart; clampPins(); }

    public float getTickEnd() { return tickEnd; }

    public void setTickEnd(float tickEnd) { this.tickEnd = tickEnd; clampPins(); }

    public float getTickInterval() { return tickInterval; }

    public void setTickInterval(float tickInterval) { this.tickInterval = tickInterval; clampPins(); }

    /**
     * The flag is only stored; onDraw never draws ticks, unlike the library.
     */
    public void setDrawTicks(boolean drawTicks) { this.drawTicks = drawTicks; }

    public int getTickCount() { return (int) ((tickEnd - tickStart) / tickInterval) + 1; }

    public int getLeftIndex() { return leftIndex; }

    public int getRightIndex() { return rightIndex; }

    public String getLeftPinValue() { return valueText(leftIndex); }

    public String getRightPinValue() { return valueText(rightIndex); }

    /** Moves the pins to the ticks nearest these values. */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        setRangePinsByIndices(Math.round((leftPinValue - tickStart) / tickInterval),
                Math.round((rightPinValue - tickStart) / tickInterval));
    }

    /**
     * Out-of-range indices are clamped here; the library rejects them with an
     * IllegalArgumentException.
     */
    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        leftIndex = leftPinIndex;
        rightIndex = rightPinIndex;
        clampPins();
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, getLeftPinValue(), getRightPinValue());
        }
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) { this.listener = listener; }

    /**
     * Draws only the bar, the range and two plain circles, with no tick marks or value labels on
     * the pins.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float radius = pinRadius();
        canvas.drawLine(barStart(), y, barEnd(), y, barPaint);
        canvas.drawLine(pinX(leftIndex), y, pinX(rightIndex), y, rangePaint);
        canvas.drawCircle(pinX(leftIndex), y, radius, rangePaint);
        canvas.drawCircle(pinX(rightIndex), y, radius, rangePaint);
    }

    /** A touch moves the pin nearer to where it went down to the touched tick, the left pin no further than the right. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int last = Math.max(0, getTickCount() - 1);
        float fraction = (event.getX() - barStart()) / Math.max(1f, barEnd() - barStart());
        int index = Math.min(Math.max(Math.round(fraction * last), 0), last);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            movingLeft = Math.abs(index - leftIndex) < Math.abs(index - rightIndex)
                    || (leftIndex == rightIndex && index < leftIndex);
        } else if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return true;
        }
        int left = movingLeft ? Math.min(index, rightIndex) : leftIndex;
        int right = movingLeft ? rightIndex : Math.max(index, leftIndex);
        if (left != leftIndex || right != rightIndex) setRangePinsByIndices(left, right);
        return true;
    }

    private float pinRadius() { return 10 * getResources().getDisplayMetrics().density; }

    private float barStart() { return getPaddingLeft() + 2 * pinRadius(); }

    private float barEnd() { return getWidth() - getPaddingRight() - 2 * pinRadius(); }

    private float pinX(int index) {
        return barStart() + (barEnd() - barStart()) * index / Math.max(1, getTickCount() - 1);
    }

    private void clampPins() {
        int last = Math.max(0, getTickCount() - 1);
        rightIndex = Math.min(Math.max(rightIndex, 0), last);
        leftIndex = Math.min(Math.max(leftIndex, 0), rightIndex);
    }

    private String valueText(int index) {
        float value = tickStart + index * tickInterval;
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }
}
