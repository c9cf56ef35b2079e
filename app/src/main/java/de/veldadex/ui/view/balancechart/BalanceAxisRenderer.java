package de.veldadex.ui.view.balancechart;

import android.graphics.Canvas;

import e.e.a.a.d.i_2;
import e.e.a.a.l.m_2;
import e.e.a.a.m.e_2;
import e.e.a.a.m.g_2;
import e.e.a.a.m.j_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Rendern der x-Achsen-Labels für den BalanceChart
 * es muss unterschieden werden, ob Entries oder Labels dargestellt werden
 */
public class BalanceAxisRenderer extends m_2 {
    private int labelColor;
    private int altLabelColor;
    /**
     * labels is replaced on each setLabels call; entries only grow across addEntries calls.
     */
    private List<ValueLabel> labels = new ArrayList<>();
    private List<ValueLabel> entries = new ArrayList<>();


    public BalanceAxisRenderer(j_2 viewPortHandler, i_2 xAxis, g_2 trans) {
        super(viewPortHandler, xAxis, trans);
    }

    /**
     * alle neuen entries hinzufügen - keine doppelten!
     */
    void addEntries(List<ValueLabel> entries) {
        // Duplicates are dropped only when both value and label match, so the same value with
        // another label is kept.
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
        this.labels = labels;
    }


    /**
     * holt den label anhand des index
     */
    private String entryLabelAt(float index) {
        // Both sides are truncated to int, so 2.2 and 2.9 find the same entry; the first match
        // wins, and no match gives an empty string.
        for(ValueLabel entry: entries) {
            if ((int) entry.getValue() == (int) index)
                return entry.getLabel();
        }

        return "";
    }

    /**
     * label an der angegebenen position
     */
    private String labelAt(float index) {
        for(ValueLabel entry: labels) {
            if((int)entry.getValue() == (int) index)
                return entry.getLabel();
        }

        return "";
    }


    void setAltLabelColor(int textColor) {
        this.altLabelColor = textColor;
    }


    private void drawPrimaryLabels(Canvas canvas, float fixedPosition, e_2 offset) {
        float labelRotationAngleDegrees = h.B();
        boolean centeringEnabled = h.s();

        int labelCount = labels.size();
        // x,y pairs: only even slots are filled and odd slots stay 0.
        int lineCount = labelCount * 2;
        float[] valuePointsForGenerateTransformedValues = new float[lineCount];


        for (int i = 0; i < lineCount; i += 2) {
            // für jedes label einen punkt
            if (centeringEnabled) {
                // With centering on, h.m needs at least as many elements as there are labels.
                valuePointsForGenerateTransformedValues[i] = h.m[i / 2];
            } else {
                valuePointsForGenerateTransformedValues[i] = labels.get(i / 2).value;
            }
        }

        // werte in pixel-koordinaten umrechnen
        c.b(valuePointsForGenerateTransformedValues);

        for (int i = 0; i < lineCount; i += 2) {
            float value = valuePointsForGenerateTransformedValues[i];

            // checken, ob label in der vom viewPortHandler vorgegeben fläche liegt
            if (a_4.e(value)) {
                // label erstellen
                String label = labelAt(labels.get(i / 2).getValue());

                // letztes label rechtsbündig
                if (h.D()) {
                    if (i == h.n - 1 && h.n > 1) {

                        float width = e.e.a.a.m.i_2.c(e_4, label);
                        if(width > a_4.z() * 2 && value + width > a_4.l())
                            value -= width / 2;
                    } else if (i == 0) {
                        // erstes label - falls es zentriert sein soll
                        value += e.e.a.a.m.i_2.c(e_4, label) / 2f;
                    }
                }

                a(canvas, label, value, fixedPosition, offset, labelRotationAngleDegrees);
            }
        }
    }


    void setLabelColor(int color) {
        this.labelColor = color;
    }


    /**
     * zeichnet die achsenbeschriftung - bei beidseitiger position werden die labels zusätzlich darüber angezeigt (mit farbe)
     */
    @Override
    public void a(Canvas canvas) {
        if(h.f() && h.w()) {
            float labelScheitel = h.e();
            e_4.setTypeface(h.c());
            e_4.setTextSize(h.b());

            e_2 offset = e_2.a(0, 0);
            if(h.C() == i_2.a.TOP)
            {
                offset.j = 0.5f;
                offset.k = 1f;
                a(canvas, a_4.i() - labelScheitel, offset);
            } else if(h.C() == i_2.a.TOP_INSIDE) {
                offset.j = 0.5f;
                offset.k = 1f;
                a(canvas, a_4.i() + labelScheitel + h.M, offset);
            } else if(h.C() == i_2.a.BOTTOM) {
                offset.j = 0.5f;
                offset.k = 0.0f;
                a(canvas, a_4.e() + labelScheitel, offset);
            } else if(h.C() == i_2.a.BOTTOM_INSIDE) {
                offset.j = 0.5f;
                offset.k = 0.0f;
                a(canvas, a_4.e() - labelScheitel - h.M, offset);
            } else { // BOTH SIDED
                offset.j = 0.5f;
                offset.k = -1.2f;
                e_4.setColor(labelColor);

                drawPrimaryLabels(canvas, a_4.e() + labelScheitel, offset);

                offset.j = 0.5f;
                offset.k = 0.f;
                e_4.setColor(altLabelColor);
                a(canvas, a_4.e() + labelScheitel, offset);
            }


            // Paired with e_2.a above; every branch reaches this call.
            e_2.b(offset);
        }
    }

    @Override
    protected void a(Canvas canvas, float fixedPosition, e_2 offset) {
        float labelRotationAngleDegrees = h.B();
        boolean centeringEnabled = h.s();

        int labelCount = entries.size();
        int lineCount = labelCount * 2;
        float[] valuePointsForGenerateTransformedValues = new float[lineCount];

        for (int i = 0; i < lineCount; i += 2) {
            if (centeringEnabled) {
                valuePointsForGenerateTransformedValues[i] = h.m[i / 2];
            } else {
                valuePointsForGenerateTransformedValues[i] = entries.get(i / 2).value;
            }
        }

        c.b(valuePointsForGenerateTransformedValues);

        for (int i = 0; i < lineCount; i += 2) {
            float value = valuePointsForGenerateTransformedValues[i];

            // checken, ob label in der vom viewPortHandler vorgegeben fläche liegt
            if (a_4.e(value)) {
                String label = entryLabelAt(entries.get(i / 2).getValue());

                // letztes label rechtsbündig
                if (h.D()) {
                    // Unlike drawPrimaryLabels, this compares the pair index i / 2 against h.n.
                    if (i / 2 == h.n - 1 && h.n > 1) {

                        float width = e.e.a.a.m.i_2.c(e_4, label);
                        if(width > a_4.z() * 2 && value + width > a_4.l())
                            value -= width / 2;
                    } else if (i == 0) {
                        // erstes label - falls es zentriert sein soll
                        value += e.e.a.a.m.i_2.c(e_4, label) / 2f;
                    }
                }

                a(canvas, label, value, fixedPosition, offset, labelRotationAngleDegrees);
            }
        }
    }

    /**
     * Float.compare makes NaN equal NaN and 0.0f differ from -0.0f; hashCode stays consistent with
     * that.
     */
    public static final class ValueLabel {
        /**
         * Set only in the constructor, so equality does not change while an instance is stored in
         * entries.
         */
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
            return Float.compare(that.value, value) == 0 &&
                    Objects.equals(label, that.label);
        }

        @Override
        public int hashCode() {
            return Objects.hash(value, label);
        }

        public float getValue() {
            return value;
        }
    }
}
