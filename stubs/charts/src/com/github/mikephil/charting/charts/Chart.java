// Stand-in for MPAndroidChart (com.github.mikephil.charting, served by JitPack only, not by Maven Central): the base of the charts. A plain ViewGroup that draws
// nothing: it keeps the data and settings the app hands it, and calls the app's listeners where the library
// would: on a touch (gesture start and end, a tap that highlights the nearest value) and on highlightValue.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Holds the data, settings and current highlight, and turns raw touches into drags, taps and
 * highlight callbacks through the subclasses' hooks. Unlike the library, it recognises no long
 * press, double tap, fling or pinch, and it reports only NONE at a gesture's start and DRAG or
 * SINGLE_TAP at its end.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected DataRenderer mRenderer;
    protected IMarker mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected boolean mTouchEnabled = true;
    protected boolean mHighLightPerTapEnabled = true;
    protected float mMaxHighlightDistance = 500f;
    protected String mNoDataText = "No chart data available.";
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    private float mTouchStartX, mTouchStartY, mLastTouchX;
    private boolean mDragging;

    public Chart(Context context) { super(context); }

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() { return mData; }

    /** Recomputes what depends on the data after it changed. */
    public void notifyDataSetChanged() { }

    public void setNoDataText(String text) { mNoDataText = text; }

    public Description getDescription() { return mDescription; }

    public Legend getLegend() { return mLegend; }

    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }

    public ChartAnimator getAnimator() { return mAnimator; }

    public void setRenderer(DataRenderer renderer) { mRenderer = renderer; }

    public DataRenderer getRenderer() { return mRenderer; }

    public void setMarker(IMarker marker) { mMarker = marker; }

    public IMarker getMarker() { return mMarker; }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { mHighLightPerTapEnabled = enabled; }

    /**
     * The library converts this distance from dp to pixels before storing it, so there the getter
     * returns pixels; here the raw dp value is kept and returned.
     */
    public void setMaxHighlightDistance(float distDp) { mMaxHighlightDistance = distDp; }

    public float getMaxHighlightDistance() { return mMaxHighlightDistance; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { mSelectionListener = listener; }

    public void setOnChartGestureListener(OnChartGestureListener listener) { mGestureListener = listener; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
        updateViewPort();
    }

    public Highlight[] getHighlighted() { return mIndicesToHighlight; }

    public void highlightValue(float x, int dataSetIndex) { highlightValue(x, dataSetIndex, true); }

    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null, callListener);
        } else {
            highlightValue(new Highlight(x, Float.NaN, dataSetIndex), callListener);
        }
    }

    public void highlightValue(Highlight highlight) { highlightValue(highlight, false); }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry entry = high == null || mData == null ? null : getEntryForHighlight(high);
        if (entry == null) {
            mIndicesToHighlight = null;
            if (callListener && mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            mIndicesToHighlight = new Highlight[]{high};
            if (callListener && mSelectionListener != null) mSelectionListener.onValueSelected(entry, high);
            // The library refreshes the marker when it draws, after the listener has run.
            if (mMarker != null) mMarker.refreshContent(entry, high);
        }
        invalidate();
    }

    /** The entry a highlight points at, or null. */
    protected abstract Entry getEntryForHighlight(Highlight high);

    /** The highlight a tap at this point makes, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** A drag by dX pixels; charts that scroll move their view. */
    protected void onDrag(float dX) { }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateViewPort();
    }

    protected void updateViewPort() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), mExtraLeft, mExtraTop, mExtraRight, mExtraBottom);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) { }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        float slop = 10f * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = mLastTouchX = event.getX();
                mTouchStartY = event.getY();
                mDragging = false;
                if (mGestureListener != null) mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || Math.abs(event.getX() - mTouchStartX) > slop || Math.abs(event.getY() - mTouchStartY) > slop) {
                    mDragging = true;
                    float dX = event.getX() - mLastTouchX;
                    mLastTouchX = event.getX();
                    onDrag(dX);
                    if (mGestureListener != null) mGestureListener.onChartTranslate(event, dX, 0f);
                }
                return true;
            case MotionEvent.ACTION_UP:
                ChartTouchListener.ChartGesture gesture = mDragging ? ChartTouchListener.ChartGesture.DRAG : ChartTouchListener.ChartGesture.SINGLE_TAP;
                if (!mDragging) {
                    if (mGestureListener != null) mGestureListener.onChartSingleTapped(event);
                    // Unlike the library, where tapping the value already highlighted clears the
                    // highlight, a repeat tap here highlights that value again and calls
                    // onValueSelected again.
                    if (mHighLightPerTapEnabled) highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()), true);
                    performClick();
                }
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, gesture);
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() { return super.performClick(); }
}
