// Stand-in for the native kernel's balance report: one data point a day from the first day of the delegate's date
// range to the later of its last day and today, each the balance at the end of that day (the latest balances less
// the transactions after it), and one period a calendar month with its incoming and outgoing sums.
package standin.kernel;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import de.veldadex.kernel.banking.BalanceReport;
import de.veldadex.kernel.banking.BalanceReportDataPoint;
import de.veldadex.kernel.banking.BalanceReportDataPointData;
import de.veldadex.kernel.banking.BalanceReportIndicatorType;
import de.veldadex.kernel.banking.BalanceReportMinMaxValue;
import de.veldadex.kernel.banking.BalanceReportModel;
import de.veldadex.kernel.banking.BalanceReportModelDelegate;
import de.veldadex.kernel.banking.BalanceReportPeriod;
import de.veldadex.kernel.banking.BalanceReportPeriodValue;
import de.veldadex.kernel.banking.BalanceReportTransaction;
import de.veldadex.kernel.banking.DateRange;
import de.veldadex.kernel.banking.Decimal;
import de.veldadex.kernel.banking.Value;

final class StandInBalanceReport extends BalanceReport {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Date first;
    private final String currency;
    private final double[] balances;
    private final List<BalanceReportPeriod> periods = new ArrayList<>();

    static BalanceReportModel model() {
        return new BalanceReportModel() {
            @Override
            public BalanceReport reportData(BalanceReportModelDelegate delegate) {
                return new StandInBalanceReport(delegate);
            }
        };
    }

    private StandInBalanceReport(BalanceReportModelDelegate delegate) {
        DateRange range = delegate.dateRange();
        first = startOfDay(range.getMinimum());
        Date today = startOfDay(new Date());
        Date last = startOfDay(range.getMaximum()).after(today) ? startOfDay(range.getMaximum()) : today;
        int days = (int) Math.round((last.getTime() - first.getTime()) / (double) DAY) + 1;
        List<BalanceReportTransaction> transactions = delegate.transactions(first, new Date(last.getTime() + DAY - 1));

        BigDecimal latest = BigDecimal.ZERO;
        String latestCurrency = null;
        for (Value value : delegate.latestBalances()) {
            latest = latest.add(amount(value));
            latestCurrency = value.getCurrency();
        }
        for (BalanceReportTransaction transaction : transactions) {
            if (latestCurrency == null) latestCurrency = transaction.getValue().getCurrency();
        }
        currency = latestCurrency == null ? "EUR" : latestCurrency;

        // The balance at the end of each day: the latest balance less what came after that day.
        BigDecimal[] changes = new BigDecimal[days];
        for (int i = 0; i < days; i++) changes[i] = BigDecimal.ZERO;
        for (BalanceReportTransaction transaction : transactions) {
            int index = dayIndex(transaction.getDate());
            if (index >= 0 && index < days) changes[index] = changes[index].add(amount(transaction.getValue()));
        }
        balances = new double[days];
        BigDecimal balance = latest;
        for (int i = days - 1; i >= 0; i--) {
            balances[i] = balance.doubleValue();
            balance = balance.subtract(changes[i]);
        }

        Calendar month = Calendar.getInstance();
        month.setTime(first);
        while (dayIndex(month.getTime()) < days) {
            int start = Math.max(0, dayIndex(month.getTime()));
            Date name = month.getTime();
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.add(Calendar.MONTH, 1);
            int end = Math.min(days, dayIndex(month.getTime())) - 1;
            BigDecimal incoming = BigDecimal.ZERO;
            BigDecimal outgoing = BigDecimal.ZERO;
            for (BalanceReportTransaction transaction : transactions) {
                int index = dayIndex(transaction.getDate());
                BigDecimal value = amount(transaction.getValue());
                if (index < start || index > end) continue;
                if (value.signum() > 0) incoming = incoming.add(value); else outgoing = outgoing.add(value);
            }
            periods.add(period(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(name),
                    new SimpleDateFormat("MMM", Locale.getDefault()).format(name), start, end,
                    new BalanceReportPeriodValue(format(incoming), format(outgoing))));
        }
    }

    private static BigDecimal amount(Value value) {
        Decimal decimal = value.getValue();
        return BigDecimal.valueOf(decimal.getMantissa()).scaleByPowerOfTen((int) decimal.getExponent());
    }

    private String format(BigDecimal amount) {
        return StandInReports.value(amount, currency).getLocalized();
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private int dayIndex(Date date) {
        return (int) Math.floor((startOfDay(date).getTime() - first.getTime()) / (double) DAY + 0.5);
    }

    private static BalanceReportPeriod period(String name, String shortLabel, long start, long end, BalanceReportPeriodValue value) {
        return new BalanceReportPeriod() {
            @Override public String name() { return name; }
            @Override public String shortLabel() { return shortLabel; }
            @Override public long globalIndexRangeStart() { return start; }
            @Override public long globalIndexRangeEnd() { return end; }
            @Override public BalanceReportPeriodValue value() { return value; }
        };
    }

    @Override
    public long totalNumberOfDataPoints() {
        return balances.length;
    }

    @Override
    public BalanceReportDataPoint dataPoint(long globalIndex) {
        // The graph asks for points on either side of the report's days too: those have no data.
        boolean hasData = globalIndex >= 0 && globalIndex < balances.length;
        double balance = hasData ? balances[(int) globalIndex] : 0;
        Date date = dateForIndex(globalIndex);
        boolean today = startOfDay(new Date()).equals(date);
        BalanceReportDataPointData data = new BalanceReportDataPointData(balance,
                DateFormat.getDateInstance(DateFormat.MEDIUM).format(date), format(BigDecimal.valueOf(balance)));
        return new BalanceReportDataPoint() {
            @Override public long globalIndex() { return globalIndex; }
            @Override public String label() { return new SimpleDateFormat("d", Locale.getDefault()).format(date); }
            @Override public BalanceReportDataPointData data() { return data; }
            @Override public BalanceReportIndicatorType indicatorType() { return today ? BalanceReportIndicatorType.HARD : BalanceReportIndicatorType.NONE; }
            @Override public boolean hasData() { return hasData; }
            @Override public boolean isToday() { return today; }
            @Override public boolean isCached() { return false; }
        };
    }

    @Override
    public Date dateForIndex(long globalIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(first);
        calendar.add(Calendar.DAY_OF_MONTH, (int) globalIndex);
        return calendar.getTime();
    }

    @Override
    public long indexForDate(Date date) {
        return dayIndex(date);
    }

    @Override
    public ArrayList<BalanceReportPeriod> periods() {
        return new ArrayList<>(periods);
    }

    @Override
    public BalanceReportMinMaxValue minMaxValueForRange(long globalIndexStart, long globalIndexEnd) {
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        for (long i = Math.max(0, globalIndexStart); i <= Math.min(balances.length - 1, globalIndexEnd); i++) {
            max = Math.max(max, balances[(int) i]);
            min = Math.min(min, balances[(int) i]);
        }
        if (max < min) max = min = 0;
        return new BalanceReportMinMaxValue(max, format(BigDecimal.valueOf(max)), min, format(BigDecimal.valueOf(min)));
    }
}
