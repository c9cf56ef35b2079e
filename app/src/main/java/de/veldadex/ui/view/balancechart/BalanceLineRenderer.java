package de.veldadex.ui.view.balancechart;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The balance chart's line renderer: it keeps the drawables for a positive balance, a negative
 * balance and the fill (in that order), and whether a tapped point may be highlighted.
 */
public class BalanceLineRenderer extends LineChartRenderer {

    private List<Drawable> drawables = new ArrayList<>();
    private boolean highlightEnabled = true;

    public BalanceLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setDrawables(List<Drawable> drawables) {
        this.drawables = drawables;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }
}
