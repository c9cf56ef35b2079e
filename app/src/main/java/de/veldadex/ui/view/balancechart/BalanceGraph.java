/*
 * Draws a scrollable line chart of daily balances and loads its data one window of days at a time.
 * Binding stores the report source and schedulers, subscribes to the trigger stream, builds the
 * chart and fires the first load; later loads fire when a gesture with a translation ends, or
 * after scrolling to a selected date. Each loaded point not already shown is merged into one
 * sorted list behind data set 1. Data set 0 holds transparent placeholders for every day, and data
 * set 2 holds the star entry of the current selection. A date to highlight waits in pendingMarkerX
 * until its point is loaded and in view, and a selection made after a gesture passes that day's
 * date to the transaction list.
 */
package de.veldadex.ui.view.balancechart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norvonor.veldadex.android.R;

import de.veldadex.kernel.banking.BalanceReportMinMaxValue;
import de.veldadex.ui.interactor.TabletDetector;
import de.veldadex.ui.view.TransactionListView2;
import de.veldadex.ui.view.balancereport.BalanceReportChartPoint;
import de.veldadex.ui.view.balancereport.BalanceReportPeriodViewModel;
import de.veldadex.ui.view.balancereport.BalanceReportProvider;
import de.veldadex.ui.view.balancereport.BalanceReportSeries;
import de.veldadex.util.Optional;
import de.veldadex.util.configuration.AppThemeManager;
import de.veldadex.util.queue.InstanceFactory;

import app.format.token.UiFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class BalanceGraph extends LineChart implements BalanceChartDataProvider {

  private BalanceReportProvider dataSource;

  /**
   * Number of days on the x axis, taken from the data source; day x values run from 0 to dayCount
   * - 1.
   */
  private long dayCount;

  /**
   * One placeholder entry per day at y 0.5, backing the transparent data set 0, so every day has
   * an entry before its balance is loaded.
   */
  private List<Entry> chartEntries;

  private BalanceMarkerView markerView;

  private Scheduler observeScheduler;
  private Scheduler subscribeScheduler;

  /**
   * Window passed to the data source on each load; setupChart sets it to the last 40 days, and
   * each gesture end sets it to the truncated visible range.
   */
  private long visibleStart;
  private long visibleEnd;

  private BalanceAxisRenderer xAxisRenderer;
  private BalanceLineRenderer lineRenderer;

  private CompositeDisposable dataSubscription;

  private TransactionListView2 transactionListener;

  /**
   * Set by a translation or a selected date; the next gesture end fires a load only while it is
   * true.
   */
  private boolean needsReload;
  /**
   * Each emission asks the pipeline built in subscribeToData to load the current window; emissions
   * sent while nothing is subscribed are dropped.
   */
  private final PublishProcessor<InstanceFactory> eventSubject = PublishProcessor.create();

  /**
   * True while data set 2 holds a star added by onValueSelected, so that the next gesture start
   * knows to remove it.
   */
  private boolean highlightPending;

  private BalanceEntryList entryList;

  /**
   * Index of a day still waiting to be highlighted; Long.MAX_VALUE means none is waiting.
   */
  private long pendingMarkerX = Long.MAX_VALUE;

  /**
   * Set when a gesture starts; the next selected report point sends its date to the transaction
   * list and clears the flag.
   */
  private boolean awaitingTransaction = false;

  private boolean nightMode;

  /**
   * Each constructor starts with no placeholders, an empty point list and no reload pending; the
   * chart itself is built later by setupChart through bind.
   */
  public BalanceGraph(Context context, AttributeSet attrs) {
    super(context, attrs);
    chartEntries = new ArrayList<>();
    needsReload = false;
    nightMode = false;
    highlightPending = false;

    entryList = new BalanceEntryList();
  }

  public BalanceGraph(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    chartEntries = new ArrayList<>();
    needsReload = false;

    highlightPending = false;

    entryList = new BalanceEntryList();
  }

  public BalanceGraph(Context context) {
    super(context);
    chartEntries = new ArrayList<>();
    needsReload = false;

    highlightPending = false;

    entryList = new BalanceEntryList();
  }

  // Position to scroll to so that the pending marker comes into view
  private long computeMarkerX(){
    // If the marker lies left of the window, it lands 5 days in from the left edge, e.g. marker 90
    // gives 85, unless that would go below 0.
    if (pendingMarkerX < getLowestVisibleX()) {
      if (pendingMarkerX - 5 >= 0) {
        return pendingMarkerX - 5;
      } else {
        return pendingMarkerX;
      }
    } else if (pendingMarkerX > getHighestVisibleX() && pendingMarkerX - getHighestVisibleX() < 5) {
      if ((long) (getLowestVisibleX() + 5) > dayCount){
        return pendingMarkerX;
      } else {
        return (long) (getLowestVisibleX() + 5);
      }
    }

    // In any other case, such as marker 150 with the view above, the marker itself becomes the
    // left edge.
    return pendingMarkerX;
  }

  /**
   * Data set 1, the balance line; its fill reaches down to the left axis minimum, so it covers the
   * padding below the lowest balance.
   */
  private LineDataSet createBalanceLineSet() {
    LineDataSet lineSet = new LineDataSet(null, "");
    lineSet.setDrawIcons(false);
    lineSet.setColors(new int[]{
      getResources().getColor(R.color.rust),
        getResources().getColor(R.color.leafy),
        getResources().getColor(R.color.transparent)
    });
    lineSet.setCircleColors(new int[]{
      getResources().getColor(R.color.rust),
        getResources().getColor(R.color.leafy),
        getResources().getColor(R.color.transparent)
    });
    lineSet.setHighLightColor(getResources().getColor(R.color.cloudy));
    lineSet.setLineWidth(2f);
    lineSet.setDrawFilled(true);
    lineSet.setCircleRadius(3f);
    lineSet.setDrawCircles(true);
    lineSet.setFillFormatter((dataSet, provider) -> getAxisLeft().getAxisMinimum());
    lineSet.setFillAlpha(65);
    lineSet.setDrawValues(false);
    return lineSet;
  }

  /**
   * Data set 2; entries reach it only through onValueSelected, and they are drawn with the
   * gradient fill and larger circles.
   */
  private LineDataSet createGradientSet() {
    LineDataSet lineSet = new LineDataSet(null, "");
    lineSet.setDrawIcons(false);
    lineSet.setColors(new int[]{
      getResources().getColor(R.color.rust),
        getResources().getColor(R.color.leafy),
        getResources().getColor(R.color.transparent)
    });
    lineSet.setCircleColors(new int[]{
      getResources().getColor(R.color.rust),
        getResources().getColor(R.color.leafy),
        getResources().getColor(R.color.transparent)
    });
    lineSet.setLineWidth(2f);
    lineSet.setDrawFilled(true);
    lineSet.setCircleHoleRadius(3f);
    lineSet.setCircleRadius(5f);
    lineSet.setDrawCircles(true);
    lineSet.setFillFormatter((dataSet, provider) -> getAxisLeft().getAxisMinimum());
    lineSet.setFillAlpha(65);
    lineSet.setDrawValues(false);
    lineSet.setFillDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.balance_chart_gradient));
    return lineSet;
  }

  /**
   * Data set 0, built on chartEntries and drawn in transparent colours, so it never shows.
   */
  private LineDataSet createHighlightSet() {
    LineDataSet lineSet = new LineDataSet(chartEntries, "");
    lineSet.setDrawIcons(false);
    lineSet.setColor(getResources().getColor(R.color.transparent));
    lineSet.setCircleColor(getResources().getColor(R.color.transparent));
    lineSet.setLineWidth(2f);
    lineSet.setDrawFilled(true);
    lineSet.setCircleRadius(3f);
    lineSet.setFillAlpha(65);
    lineSet.setDrawValues(false);

    lineSet.setCircleRadius(3f);
    lineSet.setFillColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
    lineSet.setHighLightColor(Color.rgb(244, 117, 117));
    lineSet.setDrawFilled(true);
    return lineSet;
  }

  private void clearHighlights() {
    // No day sits at x -1, so no entry is found there and the current highlight is dropped.
    highlightValue(-1f, 1);
    com.github.mikephil.charting.data.LineData lineData = (com.github.mikephil.charting.data.LineData) getData();
    com.github.mikephil.charting.interfaces.datasets.ILineDataSet highlightSet = lineData.getDataSetByIndex(2);
    // Removes the selection star from data set 2.
    highlightSet.removeLast();
  }

  private void highlightPendingMarker() {
    if (pendingMarkerX != Long.MAX_VALUE) {
      // Walks the whole days in view. A marker in view is highlighted and cleared only if its
      // point is already loaded in data set 1; otherwise it stays pending so that applyReport can
      // retry.
      for (double i = Math.ceil(getLowestVisibleX()); i <= Math.ceil(getHighestVisibleX()); i++) {
        if (i == pendingMarkerX) {
          com.github.mikephil.charting.data.LineData lineData = (com.github.mikephil.charting.data.LineData) getData();
          com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet = lineData.getDataSetByIndex(1);

          List<Entry> entries = dataSet.getEntriesForXValue((float) (int) i);
          if (!entries.isEmpty()) {
            highlightValue(pendingMarkerX, 1);
            pendingMarkerX = Long.MAX_VALUE;
          }
          break;
        }
      }
    }
  }

  private void subscribeToData() {
    // Disposes an earlier pipeline, so a second bind does not leave two loaders feeding the chart.
    if (dataSubscription != null && !dataSubscription.isDisposed()) {
      dataSubscription.dispose();
    }
    dataSubscription = new CompositeDisposable();
    dataSubscription.add(eventSubject
                              .observeOn(subscribeScheduler)
                              .switchMapSingle(trigger -> {
                                return dataSource.getDataSeries(visibleStart, visibleEnd);
                              })
                              .retry()
                              .observeOn(observeScheduler)
                              .subscribe(
                                (io.reactivex.functions.Consumer<Optional>) reportOptional -> {
                                  // An empty result leaves the chart unchanged.
                                  if (reportOptional.isPresent()) {
                                    applyReport((BalanceReportSeries) reportOptional.get());
                                  }
                                }));
  }

  private void updateAxisRange(float lower, float upper) {
    // Pads the left axis by 10% of the span below and 8% above, e.g. 100 to 300 gives 80 to 316;
    // equal bounds get no padding.
    final double deltaFactorBottom = 0.1;
    final double deltaFactorTop = 0.08;
    final float diff = Math.abs(upper - lower);

    com.github.mikephil.charting.components.AxisBase axisLeft = getAxisLeft();
    axisLeft.setAxisMinimum((float) (lower - (diff * deltaFactorBottom)));
    axisLeft.setAxisMaximum((float) (upper + diff * deltaFactorTop));
    axisLeft.setSpaceMax(20f);
  }

  public void setupChart() {
    dayCount = dataSource.getTotalDataPoints();
    // Starts on the last 40 days, the same width as the visible maximum set below; with fewer than
    // 40 days the start is negative.
    visibleStart = dayCount - 40;
    visibleEnd = dayCount;

    lineRenderer = new BalanceLineRenderer(this, getAnimator(), getViewPortHandler());
    lineRenderer.setDrawables(new ArrayList<Drawable>() {{
      add(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.balance_chart_green));
      add(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.balance_chart_red));
      add(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.balance_chart_gradient));
    }});

    if (nightMode) {
      setBackgroundColor(getResources().getColor(R.color.black_80));
    } else {
      setBackgroundColor(getResources().getColor(R.color.frosty));
    }

    setRenderer(lineRenderer);
    setOnChartGestureListener(this);
    setDragDecelerationEnabled(false);
    getDescription().setEnabled(false);
    setHighlightPerTapEnabled(true);
    setScaleEnabled(false);
    setTouchEnabled(true);
    setOnChartValueSelectedListener(this);
    getLegend().setEnabled(false);

    com.github.mikephil.charting.components.XAxis xAxis = getXAxis();
    xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTH_SIDED);
    xAxis.setDrawGridLines(false);
    xAxis.setDrawAxisLine(false);
    xAxis.setAxisMinimum(-0.5f);
    // Half a day of room before the first point; the end, dayCount + 0.5, truncates in
    // onChartGestureEnd to dayCount, the exclusive end of the window that is loaded.
    xAxis.setAxisMaximum(dayCount + 0.5f);

    getAxisLeft().setDrawGridLines(false);
    getAxisLeft().setDrawAxisLine(false);
    getAxisLeft().setDrawLabels(false);

    getAxisRight().setDrawGridLines(false);
    getAxisRight().setDrawAxisLine(false);

    xAxisRenderer = new BalanceAxisRenderer(getViewPortHandler(),
                                            getXAxis(),
                                            getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT));
    setXAxisRenderer(xAxisRenderer);
    xAxis.setTextSize((float) UiFormatter.toPixels(3.5f));
    xAxisRenderer.setLabelColor(getResources().getColor(R.color.ash));
    xAxisRenderer.setLineColor(getResources().getColor(R.color.cloudy));

    markerView = new BalanceMarkerView(getContext(), R.layout.balance_marker_view, nightMode);
    markerView.setChartView(this);

    if (new TabletDetector(getContext()).isTablet()) {
      setViewPortOffsets(0, 10f, 0, 60f);
    } else {
      setViewPortOffsets(0, 10f, 0, 155f);
    }

    // Refills placeholders for days 0 to dayCount - 1 at y 0.5, mid height of the temporary 0 to 1
    // left axis set at the end of this method.
    chartEntries.clear();
    for (int i = 0; i < dayCount; i++) {
      chartEntries.add(new Entry(i, 0.5f, 0));
    }

    getAxisRight().setEnabled(false);
    getAxisLeft().setGranularityEnabled(false);

    // This order fixes the indices used everywhere else: 0 for placeholders, 1 for the balance
    // line and 2 for the selection star.
    com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(createHighlightSet(), createBalanceLineSet(), createGradientSet());
    lineData.setValueTextColor(Color.WHITE);
    lineData.setValueTextSize(9f);

    setData(lineData);

    com.github.mikephil.charting.data.LineData data = (com.github.mikephil.charting.data.LineData) getData();
    data.setHighlightEnabled(true);

    // On a repeat setup, drops the points and the star from before, so old data is not merged with
    // the new window.
    if (!entryList.getEntries().isEmpty()) {
      data.getDataSetByIndex(1).clear();
      data.getDataSetByIndex(2).clear();
      entryList.clearEntries();
    }

    setNoDataText("");
    invalidate();

    setVisibleXRangeMaximum(40);
    // Temporary 0 to 1 range until applyReport sets one from the loaded balances.
    getAxisLeft().setAxisMinimum(0);
    getAxisLeft().setAxisMaximum(1);
    // Scrolls to the end, so the last days are in view.
    moveViewToX(dayCount);
  }

  @Override
  protected void finalize() throws Throwable {
    // Disposes the pipeline if the view is collected before that has happened.
    if (dataSubscription != null && !dataSubscription.isDisposed()) {
      dataSubscription.dispose();
    }
    super.finalize();
  }

  public void setTransactionView(TransactionListView2 transactionListView) {
    this.transactionListener = transactionListView;
  }

  private void addXAxisLabels(List<BalanceAxisRenderer.ValueLabel> entries) {
    // Adds one dashed vertical line per label, on top of the lines already on the axis.
    for (BalanceAxisRenderer.ValueLabel value : entries) {
      LimitLine limitLine = new LimitLine(value.getValue(), "");

      limitLine.setLineWidth(1f);
      limitLine.enableDashedLine(10f, 10f, 0f);
      limitLine.setLineColor(getResources().getColor(R.color.cloudy));

      getXAxis().addLimitLine(limitLine);
    }
  }

  public void setSelectedDate(Date date) {
    if (date != null && dataSource != null) {
      // The epoch date, new Date(0), selects the last day instead of a looked-up index.
      if (!date.equals(new Date(0L))) {
        pendingMarkerX = dataSource.getIndexForDate(date);
      } else {
        pendingMarkerX = dayCount - 1;
      }

      // Makes the next gesture end, the delayed one below or a real one, fire a load.
      needsReload = true;

      // Scroll chart to view the marker
      if (pendingMarkerX < getLowestVisibleX() || pendingMarkerX > Math.ceil(getHighestVisibleX())) {
        moveViewToX(computeMarkerX());

        new Handler().postDelayed(() -> {
          onChartGestureEnd(null, null);
        }, 100);
      } else {
        // Already in view: highlight now if its point is loaded, otherwise wait for the next
        // report.
        highlightPendingMarker();
      }
    } else if (dataSource != null) {
      // A null date clears the selection star and hides the marker.
      clearHighlights();
      setMarkerVisible(false);
    }
  }

  @Override
  public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    // The casts truncate the visible edges, e.g. 60.4 to 139.6 becomes 60 to 139.
    visibleStart = (long) getLowestVisibleX();
    visibleEnd = (long) getHighestVisibleX();
    // Only gestures that translated the chart, or a selected date, cause a reload; other gestures
    // just record the window.
    if (needsReload) {
      eventSubject.onNext(InstanceFactory.DEFAULT.create());
    }
    needsReload = false;
    // Highlights are drawn again once the gesture is over.
    lineRenderer.setHighlightEnabled(true);
  }

  @Override
  public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    // Removes the star of the previous selection before the chart moves.
    if (highlightPending) {
      ((com.github.mikephil.charting.data.LineData) getData()).getDataSetByIndex(2).removeLast();
    }
    highlightPending = false;

    // Lets the selection that follows this gesture reach the transaction list.
    awaitingTransaction = true;
    lineRenderer.setHighlightEnabled(false);
  }

  @Override
  public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
  }

  @Override
  public void onChartDoubleTapped(MotionEvent me) {
  }

  @Override
  public void onChartSingleTapped(MotionEvent me) {
  }

  @Override
  public void onNothingSelected() {
  }

  @Override
  public void onValueSelected(Entry entry, com.github.mikephil.charting.highlight.Highlight h) {
    // Reset highlight
    ((com.github.mikephil.charting.data.LineData) getData()).getDataSetByIndex(2).removeLast();

    // Only points on the balance line get a star and the marker; a hit on any other set hides the
    // marker.
    com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet = ((com.github.mikephil.charting.data.LineData) getData()).getDataSetByIndex(1);

    if (dataSet.contains(entry)) {
      ((com.github.mikephil.charting.interfaces.datasets.ILineDataSet) ((com.github.mikephil.charting.data.LineData) getData()).getDataSetByIndex(2)).addEntry(
      new Entry(entry.getX(),
              entry.getY(),
              getResources().getDrawable(android.R.drawable.star_big_off)));
      highlightPending = true;
      setMarkerVisible(true);
    } else {
      setMarkerVisible(false);
    }

    // Only the first report point selected after a gesture start reaches the transaction list, so
    // highlights from setSelectedDate with no gesture before them send no date back; entries that
    // are not report points leave the flag set.
    if (awaitingTransaction) {
      if (entry instanceof BalanceReportChartPoint) {
        BalanceReportChartPoint point = (BalanceReportChartPoint) entry;
        Date date = dataSource.getDateForIndex(point.getGlobalIndex());
        transactionListener.setDate(date);
        awaitingTransaction = false;
      }
    }

    invalidate();
  }

  @Override
  public void onChartTranslate(MotionEvent me1, float dX, float dY) {
    // Marks the window as moved, so onChartGestureEnd loads it.
    needsReload = true;
  }

  @Override
  public void onChartScale(MotionEvent me1, float dX, float dY) {
  }

  private void setMarkerVisible(boolean visible) {
    // A null marker hides it.
    setMarker(visible ? markerView : null);
  }

  @Override
  public void onChartLongPressed(MotionEvent me) {
  }

  public void bind(BalanceReportProvider reportProvider,
                   Scheduler eventScheduler,
                   Scheduler subscribeScheduler,
                   AppThemeManager.ThemeMode theme) {
    dataSource = reportProvider;
    observeScheduler = eventScheduler;
    this.subscribeScheduler = subscribeScheduler;
    // Night mode follows either the chosen theme or the system night setting.
    nightMode = theme.name().contentEquals(AppThemeManager.ThemeMode.NIGHT.name())
      || (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

    // Order matters: the pipeline must subscribe before the first trigger, which would otherwise
    // be dropped; nightMode and the window from setupChart must be set before the load reads them;
    // and setupChart creates the axis renderer that setAxisLabels uses.
    subscribeToData();
    setupChart();

    eventSubject.onNext(InstanceFactory.DEFAULT.create());

    setAxisLabels(reportProvider.getPeriods());
  }

  public void applyReport(BalanceReportSeries series) {
    com.github.mikephil.charting.data.LineRadarDataSet lineDataSet = (LineDataSet) ((com.github.mikephil.charting.data.LineData) getData())
      .getDataSetByIndex(1);

    if (lineDataSet != null) {
      List<BalanceReportChartPoint> newEntries = series.getEntries();

      // Walks the series from last to first and adds only points whose x is not yet in data set 1,
      // so windows that overlap earlier loads add no duplicates; entryList keeps the merged points
      // sorted.
      for (int i = newEntries.size() - 1; i >= 0; i--) {
        BalanceReportChartPoint entry = newEntries.get(i);
        List<Entry> dsEntries = lineDataSet.getEntriesForXValue(entry.getX());

        if (dsEntries.size() == 0) {
          entryList.addEntry(entry);
        }
      }
    }

    // The y range comes from this series alone, so the axis rescales to each loaded window.
    updateAxisRange((float) series.getMinValue(), (float) series.getMaxValue());
    // The same labels go to the renderer and, through addXAxisLabels, become dashed lines.
    xAxisRenderer.addEntries(series.toValueLabels());
    addXAxisLabels(series.toValueLabels());

    drawMinMaxLabels(series.getMinMaxValue());

    ((LineDataSet) Objects.requireNonNull(lineDataSet))
           .setValues(entryList.getEntries());
    // Runs after the new values are in place, so a marker waiting for this data can now be found.
    highlightPendingMarker();
    // Lets the chart recompute its bounds from the changed entries before it redraws.
    notifyDataSetChanged();
    invalidate();
  }

  public void setAxisLabels(List<BalanceReportPeriodViewModel> periods) {
    com.github.mikephil.charting.components.AxisBase xAxis = getXAxis();
    xAxis.setGranularityEnabled(true);
    float granularity = 0.5f;
    xAxis.setGranularity(granularity);
    // Forces exactly one label per period, with a step of half a day.
    xAxis.setLabelCount(periods.size(), true);

    List<BalanceAxisRenderer.ValueLabel> valueLabels = new ArrayList<>();

    for (BalanceReportPeriodViewModel period : periods) {
      // Each period start gets a thin solid line on the axis and a named label for the renderer.
      LimitLine marker = new LimitLine(period.getGlobalIndexRangeStart(), "");
      marker.setLineWidth(0.5f);
      marker.setLineColor(getResources().getColor(R.color.cloudy));
      xAxis.addLimitLine(marker);

      valueLabels.add(new BalanceAxisRenderer.ValueLabel(period.getGlobalIndexRangeStart(), period.getName()));
    }

    xAxisRenderer.setLabels(valueLabels);
  }

  private void drawMinMaxLabels(BalanceReportMinMaxValue minMax) {
    LimitLine min = new LimitLine((float) minMax.getMinValue(), minMax.getMinValueLabel());
    min.setLineWidth(0.5f);
    min.setLineColor(getResources().getColor(R.color.cloudy));
    min.setTextColor(getResources().getColor(R.color.cloudy));
    min.setTextSize((float) UiFormatter.toPixels(3.5f));
    min.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);

    LimitLine max = new LimitLine((float) minMax.getMaxValue(), minMax.getMaxValueLabel());
    max.setLineWidth(0.5f);
    max.setTextSize((float) UiFormatter.toPixels(3.5f));
    max.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
    max.setLineColor(getResources().getColor(R.color.cloudy));
    max.setTextColor(getResources().getColor(R.color.cloudy));

    // Clears the previous report's min, max and zero lines before adding new ones.
    getAxisLeft().removeAllLimitLines();
    // The zero line appears only when the range crosses zero, e.g. -50 to 200; a range that merely
    // touches 0 gets none.
    if (minMax.getMinValue() < 0f && minMax.getMaxValue() > 0f) {
      LimitLine zeroLine = new LimitLine(0f, "0");
      zeroLine.setLineWidth(1f);
      zeroLine.setLineColor(getResources().getColor(R.color.cloudy));
      zeroLine.setTextColor(getResources().getColor(R.color.cloudy));
      zeroLine.setTextSize((float) UiFormatter.toPixels(3.5f));
      zeroLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
      getAxisLeft().addLimitLine(zeroLine);
    }

    getAxisLeft().addLimitLine(max);
    getAxisLeft().addLimitLine(min);
  }
}
