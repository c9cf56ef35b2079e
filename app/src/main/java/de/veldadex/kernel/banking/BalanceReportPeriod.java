/*
 * Describes one period of a balance report by a name, a short label, a start and an end global
 * index, and a BalanceReportPeriodValue. CppProxy reads each of these from native code through its
 * stored handle.
 */
package de.veldadex.kernel.banking;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BalanceReportPeriod {

    abstract public String name();

    abstract public String shortLabel();

    abstract public long globalIndexRangeStart();

    abstract public long globalIndexRangeEnd();

    abstract public BalanceReportPeriodValue value();

    private static final class CppProxy extends BalanceReportPeriod {

        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws before the field is set, so a proxy never exists with a zero
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // nativeDestroy runs only for the caller that first switches destroyed from false to
            // true; later calls, including the one from finalize, skip it.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            // super.finalize runs after the native release, so Object's own finalization step
            // still takes place.
            super.finalize();
        }

        @Override
        public String name() {
            return native_name(this.nativeRef);
        }

        private native String native_name(long _nativeRef);

        @Override
        public String shortLabel() {
            return native_shortLabel(this.nativeRef);
        }

        private native String native_shortLabel(long _nativeRef);

        @Override
        public long globalIndexRangeStart() {
            return native_globalIndexRangeStart(this.nativeRef);
        }

        private native long native_globalIndexRangeStart(long _nativeRef);

        @Override
        public long globalIndexRangeEnd() {
            return native_globalIndexRangeEnd(this.nativeRef);
        }

        private native long native_globalIndexRangeEnd(long _nativeRef);

        @Override
        public BalanceReportPeriodValue value() {
            return native_value(this.nativeRef);
        }

        private native BalanceReportPeriodValue native_value(long _nativeRef);
    }
}
