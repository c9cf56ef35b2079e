/*
 * Draws the x-axis labels of a balance chart from two lists: labels, replaced as a whole by
 * setLabels, and entries, which addEntries only grows and never duplicates. renderAxisLabels picks
 * the baseline from the axis position. For the four single positions it draws only the entries row
 * through drawLabels. For the both-sided position it draws the labels row via drawPrimaryLabels in
 * labelColor, then the entries row in altLabelColor at the same baseline with a different anchor.
 * Both drawing methods convert values to pixels in one batch, skip points outside the viewport,
 * and look the text up again by integer-truncated value.
 */
package de.veldadex.ui.view.balancechart;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Rendern der x-Achsen-Labels für den BalanceChart
 * es muss unterschieden werden, ob Entries oder Labels dargestellt werden
 */
public class BalanceAxisRenderer extends XAxisRenderer {
    /**
     * Paint colour for the labels row, applied only in the both-sided position.
     */
    private int labelColor;
    /**
     * Paint colour for the entries row in the both-sided position; the other positions leave the
     * paint colour as it already is.
     */
    private int altLabelColor;
    private int lineColor;
    /**
     * Primary labels, read only by drawPrimaryLabels.
     */
    private List<ValueLabel> labels = new ArrayList<>();
    /**
     * Entries drawn by drawLabels; nothing here clears this list, so values from earlier
     * addEntries calls keep being drawn.
     */
    private List<ValueLabel> entries = new ArrayList<>();


    public BalanceAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    /**
     * alle neuen entries hinzufügen - keine doppelten!
     */
    void addEntries(List<ValueLabel> entries) {
        // contains uses ValueLabel.equals, which needs the same float value and the same text.
        // Because this.entries grows inside the loop, duplicates within the incoming list are
        // dropped too. One value with two different texts is kept twice.
        for(ValueLabel entry: entries) {
            if(! this.entries.contains(entry)) {
                this.entries.add(entry);
            }
        }
    }

    /**
     * liste mit labels für die x-achse
     */
    void setLabels(List<ValueLabel> labels) {
        // Keeps the caller's list object itself, so later changes to that list appear at the next
        // draw.
        this.labels = labels;
    }


    /**
     * holt den label anhand des index
     */
    private String entryLabelAt(float index) {
        // Linear search where the first entry whose value truncates to the same int wins: 2.3 and
        // 2.7 both match index 2, and -0.5 and 0.5 both match 0.
        for(ValueLabel entry: entries) {
            if ((int) entry.getValue() == (int) index)
                return entry.getLabel();
        }

        // No match yields an empty string, never null.
        return "";
    }

    /**
     * label an der angegebenen position
     */
    private String labelAt(float index) {
        // Same truncating match as entryLabelAt, but over labels.
        for(ValueLabel entry: labels) {
            if((int)entry.getValue() == (int) index)
                return entry.getLabel();
        }

        return "";
    }


    void setAltLabelColor(int textColor) {
        this.altLabelColor = textColor;
    }


    private void drawPrimaryLabels(Canvas canvas, float fixedPosition, MPPointF offset) {
        float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        int labelCount = labels.size();
        // Slots hold (x, y) pairs for the transformer; only the even x slots are filled and the y
        // slots stay 0, so 3 labels give [x0,0,x1,0,x2,0].
        int lineCount = labelCount * 2;
        float[] valuePointsForGenerateTransformedValues = new float[lineCount];


        for (int i = 0; i < lineCount; i += 2) {
            // für jedes label einen punkt
            if (centeringEnabled) {
                // With centering on, mXAxis.mEntries needs at least as many elements as there are labels.
                valuePointsForGenerateTransformedValues[i] = mXAxis.mEntries[i / 2];
            } else {
                // Without centring, each point is the label's own value, read straight from the
                // private field.
                valuePointsForGenerateTransformedValues[i] = labels.get(i / 2).value;
            }
        }

        // werte in pixel-koordinaten umrechnen
        mTrans.pointValuesToPixel(valuePointsForGenerateTransformedValues);

        for (int i = 0; i < lineCount; i += 2) {
            // After the transform the even slots hold pixel x positions.
            float value = valuePointsForGenerateTransformedValues[i];

            // checken, ob label in der vom viewPortHandler vorgegeben fläche liegt
            if (mViewPortHandler.isInBoundsX(value)) {
                // label erstellen
                String label = labelAt(labels.get(i / 2).getValue());

                // letztes label rechtsbündig
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    // The last-label test uses the axis's mEntryCount, not labels.size(). The
                    // shift happens only when the label is wider than twice the right offset and
                    // would run past the chart width. Example: width 80, offsetRight 30, value
                    // 1000, chart width 1050 gives 1080 > 1050, so value becomes 960.
                    if (i / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {

                        float width = com.github.mikephil.charting.utils.Utils.calcTextWidth(mAxisLabelPaint, label);
                        if(width > mViewPortHandler.offsetRight() * 2 && value + width > mViewPortHandler.getChartWidth())
                            value -= width / 2;
                    } else if (i == 0) {
                        // erstes label - falls es zentriert sein soll
                        value += com.github.mikephil.charting.utils.Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
                    }
                }

                // fixedPosition is the baseline chosen in renderAxisLabels; the shared offset
                // anchor is not changed here.
                drawLabel(canvas, label, value, fixedPosition, offset, labelRotationAngleDegrees);
            }
        }
    }


    void setLabelColor(int color) {
        this.labelColor = color;
    }

    /**
     * Colour of the axis line; the chart stand-in draws no axis line, so it is only kept here.
     */
    void setLineColor(int color) {
        this.lineColor = color;
    }


    /**
     * zeichnet die achsenbeschriftung - bei beidseitiger position werden die labels zusätzlich darüber angezeigt (mit farbe)
     */
    @Override
    public void renderAxisLabels(Canvas canvas) {
        if(mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float labelScheitel = mXAxis.getYOffset();
            // Typeface and size are set before any drawing because calcTextWidth in the clipping
            // steps measures with this same paint.
            mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
            mAxisLabelPaint.setTextSize(mXAxis.getTextSize());

            // Pooled point used as the text anchor; x 0.5 centres each label on its position in
            // every branch.
            MPPointF offset = MPPointF.getInstance(0, 0);
            // Outside positions put the baseline labelScheitel beyond the content edge. Inside
            // positions move it inward and add mLabelHeight so the text stays within the content.
            if(mXAxis.getPosition() == XAxis.XAxisPosition.TOP)
            {
                offset.x = 0.5f;
                offset.y = 1f;
                drawLabels(canvas, mViewPortHandler.contentTop() - labelScheitel, offset);
            } else if(mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                offset.x = 0.5f;
                offset.y = 1f;
                drawLabels(canvas, mViewPortHandler.contentTop() + labelScheitel + mXAxis.mLabelHeight, offset);
            } else if(mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                offset.x = 0.5f;
                offset.y = 0.0f;
                drawLabels(canvas, mViewPortHandler.contentBottom() + labelScheitel, offset);
            } else if(mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                offset.x = 0.5f;
                offset.y = 0.0f;
                drawLabels(canvas, mViewPortHandler.contentBottom() - labelScheitel - mXAxis.mLabelHeight, offset);
            } else { // BOTH SIDED
                // Both rows share one baseline below the content; only the anchor y (-1.2 versus
                // 0) and the colour tell them apart.
                offset.x = 0.5f;
                offset.y = -1.2f;
                // The paint is shared by both rows, so its colour has to be set before each one.
                mAxisLabelPaint.setColor(labelColor);

                drawPrimaryLabels(canvas, mViewPortHandler.contentBottom() + labelScheitel, offset);

                // y must go back to 0 for the entries row, since the anchor object is the same one
                // used for the labels row.
                offset.x = 0.5f;
                offset.y = 0.f;
                mAxisLabelPaint.setColor(altLabelColor);
                drawLabels(canvas, mViewPortHandler.contentBottom() + labelScheitel, offset);
            }


            // Paired with MPPointF.getInstance above; every branch reaches this call.
            MPPointF.recycleInstance(offset);
        }
    }

    /**
     * Replaces the library's default label drawing: points come from entries instead of the axis's
     * computed values, and the text comes from entryLabelAt. Otherwise the steps match
     * drawPrimaryLabels.
     */
    @Override
    protected void drawLabels(Canvas canvas, float fixedPosition, MPPointF offset) {
        float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        int labelCount = entries.size();
        int lineCount = labelCount * 2;
        float[] valuePointsForGenerateTransformedValues = new float[lineCount];

        for (int i = 0; i < lineCount; i += 2) {
            if (centeringEnabled) {
                // With centring on, mEntries must hold at least entries.size() values, or this
                // index runs out of range.
                valuePointsForGenerateTransformedValues[i] = mXAxis.mEntries[i / 2];
            } else {
                valuePointsForGenerateTransformedValues[i] = entries.get(i / 2).value;
            }
        }

        mTrans.pointValuesToPixel(valuePointsForGenerateTransformedValues);

        for (int i = 0; i < lineCount; i += 2) {
            float value = valuePointsForGenerateTransformedValues[i];

            // checken, ob label in der vom viewPortHandler vorgegeben fläche liegt
            if (mViewPortHandler.isInBoundsX(value)) {
                // Text is looked up again by truncated value, so when two entries share an integer
                // part, the first one's text is drawn for both.
                String label = entryLabelAt(entries.get(i / 2).getValue());

                // letztes label rechtsbündig
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    // Like drawPrimaryLabels, this compares the pair index i / 2 against mXAxis.mEntryCount.
                    if (i / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {

                        float width = com.github.mikephil.charting.utils.Utils.calcTextWidth(mAxisLabelPaint, label);
                        if(width > mViewPortHandler.offsetRight() * 2 && value + width > mViewPortHandler.getChartWidth())
                            value -= width / 2;
                    } else if (i == 0) {
                        // erstes label - falls es zentriert sein soll
                        value += com.github.mikephil.charting.utils.Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
                    }
                }

                drawLabel(canvas, label, value, fixedPosition, offset, labelRotationAngleDegrees);
            }
        }
    }

    /**
     * Position/text pair whose equality and hash use both fields; addEntries relies on this to
     * spot duplicates.
     */
    public static final class ValueLabel {
        private float value;
        private String label;

        public ValueLabel(float value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) return true;
            if(o == null || getClass() != o.getClass()) return false;
            ValueLabel that = (ValueLabel) o;
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike
            // ==.
            return Float.compare(that.value, value) == 0 &&
                    Objects.equals(label, that.label);
        }

        @Override
        public int hashCode() {
            // Boxes value into a Float, whose hash agrees with the Float.compare-based equals.
            return Objects.hash(value, label);
        }

        public float getValue() {
            return value;
        }
    }
}
