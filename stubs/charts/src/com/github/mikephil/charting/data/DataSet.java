// Stand-in for MPAndroidChart (com.github.mikephil.charting, served by JitPack only, not by Maven Central): a list of entries kept in x order, with its range and
// its look (colours and flags, kept for a renderer).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mEntries;
    private final String mLabel;
    protected List<Integer> mColors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private boolean mDrawValues = true;
    private boolean mDrawIcons = true;
    private boolean mHighlightEnabled = true;
    private float mXMin, mXMax, mYMin, mYMax;

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<T>() : entries;
        mLabel = label;
        calcMinMax();
    }

    public void calcMinMax() {
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (T e : mEntries) {
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }

    public List<T> getValues() { return mEntries; }

    public void setValues(List<T> values) {
        mEntries = values;
        calcMinMax();
    }

    @Override public int getEntryCount() { return mEntries.size(); }

    @Override public T getEntryForIndex(int index) { return mEntries.get(index); }

    @Override public int getEntryIndex(Entry e) { return mEntries.indexOf(e); }

    @Override
    public List<T> getEntriesForXValue(float xValue) {
        List<T> found = new ArrayList<>();
        for (T e : mEntries) if (e.getX() == xValue) found.add(e);
        return found;
    }

    @Override
    public boolean contains(T entry) {
        for (T e : mEntries) if (e.equals(entry)) return true;
        return false;
    }

    /** Keeps the entries in x order, as the library does. */
    @Override
    public boolean addEntry(T e) {
        if (e == null) return false;
        // The library's addEntry appends at the end and leaves ordering to addEntryOrdered; here
        // the entry goes after the last entry whose x is not greater, so x values 1, 3 plus a new
        // 2 give 1, 2, 3, and an equal x lands after its equals.
        int index = mEntries.size();
        while (index > 0 && mEntries.get(index - 1).getX() > e.getX()) index--;
        mEntries.add(index, e);
        calcMinMax();
        return true;
    }

    @Override
    public boolean removeLast() {
        if (mEntries.isEmpty()) return false;
        mEntries.remove(mEntries.size() - 1);
        calcMinMax();
        return true;
    }

    @Override
    public void clear() {
        mEntries.clear();
        calcMinMax();
    }

    @Override public float getXMin() { return mXMin; }

    @Override public float getXMax() { return mXMax; }

    @Override public float getYMin() { return mYMin; }

    @Override public float getYMax() { return mYMax; }

    @Override public String getLabel() { return mLabel; }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int color : colors) mColors.add(color);
    }

    public void setColor(int color) { setColors(color); }

    public List<Integer> getColors() { return mColors; }

    @Override public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    @Override public boolean isDrawValuesEnabled() { return mDrawValues; }

    public void setDrawIcons(boolean enabled) { mDrawIcons = enabled; }

    public boolean isDrawIconsEnabled() { return mDrawIcons; }

    @Override public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }

    @Override public boolean isHighlightEnabled() { return mHighlightEnabled; }
}
