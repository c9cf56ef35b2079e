/*
 * Offers navigation over report periods: the periods available for a given one, the current period
 * for a report type, the next and previous period, every period between two dates, and the string
 * key for a ReportPeriodType. The private CppProxy implements all six by passing its native handle
 * and the unchanged arguments to a matching native method and returning what that method returns.
 * The proxy rejects a zero handle when built and frees it at most once, through
 * _djinni_private_destroy or finalize.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  Provides multiple periods for different report types and period types
 */
public abstract class ReportPeriodProvider {
    /**
     *  provides all available report periods for the given period
     */
    public abstract ArrayList<ReportPeriod> availableReportPeriods(ReportPeriod report);

    /**
     *  the current report period
     */
    public abstract ReportPeriod currentReportPeriod(String reportType);

    /**
     *  returns the period following the given one
     */
    public abstract ReportPeriod nextPeriod(ReportPeriod period, Date startDate, Date endDate);

    /**
     *  returns the period preceding the given one
     */
    public abstract ReportPeriod previousPeriod(ReportPeriod period, Date startDate, Date endDate);

    /**
     *  returns all periods between the start date and end date
     */
    public abstract ArrayList<ReportPeriod> allPeriods(ReportPeriod period, Date startDate, Date endDate);

    /**
     *  returns the key for the PeriodType
     */
    public abstract String periodTypeIdentifier(ReportPeriodType periodType);

    /**
     * Its private class and constructor mean no Java code outside this class can create a proxy
     * directly.
     */
    private static final class CppProxy extends ReportPeriodProvider {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejecting zero here means the proxy never holds an empty handle for the later native
            // calls.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic getAndSet makes release idempotent. Only the caller that changes the flag
            // from false to true calls nativeDestroy, even when an explicit call and finalize
            // race.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // A proxy dropped without an explicit destroy still releases its native object here.
            // If destroy already ran, the flag turns this into a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<ReportPeriod> availableReportPeriods(ReportPeriod report) {
            return native_availableReportPeriods(this.nativeRef, report);
        }
        private native ArrayList<ReportPeriod> native_availableReportPeriods(long _nativeRef, ReportPeriod report);

        @Override
        public ReportPeriod currentReportPeriod(String reportType) {
            return native_currentReportPeriod(this.nativeRef, reportType);
        }
        private native ReportPeriod native_currentReportPeriod(long _nativeRef, String reportType);

        @Override
        public ReportPeriod nextPeriod(ReportPeriod period, Date startDate, Date endDate) {
            // The period and both dates cross to native code as given. The Java side adds no check
            // that startDate precedes endDate.
            return native_nextPeriod(this.nativeRef, period, startDate, endDate);
        }
        private native ReportPeriod native_nextPeriod(long _nativeRef, ReportPeriod period, Date startDate, Date endDate);

        @Override
        public ReportPeriod previousPeriod(ReportPeriod period, Date startDate, Date endDate) {
            return native_previousPeriod(this.nativeRef, period, startDate, endDate);
        }
        private native ReportPeriod native_previousPeriod(long _nativeRef, ReportPeriod period, Date startDate, Date endDate);

        @Override
        public ArrayList<ReportPeriod> allPeriods(ReportPeriod period, Date startDate, Date endDate) {
            // The native method builds the returned list. The Java side adds no filtering or
            // sorting.
            return native_allPeriods(this.nativeRef, period, startDate, endDate);
        }
        private native ArrayList<ReportPeriod> native_allPeriods(long _nativeRef, ReportPeriod period, Date startDate, Date endDate);

        @Override
        public String periodTypeIdentifier(ReportPeriodType periodType) {
            // Maps an enum constant such as QUARTERLY to the String key that the native side
            // returns for it.
            return native_periodTypeIdentifier(this.nativeRef, periodType);
        }
        private native String native_periodTypeIdentifier(long _nativeRef, ReportPeriodType periodType);

        private native void nativeDestroy(long nativeRef);
    }
}
