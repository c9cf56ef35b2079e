// Stand-in for MPAndroidChart (com.github.mikephil.charting, served by JitPack only, not by Maven Central): a data set whose area under the line can be filled.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;
import java.util.List;

public abstract class LineRadarDataSet<T extends Entry> extends DataSet<T> {
    private int mFillColor = 0xFF8CEAFF;
    private Drawable mFillDrawable;
    private int mFillAlpha = 85;
    private float mLineWidth = 2.5f;
    private boolean mDrawFilled;
    private int mHighLightColor = 0xFFBB7373;

    public LineRadarDataSet(List<T> entries, String label) { super(entries, label); }

    public void setFillColor(int color) {
        mFillColor = color;
        mFillDrawable = null;
    }

    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }

    public Drawable getFillDrawable() { return mFillDrawable; }

    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }

    /**
     * Clamped to 0..10 as in the library, but kept in dp where the library converts to pixels.
     */
    public void setLineWidth(float width) { mLineWidth = Math.max(0f, Math.min(10f, width)); }

    public float getLineWidth() { return mLineWidth; }

    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }

    public boolean isDrawFilledEnabled() { return mDrawFilled; }

    public void setHighLightColor(int color) { mHighLightColor = color; }
}
