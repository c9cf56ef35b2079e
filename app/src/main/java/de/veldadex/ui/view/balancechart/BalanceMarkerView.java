/*
 * Draws a chart marker bubble with the date and balance of the selected point, plus a 40-pixel
 * pointer whose tip reaches the point. refreshContent fills the two text views from the entry's
 * display data before the base class lays the view out. draw asks getOffsetForDrawingAtPoint where
 * the bubble goes, builds the bubble-and-pointer outline on the same rules, and paints it. It then
 * paints the view content at that offset. Both placement steps share the cached MPPointF from
 * getOffset, which the placement call overwrites on each call.
 */
package de.veldadex.ui.view.balancechart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvonor.veldadex.android.R;

import de.veldadex.ui.view.balancereport.BalanceDisplayData;
import de.veldadex.ui.view.balancereport.BalanceReportChartPoint;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

@SuppressLint("ViewConstructor")
public class BalanceMarkerView extends MarkerView {
    /**
     * Created once by getOffset, then changed in place by getOffsetForDrawingAtPoint.
     */
    private MPPointF offset;
    private TextView balanceView;
    private TextView dateView;

    public BalanceMarkerView(Context context, int drawableId, boolean showDecimals) {
        super(context, drawableId);
        // The lookups run after super has inflated the given layout, so both ids must exist in
        // that layout.
        dateView = (TextView) findViewById(R.id.date);
        balanceView = (TextView) findViewById(R.id.balance);
    }

    /**
     * mit diesen offsets wird der canvas verschoben, damit der pfeil immer am punkt des wertes ist
     */
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        ViewGroup chartView = getChartView();
        float width = getWidth();
        float height = getHeight();
        // The bubble goes below the point when there is no room above for its height plus the
        // 40-pixel pointer; above, the extra 1 pixel keeps the tip just over the point. Example:
        // height 100, posY 60 is at most 140, so y = 40; posY 300 gives y = -141.
        if (posY <= height + 40) {
            // verschieben
            offset.y = 40;
        } else {
            offset.y = - height - 40 - 1;
        }

        // Example with width 200 in a 1000-wide chart: posX 900 is past 800, so x = -200 and the
        // bubble ends at the point; posX 500 gives -100 (centred); posX 80 gives 0 (starts at the
        // point).
        if(posX > chartView.getWidth() - width) {
            offset.x = -width;
        } else {
            offset.x = 0;

            if(posX > width / 2.0) {
                offset.x = -(width / 2.0f);
            }
        }

        return offset;
    }

    @Override
    public MPPointF getOffset() {
        if(offset == null) {
            // Sizes are read on the first call only; getOffsetForDrawingAtPoint overwrites both
            // values whenever it runs.
            offset = new MPPointF(-(getWidth() / 2), -getHeight() - 10);
        }

        return offset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Only BalanceReportChartPoint entries are handled; any other Entry makes this cast throw.
        BalanceReportChartPoint chartPoint = (BalanceReportChartPoint) e;
        BalanceDisplayData displayData = chartPoint.getData();

        dateView.setText(displayData.getDateText());
        balanceView.setText(displayData.getBalanceText());
        // Negative balances use the rust colour; zero and positive ones use leafy.
        balanceView.setTextColor(displayData.getBalance() < 0 ? getResources().getColor(R.color.rust): getResources().getColor(R.color.leafy));

        // Called after the texts change, so the base class measures and lays out the view with the
        // new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // New paints are built on every draw call. Fill and border share one colour, and the
        // shadow uses 15 for blur radius and both offsets.
        Paint bgPaint = new Paint();
        Paint borderPaint = new Paint();
        int fillColor = getResources().getColor(R.color.inverted_coal);
        int strokeWidth = 1;
        float shadowSize = 15.0f;
        int shadowColor = 0x9093989C;

        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setColor(getResources().getColor(R.color.inverted_coal));

        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(fillColor);
        bgPaint.setShadowLayer(shadowSize,shadowSize,shadowSize, shadowColor);


        // default: oben
        float triangle = 40.0f;

        ViewGroup chartView = getChartView();
        float width = getWidth();
        float height = getHeight();

        // The path and the content below both shift by marker.x and marker.y, so they stay
        // aligned.
        MPPointF marker = getOffsetForDrawingAtPoint(posX, posY);

        int saveState = canvas.save();

        Path path = null;

        // Same test and same 40 as getOffsetForDrawingAtPoint, so the pointer sits on the top edge
        // exactly when the bubble is below the point. Example: width 200, height 100, posX 500,
        // posY 60 gives offset (-100, 40), and the tip (100, -40) lands on (500, 60).
        if (posY <= height + triangle) {
            path = new Path();
            path.moveTo(0,0);

            // Pointer placement follows the horizontal rule of getOffsetForDrawingAtPoint: right
            // corner, middle, or left corner.
            if(posX > chartView.getWidth() - width) {
                path.lineTo(width - triangle, 0);
                path.lineTo(width, -triangle);
                path.lineTo(width, 0);
            } else {
                float halfWidth = width / 2.0f;
                if(posX > halfWidth) {
                    path.lineTo(halfWidth - (triangle / 2.0f), 0);
                    path.lineTo(halfWidth, -triangle);
                    path.lineTo(halfWidth + (triangle / 2.0f), 0);
                } else {
                    path.lineTo(0, -triangle);
                    path.lineTo(triangle, 0);
                }
            }

            path.lineTo(width + 0.0f, 0);
            path.lineTo(width + 0.0f, height + 0.0f);
            path.lineTo(0, height + 0.0f);
            path.lineTo(0, 0.0f);
            // Moves the outline from marker-local to chart coordinates.
            path.offset(marker.x + posX, marker.y + posY);
        } else {
            // The bubble is above the point here, so the pointer hangs from the bottom edge down
            // to height + 40. With the -height - 41 offset its tip ends one pixel above posY.
            path = new Path();
            path.moveTo(0,0);
            path.lineTo(width + 0.0f, 0);
            path.lineTo(width + 0.0f, height + 0.0f);

            if(posX > chartView.getWidth() - width) {
                path.lineTo(width, height + triangle - 0);
                path.lineTo(width - triangle, height + 0.0f);
                path.lineTo(0, height + 0.0f);
            } else {
                float halfWidth = width / 2.0f;
                if(posX > halfWidth) {
                    path.lineTo(halfWidth + (triangle / 2.0f), height + 0.0f);
                    path.lineTo(halfWidth, height + triangle - 0);
                    path.lineTo(halfWidth - (triangle / 2.0f), height + 0.0f);
                    path.lineTo(0, height + 0.0f);
                } else {
                    path.lineTo(triangle, height + 0.0f);
                    path.lineTo(0, height + triangle - 0);
                    path.lineTo(0, height + 0.0f);
                }
            }

            path.lineTo(0, 0.0f);
            path.offset(marker.x + posX, marker.y + posY);
        }

        // Fill with shadow first, then the border on top of it.
        canvas.drawPath(path, bgPaint);
        canvas.drawPath(path, borderPaint);

        // The view's own draw then renders its content at the bubble's top-left corner.
        canvas.translate(posX + marker.x, posY + marker.y);

        draw(canvas);
        // Undoes the translation so later chart drawing is unaffected.
        canvas.restoreToCount(saveState);
    }
}
