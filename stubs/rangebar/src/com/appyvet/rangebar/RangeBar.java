// Stand-in for Material Range Bar (com.appyvet.rangebar.RangeBar, not served by Maven Central): a plain View that
// keeps its tick range and two pins and tells the listener when the pins move. It draws nothing.
package com.appyvet.rangebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RangeBar extends View {
    private float tickStart = 0f;
    private float tickEnd = 5f;
    private float tickInterval = 1f;
    private boolean drawTicks = true;
    private int leftIndex;
    private int rightIndex = 5;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) { super(context); }

    public RangeBar(Context context, AttributeSet attrs) { super(context, attrs); }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public float getTickStart() { return tickStart; }

    public void setTickStart(float tickStart) { this.tickStart = tickStart; clampPins(); }

    public float getTickEnd() { return tickEnd; }

    public void setTickEnd(float tickEnd) { this.tickEnd = tickEnd; clampPins(); }

    public float getTickInterval() { return tickInterval; }

    public void setTickInterval(float tickInterval) { this.tickInterval = tickInterval; clampPins(); }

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

    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        leftIndex = leftPinIndex;
        rightIndex = rightPinIndex;
        clampPins();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, getLeftPinValue(), getRightPinValue());
        }
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) { this.listener = listener; }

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
