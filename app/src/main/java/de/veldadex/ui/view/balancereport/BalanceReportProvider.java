/*
 * Turns a BalanceReport into chart data. getDataSeries walks a half-open index range and keeps the
 * data points that have data. It loads each one's data through its own callable, then zips the
 * results into a BalanceReportSeries with the report's min and max for the range. getPeriods
 * converts each report period into a BalanceReportPeriodViewModel, and the other methods pass
 * straight through to the report, which is fixed at construction and shared by every call.
 */
package de.veldadex.ui.view.balancereport;

import de.veldadex.kernel.banking.BalanceReport;
import de.veldadex.kernel.banking.BalanceReportDataPoint;
import de.veldadex.kernel.banking.BalanceReportDataPointData;
import de.veldadex.kernel.banking.BalanceReportPeriod;
import de.veldadex.util.Optional;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BalanceReportProvider {

    private final BalanceReport balanceReport;

    public BalanceReportProvider(BalanceReport balanceReport) {
        this.balanceReport = balanceReport;
    }

    public Single<Optional<BalanceReportSeries>> getDataSeries(long from, long to) {
        final List<BalanceReportDataPoint> dataPoints = new ArrayList<>();
        final List callables = new ArrayList<>();

        // The range is half-open: from=3 and to=6 visit 3, 4 and 5, and from >= to visits nothing.
        for (long i = from; i < to; i++) {
            BalanceReportDataPoint dataPoint = balanceReport.dataPoint(i);
            // Points without data are skipped in both lists together, so dataPoints and callables
            // stay the same length and index x refers to the same point in each. The zip below
            // relies on this.
            if (dataPoint.hasData()) {
                dataPoints.add(dataPoint);
                callables.add(app.format.token.RxCallables.fromCallable(dataPoint::data));
            }
        }

        // When no point in the range has data, the result is an empty Optional rather than a zip
        // over an empty list.
        if (callables.isEmpty()) {
            return Single.just(Optional.empty());
        } else {
            return Single.zip(callables, (results) -> {
                final List<BalanceReportChartPoint> entries = new ArrayList<>();
                // Single.zip hands back results in the order of the callables, so results[x] is
                // the data of dataPoints.get(x).
                for (int x = 0; x < results.length; ++x) {
                    final BalanceReportDataPoint dataPoint = dataPoints.get(x);
                    final BalanceReportDataPointData data = (BalanceReportDataPointData) results[x];

                    final BalanceReportChartPoint point = new BalanceReportChartPoint.Builder()
                            .setGlobalIndex(dataPoint.globalIndex())
                            .setValue(new BalanceDisplayData(data.getValue(), data.getDisplayDate(), data.getDisplayValue()))
                            .setIndicatorType(dataPoint.indicatorType())
                            .setToday(dataPoint.isToday())
                            .setLabel(dataPoint.label())
                            .build();
                    entries.add(point);
                }
                // to-1 passes the last visited index, so from=3 and to=6 query
                // minMaxValueForRange(3, 5). Indices skipped for lacking data still lie inside
                // that range.
                final BalanceReportSeries series =
                        new BalanceReportSeries(entries, balanceReport.minMaxValueForRange(from, to-1));
                return Optional.of(series);
            });
        }
    }

    public long getTotalDataPoints() {
        return balanceReport.totalNumberOfDataPoints();
    }

    public long getIndexForDate(Date date) {
        return balanceReport.indexForDate(date);
    }

    public Date getDateForIndex(long index) {
        return balanceReport.dateForIndex(index);
    }

    public List<BalanceReportPeriodViewModel> getPeriods() {
        final List<BalanceReportPeriodViewModel> periods = new ArrayList<>();
        // The output list keeps the order of balanceReport.periods(), one view model per period.
        for (BalanceReportPeriod period : balanceReport.periods()) {
            final BalanceReportPeriodViewModel viewModel = new BalanceReportPeriodViewModel.Builder()
                    .setGlobalIndexRangeStart(period.globalIndexRangeStart())
                    .setGlobalIndexRangeEnd(period.globalIndexRangeEnd())
                    .setName(period.name())
                    .build();
            periods.add(viewModel);
        }
        return periods;
    }

}
