/*
 * An abstract model whose single operation returns a ReportPeriodProvider. The private CppProxy
 * subclass carries this out by passing its stored nativeRef to a native method.
 */
package de.veldadex.kernel.banking;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BudgetReportModel {
    public abstract ReportPeriodProvider reportPeriodProvider();

    private static final class CppProxy extends BudgetReportModel
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet(true) returns the previous flag, so only the first caller sees false and
            // frees the native object. For example, an explicit destroy followed by finalize()
            // frees it once.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ReportPeriodProvider reportPeriodProvider()
        {
            return native_reportPeriodProvider(this.nativeRef);
        }
        private native ReportPeriodProvider native_reportPeriodProvider(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
