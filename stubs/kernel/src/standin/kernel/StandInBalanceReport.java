// Stand-in for the native kernel's balance report: one data point a day from the first to the last day of the range
// that the app's delegate hands in, each the balance at the end of that day (the latest balances less the
// transactions after it), and the calendar months of the range as periods with their incoming and outgoing sums.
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
import de.veldadex.kernel.banking.Decimal;
import de.veldadex.kernel.banking.Value;

final class StandInBalanceReport extends BalanceReport {
    private final List<Date> days = new ArrayList<>();
    private final List<BigDecimal> balances = new ArrayList<>();
    private final ArrayList<BalanceReportPeriod> periods = new ArrayList<>();
    private final String currency;

    static BalanceReportModel model() {
        return new BalanceReportModel() {
            @Override
            public BalanceReport reportData(BalanceReportModelDelegate delegate) {
                return new StandInBalanceReport(delegate);
            }
        };
    }

    private StandInBalanceReport(BalanceReportModelDelegate delegate) {
        BigDecimal latest = BigDecimal.ZERO;
        String latestCurrency = "EUR";
        for (Value balance : delegate.latestBalances()) {
            latest = latest.add(amount(balance.getValue()));
            latestCurrency = balance.getCurrency();
        }
        currency = latestCurrency;
        Calendar day = startOfDay(delegate.dateRange().getMinimum());
        Calendar last = startOfDay(delegate.dateRange().getMaximum());
        Calendar end = (Calendar) last.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        List<BalanceReportTransaction> transactions = delegate.transactions(day.getTime(), end.getTime());
        for (; !day.after(last); day.add(Calendar.DAY_OF_MONTH, 1)) days.add(day.getTime());
        // The balance at the end of a day: the latest balance less what was booked after that day.
        for (int index = 0; index < days.size(); index++) {
            Date next = index + 1 < days.size() ? days.get(index + 1) : end.getTime();
            BigDecimal later = BigDecimal.ZERO;
            for (BalanceReportTransaction transaction : transactions) {
                if (!transaction.getDate().before(next)) later = later.add(amount(transaction.getValue().getValue()));
            }
            balances.add(latest.subtract(later));
        }
        for (int start = 0; start < days.size(); ) {
            int stop = start;
            while (stop + 1 < days.size() && sameMonth(days.get(stop + 1), days.get(start))) stop++;
            periods.add(period(start, stop, transactions));
            start = stop + 1;
        }
    }

    private BalanceReportPeriod period(int start, int stop, List<BalanceReportTransaction> transactions) {
        BigDecimal incoming = BigDecimal.ZERO;
        BigDecimal outgoing = BigDecimal.ZERO;
        for (BalanceReportTransaction transaction : transactions) {
            if (sameMonth(transaction.getDate(), days.get(start))) {
                BigDecimal amount = amount(transaction.getValue().getValue());
                if (amount.signum() >= 0) incoming = incoming.add(amount); else outgoing = outgoing.add(amount);
            }
        }
        String name = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(days.get(start));
        String shortLabel = new SimpleDateFormat("MMM", Locale.getDefault()).format(days.get(start));
        BalanceReportPeriodValue value = new BalanceReportPeriodValue(format(incoming), format(outgoing));
        return new BalanceReportPeriod() {
            @Override public String name() { return name; }
            @Override public String shortLabel() { return shortLabel; }
            @Override public long globalIndexRangeStart() { return start; }
            @Override public long globalIndexRangeEnd() { return stop; }
            @Override public BalanceReportPeriodValue value() { return value; }
        };
    }

    @Override
    public long totalNumberOfDataPoints() {
        return days.size();
    }

    @Override
    public BalanceReportDataPoint dataPoint(long globalIndex) {
        int index = (int) globalIndex;
        Date date = days.get(index);
        String label = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(date);
        BalanceReportDataPointData data = new BalanceReportDataPointData(balances.get(index).doubleValue(), label, format(balances.get(index)));
        boolean today = sameDay(date, new Date());
        return new BalanceReportDataPoint() {
            @Override public long globalIndex() { return globalIndex; }
            @Override public String label() { return label; }
            @Override public BalanceReportDataPointData data() { return data; }
            @Override public BalanceReportIndicatorType indicatorType() { return today ? BalanceReportIndicatorType.HARD : BalanceReportIndicatorType.NONE; }
            @Override public boolean hasData() { return true; }
            @Override public boolean isToday() { return today; }
            @Override public boolean isCached() { return false; }
        };
    }

    @Override
    public Date dateForIndex(long globalIndex) {
        return days.get((int) Math.max(0, Math.min(globalIndex, days.size() - 1)));
    }

    @Override
    public long indexForDate(Date date) {
        for (int index = days.size() - 1; index >= 0; index--) {
            if (!days.get(index).after(date)) return index;
        }
        return 0;
    }

    @Override
    public ArrayList<BalanceReportPeriod> periods() {
        return periods;
    }

    @Override
    public BalanceReportMinMaxValue minMaxValueForRange(long globalIndexStart, long globalIndexEnd) {
        BigDecimal max = null;
        BigDecimal min = null;
        for (long index = Math.max(0, globalIndexStart); index <= Math.min(globalIndexEnd, days.size() - 1); index++) {
            BigDecimal balance = balances.get((int) index);
            if (max == null || balance.compareTo(max) > 0) max = balance;
            if (min == null || balance.compareTo(min) < 0) min = balance;
        }
        if (max == null) max = min = BigDecimal.ZERO;
        return new BalanceReportMinMaxValue(max.doubleValue(), format(max), min.doubleValue(), format(min));
    }

    private String format(BigDecimal amount) {
        return StandInReports.value(amount, currency).getLocalized();
    }

    private static BigDecimal amount(Decimal value) {
        return BigDecimal.valueOf(value.getMantissa()).scaleByPowerOfTen((int) value.getExponent());
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static boolean sameDay(Date first, Date second) {
        return startOfDay(first).equals(startOfDay(second));
    }

    private static boolean sameMonth(Date first, Date second) {
        Calendar one = Calendar.getInstance();
        one.setTime(first);
        Calendar two = Calendar.getInstance();
        two.setTime(second);
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR) && one.get(Calendar.MONTH) == two.get(Calendar.MONTH);
    }
}
