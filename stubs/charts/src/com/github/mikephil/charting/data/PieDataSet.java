// Stand-in for MPAndroidChart (com.github.mikephil.charting, served by JitPack only, not by Maven Central): the slices of a pie.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    private float mSliceSpace;
    private float mShift = 18f;
    private MPPointF mIconsOffset = new MPPointF();

    public PieDataSet(List<PieEntry> yVals, String label) { super(yVals, label); }

    public void setSliceSpace(float spaceDp) { mSliceSpace = Math.max(0f, Math.min(20f, spaceDp)); }

    public void setSelectionShift(float shift) { mShift = shift; }

    public void setIconsOffset(MPPointF offset) { mIconsOffset = offset; }
}
