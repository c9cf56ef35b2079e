/*
 * Exposes one point of a balance report: its global index, a label, its
 * BalanceReportDataPointData, an indicator type, and flags for whether it has data, is today and
 * is cached. As in BalanceReport, CppProxy forwards each call to a native method with its stored
 * handle and frees that handle through nativeDestroy at most once.
 */
package de.veldadex.kernel.banking;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BalanceReportDataPoint {

    abstract public long globalIndex();

    abstract public String label();

    abstract public BalanceReportDataPointData data();

    abstract public BalanceReportIndicatorType indicatorType();

    abstract public boolean hasData();

    abstract public boolean isToday();

    abstract public boolean isCached();

    private static final class CppProxy extends BalanceReportDataPoint {

        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * The constructor is private, so no Java code outside this class can create a proxy; a
         * zero handle throws RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // finalize releases the native object when the proxy is garbage-collected without an
            // explicit destroy; the destroyed flag makes this step do nothing if destroy already
            // ran.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long globalIndex() {
            return native_globalIndex(this.nativeRef);
        }

        private native long native_globalIndex(long _nativeRef);

        @Override
        public String label() {
            return native_label(this.nativeRef);
        }

        private native String native_label(long _nativeRef);

        @Override
        public BalanceReportDataPointData data() {
            return native_data(this.nativeRef);
        }

        private native BalanceReportDataPointData native_data(long _nativeRef);

        @Override
        public BalanceReportIndicatorType indicatorType() {
            return native_indicatorType(this.nativeRef);
        }

        private native BalanceReportIndicatorType native_indicatorType(long _nativeRef);

        @Override
        public boolean hasData() {
            // hasData is a native call of its own, separate from data(); nothing here makes data()
            // depend on its answer.
            return native_hasData(this.nativeRef);
        }

        private native boolean native_hasData(long _nativeRef);

        @Override
        public boolean isToday() {
            return native_isToday(this.nativeRef);
        }

        private native boolean native_isToday(long _nativeRef);

        @Override
        public boolean isCached() {
            return native_isCached(this.nativeRef);
        }

        private native boolean native_isCached(long _nativeRef);
    }
}
