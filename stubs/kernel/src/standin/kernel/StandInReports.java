// Stand-in for the native kernel's budget kinds (a small catalogue of icons) and its report models (budget,
// category, tag and trends reports): the periods of the
// calendar (month, month from the 15th, quarter, year) and the sums of the report transactions that the app hands
// in, grouped by their category or tag.
package standin.kernel;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import de.veldadex.kernel.banking.BudgetReportModel;
import de.veldadex.kernel.banking.CategoryReport;
import de.veldadex.kernel.banking.CategoryReportGraphData;
import de.veldadex.kernel.banking.CategoryReportListData;
import de.veldadex.kernel.banking.CategoryReportModel;
import de.veldadex.kernel.banking.CategoryReportType;
import de.veldadex.kernel.banking.Decimal;
import de.veldadex.kernel.banking.FinancialBudget;
import de.veldadex.kernel.banking.ReportPeriod;
import de.veldadex.kernel.banking.ReportPeriodProvider;
import de.veldadex.kernel.banking.ReportPeriodType;
import de.veldadex.kernel.banking.ReportTransaction;
import de.veldadex.kernel.banking.ReportValue;
import de.veldadex.kernel.banking.TagReport;
import de.veldadex.kernel.banking.TagReportListData;
import de.veldadex.kernel.banking.TagReportListDataType;
import de.veldadex.kernel.banking.TagReportModel;
import de.veldadex.kernel.banking.TrendsReport;
import de.veldadex.kernel.banking.TrendsReportModel;

final class StandInReports {
    private StandInReports() {
    }

    /** The kinds of budget that the app offers to pick from: each one's identifier is its icon's name. */
    static ArrayList<FinancialBudget> financialBudgets() {
        ArrayList<FinancialBudget> budgets = new ArrayList<>();
        for (String kind : new String[] {"general", "food", "living", "leisure"}) {
            budgets.add(new FinancialBudget(kind, kind, kind, new ArrayList<>(), new ArrayList<>()));
        }
        return budgets;
    }

    static BudgetReportModel budget() {
        return new BudgetReportModel() {
            @Override
            public ReportPeriodProvider reportPeriodProvider() {
                return new Periods();
            }
        };
    }

    /** names: the categories' names by their id as the app gives them, the uncategorized one's under "". */
    static CategoryReportModel category(CategoryReportType type, Supplier<Map<String, String>> names) {
        return new CategoryReportModel() {
            @Override
            public CategoryReport reportData(ArrayList<ReportTransaction> transactions) {
                return categoryReport(transactions, names.get());
            }

            /** The part of the report under the category with the given id (the whole report for another id). */
            @Override
            public CategoryReport reportDataFrom(CategoryReport report, String text) {
                for (CategoryReport child : report.getListCategories()) {
                    if (child.getIdentifier().equals(text)) {
                        return child;
                    }
                }
                return report;
            }

            @Override
            public ReportPeriodProvider reportPeriodProvider() {
                return new Periods();
            }

            @Override
            public CategoryReportType reportType() {
                return type;
            }

            @Override
            public String settingsKeyForAccounts() {
                return "categoryReport." + type.name() + ".accounts";
            }

            @Override
            public String settingsKeyForPeriodType() {
                return "categoryReport." + type.name() + ".periodType";
            }
        };
    }

    static TagReportModel tag() {
        return new TagReportModel() {
            @Override
            public String supportedCurrency() {
                return "EUR";
            }

            @Override
            public String settingsKeyForAccounts() {
                return "tagReport.accounts";
            }

            @Override
            public String settingsKeyForPeriodType() {
                return "tagReport.periodType";
            }

            @Override
            public ReportPeriodProvider reportPeriodProvider() {
                return new Periods();
            }

            @Override
            public ArrayList<ReportPeriod> periodsForGraphMaxCalculation(ReportPeriod period) {
                return new Periods().allPeriods(period, null, null);
            }

            @Override
            public ReportValue graphMaximumValue(ArrayList<Double> firstValues, ArrayList<Double> secondValues) {
                return maximum(firstValues, secondValues);
            }

            /** One row a tag and direction, with its sum and share of that direction's total. */
            @Override
            public TagReport reportData(ArrayList<ReportTransaction> transactions) {
                BigDecimal in = sum(transactions, false);
                BigDecimal out = sum(transactions, true);
                boolean untagged = false;
                Map<String, BigDecimal> sums = new LinkedHashMap<>();
                Map<String, ArrayList<String>> ids = new LinkedHashMap<>();
                for (ReportTransaction transaction : transactions) {
                    BigDecimal amount = amount(transaction);
                    untagged |= transaction.getTags().isEmpty();
                    for (String tag : transaction.getTags()) {
                        String key = (amount.signum() < 0 ? "-" : "+") + tag;
                        sums.merge(key, amount, BigDecimal::add);
                        ids.computeIfAbsent(key, each -> new ArrayList<>()).add(transaction.getDatabaseID());
                    }
                }
                ArrayList<TagReportListData> rows = new ArrayList<>();
                for (Map.Entry<String, BigDecimal> entry : sums.entrySet()) {
                    boolean outgoing = entry.getKey().startsWith("-");
                    rows.add(new TagReportListData(entry.getKey().substring(1),
                            outgoing ? TagReportListDataType.OUTGOING : TagReportListDataType.INCOMING,
                            value(entry.getValue(), "EUR").getLocalized(), percentage(entry.getValue(), outgoing ? out : in),
                            ids.get(entry.getKey())));
                }
                return new TagReport(value(in, "EUR"), value(out, "EUR"), !transactions.isEmpty(), untagged, rows);
            }
        };
    }

    static TrendsReportModel trends(Supplier<Map<String, String>> names) {
        return new TrendsReportModel() {
            @Override
            public String settingsKeyForPeriodType() {
                return "trendsReport.periodType";
            }

            @Override
            public String settingsKeyForAccounts() {
                return "trendsReport.accounts";
            }

            @Override
            public ReportPeriodProvider reportPeriodProvider() {
                return new Periods();
            }

            @Override
            public String supportedCurrency() {
                return "EUR";
            }

            @Override
            public TrendsReport reportData(ArrayList<ReportTransaction> transactions) {
                CategoryReport report = categoryReport(transactions, names.get());
                return new TrendsReport(report.getHasData(), report.getIdentifier(), report.getCategory(),
                        report.getListCategories(), report.getListCategoriesIncoming(), report.getListCategoriesOutgoing());
            }

            /** The category's row of the report (the whole report for another id). */
            @Override
            public CategoryReport reportDataFrom(TrendsReport fullReport, String categoryId) {
                for (CategoryReport child : fullReport.getListCategories()) {
                    if (child.getIdentifier().equals(categoryId)) {
                        return child;
                    }
                }
                return new CategoryReport(fullReport.getHasData(), fullReport.getIdentifier(), true, fullReport.getCategory(),
                        fullReport.getListCategories(), fullReport.getListCategoriesIncoming(),
                        fullReport.getListCategoriesOutgoing(), new ArrayList<>());
            }

            @Override
            public ArrayList<ReportPeriod> periodsForGraphMaxCalculation(ReportPeriod selectedPeriod) {
                return new Periods().allPeriods(selectedPeriod, null, null);
            }

            @Override
            public ReportValue graphMaximumValue(ArrayList<Double> previousData, ArrayList<Double> currentData) {
                return maximum(previousData, currentData);
            }

            /** The sum of the transactions divided by the number of periods of the type that they span. */
            @Override
            public ReportValue averageTotalPerPeriod(ArrayList<ReportTransaction> transactions, ReportPeriodType periodType) {
                BigDecimal total = sum(transactions, null);
                Date first = null;
                Date last = null;
                for (ReportTransaction transaction : transactions) {
                    first = Periods.earlier(first, transaction.getDate());
                    last = Periods.later(last, transaction.getDate());
                }
                int periods = first == null ? 1 : new Periods().allPeriods(Periods.period(periodType, first), first, last).size();
                return value(total.divide(BigDecimal.valueOf(periods), 2, java.math.RoundingMode.HALF_UP), "EUR");
            }
        };
    }

    /** The largest absolute value of both series. */
    static ReportValue maximum(List<Double> first, List<Double> second) {
        double maximum = 0;
        for (List<Double> values : List.of(first, second)) {
            for (Double each : values) {
                maximum = Math.max(maximum, Math.abs(each));
            }
        }
        // The graphs' maximum is labelled by the app itself (it formats this text as a plain number).
        BigDecimal plain = BigDecimal.valueOf(maximum).stripTrailingZeros();
        return new ReportValue(plain.toPlainString(), new Decimal(plain.unscaledValue().longValue(), -plain.scale()));
    }

    /** The periods of the calendar; a period's identifier is its type and its first day. */
    static final class Periods extends ReportPeriodProvider {
        static ReportPeriod period(ReportPeriodType type, Date date) {
            Calendar start = Calendar.getInstance();
            start.setTime(date);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            int months = 1;
            switch (type) {
                case MONTHLY_MID:
                    if (start.get(Calendar.DAY_OF_MONTH) < 15) {
                        start.add(Calendar.MONTH, -1);
                    }
                    start.set(Calendar.DAY_OF_MONTH, 15);
                    break;
                case QUARTERLY:
                    start.set(Calendar.DAY_OF_MONTH, 1);
                    start.set(Calendar.MONTH, start.get(Calendar.MONTH) / 3 * 3);
                    months = 3;
                    break;
                case ANNUALLY:
                    start.set(Calendar.DAY_OF_YEAR, 1);
                    months = 12;
                    break;
                default:
                    start.set(Calendar.DAY_OF_MONTH, 1);
            }
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.MONTH, months);
            end.add(Calendar.MILLISECOND, -1);
            String name;
            switch (type) {
                case QUARTERLY:
                    name = "Q" + (start.get(Calendar.MONTH) / 3 + 1) + " " + start.get(Calendar.YEAR);
                    break;
                case ANNUALLY:
                    name = String.valueOf(start.get(Calendar.YEAR));
                    break;
                case MONTHLY_MID:
                    name = new SimpleDateFormat("d MMM", Locale.getDefault()).format(start.getTime()) + " - "
                            + new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(end.getTime());
                    break;
                default:
                    name = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(start.getTime());
            }
            String identifier = type.name() + ":" + new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(start.getTime());
            return new ReportPeriod(identifier, type.name(), name, name, type, start.getTime(), end.getTime());
        }

        static Date earlier(Date first, Date second) {
            return first == null ? second : second == null || first.before(second) ? first : second;
        }

        static Date later(Date first, Date second) {
            return first == null ? second : second == null || first.after(second) ? first : second;
        }

        /** The period of each type that holds the given one's start. */
        @Override
        public ArrayList<ReportPeriod> availableReportPeriods(ReportPeriod report) {
            ArrayList<ReportPeriod> periods = new ArrayList<>();
            for (ReportPeriodType type : ReportPeriodType.values()) {
                periods.add(period(type, report.getStartDate()));
            }
            return periods;
        }

        @Override
        public ReportPeriod currentReportPeriod(String reportType) {
            for (ReportPeriodType type : ReportPeriodType.values()) {
                if (type.name().equals(reportType)) {
                    return period(type, new Date());
                }
            }
            return period(ReportPeriodType.MONTHLY, new Date());
        }

        /** The period after the given one, none after the later of the two dates. */
        @Override
        public ReportPeriod nextPeriod(ReportPeriod period, Date startDate, Date endDate) {
            ReportPeriod next = period(period.getPeriodType(), new Date(period.getEndDate().getTime() + 1));
            Date last = later(startDate, endDate);
            return last != null && next.getStartDate().after(last) ? null : next;
        }

        /** The period before the given one, none before the earlier of the two dates. */
        @Override
        public ReportPeriod previousPeriod(ReportPeriod period, Date startDate, Date endDate) {
            ReportPeriod previous = period(period.getPeriodType(), new Date(period.getStartDate().getTime() - 1));
            Date first = earlier(startDate, endDate);
            return first != null && previous.getEndDate().before(first) ? null : previous;
        }

        /** The periods of the given one's type from the earlier to the later date (the year up to the period without dates). */
        @Override
        public ArrayList<ReportPeriod> allPeriods(ReportPeriod period, Date startDate, Date endDate) {
            Date first = earlier(startDate, endDate);
            Date last = later(startDate, endDate);
            if (first == null) {
                Calendar yearBefore = Calendar.getInstance();
                yearBefore.setTime(period.getStartDate());
                yearBefore.add(Calendar.MONTH, -11);
                first = yearBefore.getTime();
                last = period.getEndDate();
            }
            ArrayList<ReportPeriod> periods = new ArrayList<>();
            for (ReportPeriod each = period(period.getPeriodType(), first); !each.getStartDate().after(last);
                    each = period(period.getPeriodType(), new Date(each.getEndDate().getTime() + 1))) {
                periods.add(each);
            }
            return periods;
        }

        @Override
        public String periodTypeIdentifier(ReportPeriodType periodType) {
            return periodType.name();
        }
    }

    static BigDecimal amount(ReportTransaction transaction) {
        Decimal value = transaction.getValue().getValue();
        return BigDecimal.valueOf(value.getMantissa()).scaleByPowerOfTen((int) value.getExponent());
    }

    /** The sum of the spendings (outgoing true), of the rest (false) or of all the transactions (null). */
    private static BigDecimal sum(List<ReportTransaction> transactions, Boolean outgoing) {
        BigDecimal sum = BigDecimal.ZERO;
        for (ReportTransaction transaction : transactions) {
            BigDecimal amount = amount(transaction);
            if (outgoing == null || outgoing == amount.signum() < 0) {
                sum = sum.add(amount);
            }
        }
        return sum;
    }

    static ReportValue value(BigDecimal amount, String currency) {
        NumberFormat format = NumberFormat.getCurrencyInstance("EUR".equals(currency) ? Locale.GERMANY : Locale.getDefault());
        try {
            format.setCurrency(Currency.getInstance(currency));
        } catch (RuntimeException unknownCurrency) {
            // the default currency of the locale is shown
        }
        BigDecimal plain = amount.stripTrailingZeros();
        return new ReportValue(format.format(amount), new Decimal(plain.unscaledValue().longValue(), -plain.scale()));
    }

    /**
     * One row a category (the transactions without a category under ""), named as in names, with its sum, count and
     * share of the total.
     */
    static CategoryReport categoryReport(List<ReportTransaction> transactions, Map<String, String> names) {
        Map<String, List<ReportTransaction>> byCategory = new LinkedHashMap<>();
        BigDecimal total = sum(transactions, null);
        String currency = "EUR";
        for (ReportTransaction transaction : transactions) {
            String category = transaction.getCategoryDatabaseID() == null ? "" : transaction.getCategoryDatabaseID();
            byCategory.computeIfAbsent(category, key -> new ArrayList<>()).add(transaction);
            currency = transaction.getValue().getCurrency();
        }
        ArrayList<CategoryReport> rows = new ArrayList<>();
        ArrayList<CategoryReport> incoming = new ArrayList<>();
        ArrayList<CategoryReport> outgoing = new ArrayList<>();
        ArrayList<CategoryReportGraphData> graph = new ArrayList<>();
        for (Map.Entry<String, List<ReportTransaction>> entry : byCategory.entrySet()) {
            CategoryReport row = row(entry.getKey(), names.getOrDefault(entry.getKey(), entry.getKey()), entry.getValue(), total, currency);
            rows.add(row);
            (amount(row).signum() < 0 ? outgoing : incoming).add(row);
            graph.add(new CategoryReportGraphData(false, row.getCategory().getName(), row.getCategory().getValue().getLocalized(),
                    row.getCategory().getInitials(), percentage(amount(row), total), new ArrayList<>(List.of(entry.getKey()))));
        }
        CategoryReportListData all = listData("", transactions, total, total, currency);
        return new CategoryReport(!transactions.isEmpty(), "", true, all, rows, incoming, outgoing, graph);
    }

    private static BigDecimal amount(CategoryReport row) {
        Decimal value = row.getCategory().getValue().getValue();
        return BigDecimal.valueOf(value.getMantissa()).scaleByPowerOfTen((int) value.getExponent());
    }

    private static long percentage(BigDecimal part, BigDecimal total) {
        return total.signum() == 0 ? 0 : part.multiply(BigDecimal.valueOf(100)).divide(total, 0, java.math.RoundingMode.HALF_UP).longValue();
    }

    private static CategoryReport row(String category, String name, List<ReportTransaction> transactions, BigDecimal total, String currency) {
        CategoryReportListData data = listData(name, transactions, sum(transactions, null), total, currency);
        return new CategoryReport(true, category, false, data, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    }

    private static CategoryReportListData listData(String name, List<ReportTransaction> transactions, BigDecimal sum,
            BigDecimal total, String currency) {
        ArrayList<String> ids = new ArrayList<>();
        for (ReportTransaction transaction : transactions) {
            ids.add(transaction.getDatabaseID());
        }
        String initials = name.isEmpty() ? "" : name.substring(0, 1).toUpperCase(Locale.ROOT);
        return new CategoryReportListData(name, initials, String.valueOf(transactions.size()), value(sum, currency),
                value(sum(transactions, false), currency), value(sum(transactions, true), currency), percentage(sum, total) + " %", ids);
    }
}
