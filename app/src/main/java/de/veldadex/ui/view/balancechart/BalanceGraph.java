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

import e.e.a.a.c.e_2;
import e.e.a.a.d.g_2;
import e.e.a.a.e.i_2;
import e.e.a.a.e.k_2;
import e.e.a.a.j.b;

import h.a.a0.a;
import h.a.h0.c_2;
import h.a.t;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class BalanceGraph extends e_2 implements BalanceChartDataProvider {

  private BalanceReportProvider dataSource;

  private long dayCount;

  private List<i_2> chartEntries;

  private BalanceMarkerView markerView;

  private t observeScheduler;
  private t subscribeScheduler;

  private long visibleStart;
  private long visibleEnd;

  private BalanceAxisRenderer xAxisRenderer;
  private BalanceLineRenderer lineRenderer;

  private a dataSubscription;

  private TransactionListView2 transactionListener;

  private boolean needsReload;
  private final c_2<InstanceFactory> eventSubject = c_2.r();

  private boolean highlightPending;

  private BalanceEntryList entryList;

  /**
   * Long.MAX_VALUE means no marker is waiting to be highlighted.
   */
  private long pendingMarkerX = Long.MAX_VALUE;

  private boolean awaitingTransaction = false;

  private boolean nightMode;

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

    return pendingMarkerX;
  }

  private k_2 createBalanceLineSet() {
    k_2 lineSet = new k_2(null, "");
    lineSet.c(false);
    lineSet.a(new int[]{
      getResources().getColor(R.color.rust),
        getResources().getColor(R.color.leafy),
        getResources().getColor(R.color.transparent)
    });
    lineSet.b(new int[]{
      getResources().getColor(R.color.rust),
        getResources().getColor(R.color.leafy),
        getResources().getColor(R.color.transparent)
    });
    lineSet.h(getResources().getColor(R.color.cloudy));
    lineSet.c(2f);
    lineSet.e(true);
    lineSet.e(3f);
    lineSet.d(true);
    lineSet.a((dataSet, provider) -> getAxisLeft().j());
    lineSet.i(65);
    lineSet.b(false);
    return lineSet;
  }

  private k_2 createGradientSet() {
    k_2 lineSet = new k_2(null, "");
    lineSet.c(false);
    lineSet.a(new int[]{
      getResources().getColor(R.color.rust),
        getResources().getColor(R.color.leafy),
        getResources().getColor(R.color.transparent)
    });
    lineSet.b(new int[]{
      getResources().getColor(R.color.rust),
        getResources().getColor(R.color.leafy),
        getResources().getColor(R.color.transparent)
    });
    lineSet.c(2f);
    lineSet.e(true);
    lineSet.d(3f);
    lineSet.e(5f);
    lineSet.d(true);
    lineSet.a((dataSet, provider) -> getAxisLeft().j());
    lineSet.i(65);
    lineSet.b(false);
    lineSet.a(androidx.core.content.a.c(getContext(), R.drawable.balance_chart_gradient));
    return lineSet;
  }

  private k_2 createHighlightSet() {
    k_2 lineSet = new k_2(chartEntries, "");
    lineSet.c(false);
    lineSet.g(getResources().getColor(R.color.transparent));
    lineSet.k(getResources().getColor(R.color.transparent));
    lineSet.c(2f);
    lineSet.e(true);
    lineSet.e(3f);
    lineSet.i(65);
    lineSet.b(false);

    lineSet.e(3f);
    lineSet.j(e.e.a.a.m.a.a());
    lineSet.h(Color.rgb(244, 117, 117));
    lineSet.e(true);
    return lineSet;
  }

  private void clearHighlights() {
    a(-1f, 1);
    e.e.a.a.e.j_2 lineData = (e.e.a.a.e.j_2) getData();
    e.e.a.a.h.b.e_2 highlightSet = lineData.a(2);
    highlightSet.z();
  }

  private void highlightPendingMarker() {
    if (pendingMarkerX != Long.MAX_VALUE) {
      for (double i = Math.ceil(getLowestVisibleX()); i <= Math.ceil(getHighestVisibleX()); i++) {
        if (i == pendingMarkerX) {
          e.e.a.a.e.j_2 lineData = (e.e.a.a.e.j_2) getData();
          e.e.a.a.h.b.e_2 dataSet = lineData.a(1);

          // The marker is highlighted only once the balance set holds an entry at that day.
          // Otherwise it stays pending, and the next applyReport tries again.
          List<i_2> entries = dataSet.b((float) (int) i);
          if (!entries.isEmpty()) {
            a(pendingMarkerX, 1);
            pendingMarkerX = Long.MAX_VALUE;
          }
          break;
        }
      }
    }
  }

  private void subscribeToData() {
    // The old subscription is disposed first, otherwise two subscriptions would each apply every
    // report.
    if (dataSubscription != null && !dataSubscription.isDisposed()) {
      dataSubscription.dispose();
    }
    dataSubscription = new a();
    dataSubscription.b(eventSubject
                              .a(subscribeScheduler)
                              .c(trigger -> {
                                return dataSource.loadReport(visibleStart, visibleEnd);
                              })
                              .a(observeScheduler)
                              .c(
                                (h.a.d0.g_2<Optional>) reportOptional -> {
                                  if (reportOptional.isPresent()) {
                                    applyReport((BalanceReportSeries) reportOptional.get());
                                  }
                                }));
  }

  private void updateAxisRange(float lower, float upper) {
    final double deltaFactorBottom = 0.1;
    final double deltaFactorTop = 0.08;
    final float diff = Math.abs(upper - lower);

    e.e.a.a.d.a axisLeft = getAxisLeft();
    axisLeft.c((float) (lower - (diff * deltaFactorBottom)));
    axisLeft.b((float) (upper + diff * deltaFactorTop));
    axisLeft.g(20f);
  }

  public void setupChart() {
    dayCount = dataSource.getDayCount();
    // The chart opens on the last 40 days. Example: dayCount 100 gives 60..100.
    visibleStart = dayCount - 40;
    visibleEnd = dayCount;

    lineRenderer = new BalanceLineRenderer(this, getAnimator(), getViewPortHandler());
    lineRenderer.setDrawables(new ArrayList<Drawable>() {{
      add(androidx.core.content.a.c(getContext(), R.drawable.balance_chart_green));
      add(androidx.core.content.a.c(getContext(), R.drawable.balance_chart_red));
      add(androidx.core.content.a.c(getContext(), R.drawable.balance_chart_gradient));
    }});

    if (nightMode) {
      setBackgroundColor(getResources().getColor(R.color.black_80));
    } else {
      setBackgroundColor(getResources().getColor(R.color.frosty));
    }

    setRenderer(lineRenderer);
    setOnChartGestureListener(this);
    setDragDecelerationEnabled(false);
    getDescription().a(false);
    setHighlightPerTapEnabled(true);
    setScaleEnabled(false);
    setTouchEnabled(true);
    setOnChartValueSelectedListener(this);
    getLegend().a(false);

    e.e.a.a.d.i_2 xAxis = getXAxis();
    xAxis.a(e.e.a.a.d.i_2.a.BOTH_SIDED);
    xAxis.c(false);
    xAxis.b(false);
    xAxis.c(-0.5f);
    // Half a day of room on both ends keeps the first and last points off the edges.
    xAxis.b(dayCount + 0.5f);

    getAxisLeft().c(false);
    getAxisLeft().b(false);
    getAxisLeft().e(false);

    getAxisRight().c(false);
    getAxisRight().b(false);

    xAxisRenderer = new BalanceAxisRenderer(getViewPortHandler(),
                                            getXAxis(),
                                            a(e.e.a.a.d.j_2.a.RIGHT));
    setXAxisRenderer(xAxisRenderer);
    xAxis.a((float) UiFormatter.toPixels(3.5f));
    xAxisRenderer.setLabelColor(getResources().getColor(R.color.ash));
    xAxisRenderer.setLineColor(getResources().getColor(R.color.cloudy));

    markerView = new BalanceMarkerView(getContext(), R.layout.balance_marker_view, nightMode);
    markerView.setChartView(this);

    if (new TabletDetector(getContext()).isTablet()) {
      b(0, 10f, 0, 60f);
    } else {
      b(0, 10f, 0, 155f);
    }

    // One placeholder entry per day for the first data set.
    for (int i = 0; i < dayCount; i++) {
      chartEntries.add(new i_2(i, 0.5f, 0));
    }

    getAxisRight().a(false);
    getAxisLeft().d(false);

    // The argument order fixes the data set indices the rest of the class relies on: 1 holds the
    // balance entries and 2 holds the selection star.
    e.e.a.a.e.j_2 lineData = new e.e.a.a.e.j_2(createHighlightSet(), createBalanceLineSet(), createGradientSet());
    lineData.b(Color.WHITE);
    lineData.a(9f);

    setData(lineData);

    e.e.a.a.e.j_2 data = (e.e.a.a.e.j_2) getData();
    data.a(true);

    // Re-running setup drops entries from a previous binding, so old and new points do not mix.
    if (!entryList.getEntries().isEmpty()) {
      data.a(1).clear();
      data.a(2).clear();
      entryList.clearEntries();
    }

    setNoDataText("");
    invalidate();

    setVisibleXRangeMaximum(40);
    // Placeholder 0..1 range until the first report sets the real bounds.
    getAxisLeft().c(0);
    getAxisLeft().b(1);
    a(dayCount);
  }

  @Override
  protected void finalize() throws Throwable {
    // Last-resort disposal if the view is collected while still subscribed.
    if (dataSubscription != null && !dataSubscription.isDisposed()) {
      dataSubscription.dispose();
    }
    super.finalize();
  }

  public void setTransactionView(TransactionListView2 transactionListView) {
    this.transactionListener = transactionListView;
  }

  private void addXAxisLabels(List<BalanceAxisRenderer.ValueLabel> entries) {
    for (BalanceAxisRenderer.ValueLabel value : entries) {
      g_2 limitLine = new g_2(value.getValue(), "");

      limitLine.b(1f);
      limitLine.a(10f, 10f, 0f);
      limitLine.b(getResources().getColor(R.color.cloudy));

      getXAxis().a(limitLine);
    }
  }

  public void setSelectedDate(Date date) {
    if (date != null && dataSource != null) {
      // The epoch date selects the latest day instead of a real date.
      if (!date.equals(new Date(0L))) {
        pendingMarkerX = dataSource.getDayIndex(date);
      } else {
        pendingMarkerX = dayCount - 1;
      }

      needsReload = true;

      // Scroll chart to view the marker
      if (pendingMarkerX < getLowestVisibleX() || pendingMarkerX > Math.ceil(getHighestVisibleX())) {
        a(computeMarkerX());

        // After the scroll, this runs the gesture-end handler, which records the new visible range
        // and requests a reload because needsReload is set.
        new Handler().postDelayed(() -> {
          b(null, null);
        }, 100);
      } else {
        highlightPendingMarker();
      }
    } else if (dataSource != null) {
      clearHighlights();
      setMarkerVisible(false);
    }
  }

  @Override
  public void b(MotionEvent me, b.a lastPerformedGesture) {
    // Records the window that the next load request uses.
    visibleStart = (long) getLowestVisibleX();
    visibleEnd = (long) getHighestVisibleX();
    // A reload happens only after a drag or a programmatic selection, not after a plain tap.
    if (needsReload) {
      eventSubject.b(InstanceFactory.DEFAULT.create());
    }
    needsReload = false;
    lineRenderer.setHighlightEnabled(true);
  }

  @Override
  public void a(MotionEvent me, b.a lastPerformedGesture) {
    if (highlightPending) {
      ((e.e.a.a.e.j_2) getData()).a(2).z();
    }
    highlightPending = false;

    // Only the first selection after a touch forwards its date to the transaction list.
    awaitingTransaction = true;
    lineRenderer.setHighlightEnabled(false);
  }

  @Override
  public void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
  }

  @Override
  public void b(MotionEvent me) {
  }

  @Override
  public void c(MotionEvent me) {
  }

  @Override
  public void d() {
  }

  @Override
  public void a(i_2 entry, e.e.a.a.g.c_2 h) {
    // Reset highlight
    ((e.e.a.a.e.j_2) getData()).a(2).z();

    e.e.a.a.h.b.e_2 dataSet = ((e.e.a.a.e.j_2) getData()).a(1);

    // Only entries of the balance set get the star. Selections elsewhere hide the marker.
    if (dataSet.c(entry)) {
      ((e.e.a.a.h.b.e_2) ((e.e.a.a.e.j_2) getData()).a(2)).d(
      new i_2(entry.d(),
              entry.c(),
              getResources().getDrawable(android.R.drawable.star_big_off)));
      highlightPending = true;
      setMarkerVisible(true);
    } else {
      setMarkerVisible(false);
    }

    // The flag is cleared once used, and only chart points carry a day index to map to a date.
    if (awaitingTransaction) {
      if (entry instanceof BalanceReportChartPoint) {
        BalanceReportChartPoint point = (BalanceReportChartPoint) entry;
        Date date = dataSource.getDate(point.getDayIndex());
        transactionListener.setDate(date);
        awaitingTransaction = false;
      }
    }

    invalidate();
  }

  @Override
  public void b(MotionEvent me1, float dX, float dY) {
    needsReload = true;
  }

  @Override
  public void a(MotionEvent me1, float dX, float dY) {
  }

  private void setMarkerVisible(boolean visible) {
    setMarker(visible ? markerView : null);
  }

  @Override
  public void a(MotionEvent me) {
  }

  public void bind(BalanceReportProvider reportProvider,
                   t eventScheduler,
                   t subscribeScheduler,
                   AppThemeManager.ThemeMode theme) {
    dataSource = reportProvider;
    observeScheduler = eventScheduler;
    this.subscribeScheduler = subscribeScheduler;
    // Night mode follows either the app theme or the system UI mode.
    nightMode = theme.name().contentEquals(AppThemeManager.ThemeMode.NIGHT.name())
      || (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

    // The order matters. The subscription must exist before the first trigger is emitted, and
    // setupChart must set the visible range and data sets that the trigger's load and applyReport
    // read.
    subscribeToData();
    setupChart();

    eventSubject.b(InstanceFactory.DEFAULT.create());

    setAxisLabels(reportProvider.getPeriods());
  }

  public void applyReport(BalanceReportSeries series) {
    e.e.a.a.e.h_2 lineDataSet = (k_2) ((e.e.a.a.e.j_2) getData())
      .a(1);

    if (lineDataSet != null) {
      List<BalanceReportChartPoint> newEntries = series.getEntries();

      // Points whose day already exists in the balance set are skipped, so overlapping reloads do
      // not add a day twice.
      for (int i = newEntries.size() - 1; i >= 0; i--) {
        BalanceReportChartPoint entry = newEntries.get(i);
        List<i_2> dsEntries = lineDataSet.b(entry.d());

        if (dsEntries.size() == 0) {
          entryList.addEntry(entry);
        }
      }
    }

    updateAxisRange((float) series.getLowerBound(), (float) series.getUpperBound());
    xAxisRenderer.addEntries(series.getValueLabels());
    addXAxisLabels(series.getValueLabels());

    drawMinMaxLabels(series.getMinMaxValue());

    highlightPendingMarker();
    ((k_2) Objects.requireNonNull(lineDataSet))
           .a(entryList.getEntries());
    m();
    invalidate();
  }

  public void setAxisLabels(List<BalanceReportPeriodViewModel> periods) {
    e.e.a.a.d.a xAxis = getXAxis();
    xAxis.d(true);
    float granularity = 0.5f;
    xAxis.d(granularity);
    xAxis.a(periods.size(), true);

    List<BalanceAxisRenderer.ValueLabel> valueLabels = new ArrayList<>();

    // Each period gets both a grid line and a label at the same position.
    for (BalanceReportPeriodViewModel period : periods) {
      g_2 marker = new g_2(period.getPosition(), "");
      marker.b(0.5f);
      marker.b(getResources().getColor(R.color.cloudy));
      xAxis.a(marker);

      valueLabels.add(new BalanceAxisRenderer.ValueLabel(period.getPosition(), period.getLabel()));
    }

    xAxisRenderer.setLabels(valueLabels);
  }

  private void drawMinMaxLabels(BalanceReportMinMaxValue minMax) {
    g_2 min = new g_2((float) minMax.getMinValue(), minMax.getMinValueLabel());
    min.b(0.5f);
    min.b(getResources().getColor(R.color.cloudy));
    min.a(getResources().getColor(R.color.cloudy));
    min.a((float) UiFormatter.toPixels(3.5f));
    min.a(g_2.a.LEFT_BOTTOM);

    g_2 max = new g_2((float) minMax.getMaxValue(), minMax.getMaxValueLabel());
    max.b(0.5f);
    max.a((float) UiFormatter.toPixels(3.5f));
    max.a(g_2.a.LEFT_TOP);
    max.b(getResources().getColor(R.color.cloudy));
    max.a(getResources().getColor(R.color.cloudy));

    getAxisLeft().A();
    // A zero line is drawn only when the range crosses zero, for example min -200 and max 500.
    if (minMax.getMinValue() < 0f && minMax.getMaxValue() > 0f) {
      g_2 zeroLine = new g_2(0f, "0");
      zeroLine.b(1f);
      zeroLine.b(getResources().getColor(R.color.cloudy));
      zeroLine.a(getResources().getColor(R.color.cloudy));
      zeroLine.a((float) UiFormatter.toPixels(3.5f));
      zeroLine.a(g_2.a.LEFT_BOTTOM);
      getAxisLeft().a(zeroLine);
    }

    getAxisLeft().a(max);
    getAxisLeft().a(min);
  }
}
