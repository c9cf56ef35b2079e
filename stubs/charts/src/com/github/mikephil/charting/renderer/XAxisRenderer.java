// Stand-in for MPAndroidChart (com.github.mikephil.charting, served by JitPack only, not by Maven Central): the renderer of the x axis and its labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        MPPointF anchor = MPPointF.getInstance(0.5f, 0f);
        // Unlike the library, the axis position is ignored (labels always go below the content)
        // and the paint gets no typeface, size or colour.
        drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.getYOffset(), anchor);
        MPPointF.recycleInstance(anchor);
    }

    /** Draws the axis' entries as labels at the given y position. */
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) positions[i] = mXAxis.mEntries[i / 2];
        mTrans.pointValuesToPixel(positions);
        for (int i = 0; i < positions.length; i += 2) {
            if (mViewPortHandler.isInBoundsX(positions[i])) {
                drawLabel(c, String.valueOf(mXAxis.mEntries[i / 2]), positions[i], pos, anchor, mXAxis.getLabelRotationAngle());
            }
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        // Anchor and angle go unused, unlike the library.
        c.drawText(formattedLabel, x, y, mAxisLabelPaint);
    }
}
