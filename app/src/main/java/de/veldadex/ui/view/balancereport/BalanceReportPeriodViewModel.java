/*
 * Holds one report period as a global index range plus a name and a short label. It is created
 * through the nested Builder and has no setters of its own. Only the range start and the name are
 * exposed through getters; toString prints all four fields.
 */
package de.veldadex.ui.view.balancereport;

public class BalanceReportPeriodViewModel {

    private long globalIndexRangeStart;
    private long globalIndexRangeEnd;
    private String name;
    private String shortLabel;

    private BalanceReportPeriodViewModel(Builder builder) {
        globalIndexRangeStart = builder.globalIndexRangeStart;
        globalIndexRangeEnd = builder.globalIndexRangeEnd;
        name = builder.name;
        shortLabel = builder.shortLabel;
    }

    public long getGlobalIndexRangeStart() {
        return globalIndexRangeStart;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "BalanceReportPeriodViewModel{" +
                "globalIndexRangeStart=" + globalIndexRangeStart +
                ", globalIndexRangeEnd=" + globalIndexRangeEnd +
                ", name='" + name + '\'' +
                ", shortLabel='" + shortLabel + '\'' +
                '}';
    }

    public static final class Builder {
        private long globalIndexRangeStart;
        private long globalIndexRangeEnd;
        private String name;
        private String shortLabel;

        public Builder() {
        }

        /**
         * Each setter stores its value without checks and returns the same Builder for chaining.
         * No check relates start to end. Longs left unset default to 0 and strings to null.
         */
        public Builder setGlobalIndexRangeStart(long val) {
            globalIndexRangeStart = val;
            return this;
        }

        public Builder setGlobalIndexRangeEnd(long val) {
            globalIndexRangeEnd = val;
            return this;
        }

        public Builder setName(String val) {
            name = val;
            return this;
        }

        /**
         * Each call copies the Builder's current values into a new instance, so later setter calls
         * do not change periods already built.
         */
        public BalanceReportPeriodViewModel build() {
            return new BalanceReportPeriodViewModel(this);
        }
    }
}
