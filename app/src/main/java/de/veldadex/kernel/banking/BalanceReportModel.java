/*
 * Builds a BalanceReport from a delegate. reportData passes the BalanceReportModelDelegate, whose
 * methods supply a date range, latest balances and transactions, to native code and returns the
 * BalanceReport that native code yields. CppProxy holds the native handle, rejects zero and frees
 * the handle at most once.
 */
package de.veldadex.kernel.banking;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BalanceReportModel {
    abstract public BalanceReport reportData(BalanceReportModelDelegate delegate);

    private static final class CppProxy extends BalanceReportModel {

        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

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
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public BalanceReport reportData(BalanceReportModelDelegate delegate) {
            return native_reportData(this.nativeRef, delegate);
        }

        private native BalanceReport native_reportData(long _nativeRef, BalanceReportModelDelegate delegate);
    }
}
