/*
 * Defines a balance report addressed by a global data-point index. Callers can ask for the number
 * of points, one point by index, the date for an index and the index for a date, the list of
 * periods, and the minimum and maximum over an index range. The nested CppProxy implements each
 * method by passing its long handle to a native method, so native code supplies all results. The
 * handle is released through nativeDestroy at most once, either by an explicit
 * _djinni_private_destroy call or by finalize.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BalanceReport {

    abstract public long totalNumberOfDataPoints();

    abstract public BalanceReportDataPoint dataPoint(long globalIndex);

    abstract public Date dateForIndex(long globalIndex);

    abstract public long indexForDate(Date date);

    abstract public ArrayList<BalanceReportPeriod> periods();

    abstract public BalanceReportMinMaxValue minMaxValueForRange(long globalIndexStart, long globalIndexEnd);

    private static final class CppProxy extends BalanceReport {

        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected at construction, so every later native call receives a
            // non-zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet flips the flag and returns its old value in one atomic step. If an
            // explicit destroy races with finalize, or destroy is called twice, only the first
            // caller reaches nativeDestroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long totalNumberOfDataPoints() {
            return native_totalNumberOfDataPoints(this.nativeRef);
        }

        private native long native_totalNumberOfDataPoints(long _nativeRef);

        @Override
        public BalanceReportDataPoint dataPoint(long globalIndex) {
            return native_dataPoint(this.nativeRef, globalIndex);
        }

        private native BalanceReportDataPoint native_dataPoint(long _nativeRef, long globalIndex);

        @Override
        public Date dateForIndex(long globalIndex) {
            return native_dateForIndex(this.nativeRef, globalIndex);
        }

        private native Date native_dateForIndex(long _nativeRef, long globalIndex);

        @Override
        public long indexForDate(Date date) {
            return native_indexForDate(this.nativeRef, date);
        }

        private native long native_indexForDate(long _nativeRef, Date date);

        @Override
        public ArrayList<BalanceReportPeriod> periods() {
            return native_periods(this.nativeRef);
        }

        private native ArrayList<BalanceReportPeriod> native_periods(long _nativeRef);

        @Override
        public BalanceReportMinMaxValue minMaxValueForRange(long globalIndexStart, long globalIndexEnd) {
            return native_minMaxValueForRange(this.nativeRef, globalIndexStart, globalIndexEnd);
        }

        private native BalanceReportMinMaxValue native_minMaxValueForRange(long _nativeRef, long globalIndexStart, long globalIndexEnd);
    }
}
