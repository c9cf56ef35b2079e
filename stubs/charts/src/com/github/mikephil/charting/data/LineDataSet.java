// Stand-in for MPAndroidChart (com.github.mikephil.charting, served by JitPack only, not by Maven Central): a line.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends LineRadarDataSet<Entry> implements ILineDataSet {
    private List<Integer> mCircleColors = new ArrayList<>();
    private float mCircleRadius = 8f;
    private float mCircleHoleRadius = 4f;
    private boolean mDrawCircles = true;
    private IFillFormatter mFillFormatter;

    public LineDataSet(List<Entry> yVals, String label) { super(yVals, label); }

    public void setCircleColors(int... colors) {
        mCircleColors = new ArrayList<>();
        for (int color : colors) mCircleColors.add(color);
    }

    public void setCircleColor(int color) { setCircleColors(color); }

    /**
     * Kept in dp, where the library converts the radius to pixels.
     */
    public void setCircleRadius(float radius) { if (radius >= 1f) mCircleRadius = radius; }

    public void setCircleHoleRadius(float holeRadius) { if (holeRadius >= 0.5f) mCircleHoleRadius = holeRadius; }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }

    /**
     * A null formatter stays null here; the library puts its default formatter in place.
     */
    public void setFillFormatter(IFillFormatter formatter) { mFillFormatter = formatter; }

    public IFillFormatter getFillFormatter() { return mFillFormatter; }
}
