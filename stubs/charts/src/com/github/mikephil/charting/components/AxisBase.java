// Stand-in for MPAndroidChart (com.github.mikephil.charting, served by JitPack only, not by Maven Central): the settings an axis keeps.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    /** The values at which labels stand, and how many of them there are. */
    public float[] mEntries = new float[0];
    public int mEntryCount;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected boolean mGranularityEnabled;
    protected float mGranularity = 1f;
    protected boolean mCenterAxisLabels;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    public float mAxisMinimum;
    public float mAxisMaximum;
    protected float mSpaceMax;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }

    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return mDrawLabels; }

    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public boolean isCenterAxisLabelsEnabled() { return mCenterAxisLabels && mEntryCount > 0; }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public int getLabelCount() { return mLabelCount; }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() { return mAxisMinimum; }

    public float getAxisMaximum() { return mAxisMaximum; }

    public void setSpaceMax(float spaceMax) { mSpaceMax = spaceMax; }

    /** Takes the data's range where no minimum or maximum was set. */
    public void calculate(float dataMin, float dataMax) {
        // Unlike the library, no space is taken off the minimum and a zero range is not widened by
        // 1 each way, so data from 5 to 5 with no space stays an axis from 5 to 5.
        if (!mCustomAxisMin) mAxisMinimum = dataMin;
        if (!mCustomAxisMax) mAxisMaximum = dataMax + mSpaceMax;
    }

    public void addLimitLine(LimitLine line) { mLimitLines.add(line); }

    public void removeAllLimitLines() { mLimitLines.clear(); }

    public List<LimitLine> getLimitLines() { return mLimitLines; }
}
