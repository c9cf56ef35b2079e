package de.veldadex.ui.view.balancereport;

import de.veldadex.kernel.banking.BalanceReportIndicatorType;

import com.github.mikephil.charting.data.Entry;

/**
 * One chart entry. The superclass gets the global index and a float value, and this class keeps
 * the full display data and label.
 */
public class BalanceReportChartPoint extends Entry {

    private long globalIndex;
    private String label;
    private BalanceDisplayData value;

    public long getGlobalIndex() {
        return globalIndex;
    }

    public String getLabel() {
        return label;
    }

    public boolean hasLabel() {
        // toValueLabels in BalanceReportSeries adds an axis label only for points where this
        // returns true.
        return !org.apache.commons.lang3.StringUtils.isEmpty(label);
    }

    private BalanceReportChartPoint(Builder builder) {
        // builder.value is dereferenced here, so build() throws NullPointerException if setValue
        // was never called. The value is cast to float for the superclass, which may lose
        // precision. BalanceDisplayData keeps the uncast value.
        super(builder.globalIndex, (float) builder.value.getValue());
        globalIndex = builder.globalIndex;
        label = builder.label;
        boolean today = builder.today;
        BalanceReportIndicatorType indicatorType = builder.indicatorType;
        value = builder.value;
    }

    @Override
    public BalanceDisplayData getData() {
        return value;
    }

    /**
     * {@code BalanceReportChartPoint} builder static inner class.
     */
    public static final class Builder {
        private long globalIndex;
        private String label;
        private boolean today;
        private BalanceReportIndicatorType indicatorType;
        private BalanceDisplayData value;

        public Builder() {
        }

        /**
         * Sets the {@code globalIndex} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code globalIndex} to set
         * @return a reference to this Builder
         */
        public Builder setGlobalIndex(long val) {
            globalIndex = val;
            return this;
        }

        /**
         * Sets the {@code label} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code label} to set
         * @return a reference to this Builder
         */
        public Builder setLabel(String val) {
            label = val;
            return this;
        }

        /**
         * Sets the {@code today} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code today} to set
         * @return a reference to this Builder
         */
        public Builder setToday(boolean val) {
            today = val;
            return this;
        }

        /**
         * Sets the {@code indicatorType} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code indicatorType} to set
         * @return a reference to this Builder
         */
        public Builder setIndicatorType(BalanceReportIndicatorType val) {
            indicatorType = val;
            return this;
        }

        /**
         * Sets the {@code value} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code value} to set
         * @return a reference to this Builder
         */
        public Builder setValue(BalanceDisplayData val) {
            value = val;
            return this;
        }

        /**
         * Returns a {@code BalanceReportChartPoint} built from the parameters previously set.
         *
         * @return a {@code BalanceReportChartPoint} built with parameters of this {@code BalanceReportChartPoint.Builder}
         */
        public BalanceReportChartPoint build() {
            // Any field left unset keeps its default: 0 for globalIndex, false for today, null for
            // the rest. A null value fails in the constructor.
            return new BalanceReportChartPoint(this);
        }
    }
}
