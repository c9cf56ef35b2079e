/*
 * Declares the operations of a category report model and backs them with a native object through
 * JNI. Callers see only the abstract methods. The private CppProxy subclass holds a long handle
 * and forwards each call by passing that handle as the first argument of a matching native method.
 * The native object is released once, either when _djinni_private_destroy is called explicitly or
 * when the proxy is finalized.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CategoryReportModel {
    public abstract CategoryReport reportData(ArrayList<ReportTransaction> transactions);

    public abstract CategoryReport reportDataFrom(CategoryReport report, String text);

    public abstract ReportPeriodProvider reportPeriodProvider();

    public abstract CategoryReportType reportType();

    public abstract String settingsKeyForAccounts();

    public abstract String settingsKeyForPeriodType();

    private static final class CppProxy extends CategoryReportModel {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Opaque handle of the native object; every forwarded call passes it unchanged, and
         * nativeDestroy receives it on release.
         */
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is rejected up front, so every constructed proxy refers to a non-zero
            // native reference.
            if (nativeRef == 0L)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically and returns the previous value. Only the first
            // of several repeated or concurrent calls sees false and frees the native object;
            // later calls do nothing.
            boolean alreadyDestroyed = this.destroyed.getAndSet(true);
            if (!alreadyDestroyed)
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Finalization reuses the guarded destroy, so a proxy that was already destroyed
            // explicitly is not released a second time.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public CategoryReport reportData(ArrayList<ReportTransaction> transactions) {
            return native_reportData(this.nativeRef, transactions);
        }

        @Override
        public CategoryReport reportDataFrom(CategoryReport report, String text) {
            return native_reportDataFrom(this.nativeRef, report, text);
        }

        @Override
        public ReportPeriodProvider reportPeriodProvider() {
            return native_reportPeriodProvider(this.nativeRef);
        }

        @Override
        public CategoryReportType reportType() {
            return native_reportType(this.nativeRef);
        }

        @Override
        public String settingsKeyForAccounts() {
            return native_settingsKeyForAccounts(this.nativeRef);
        }

        @Override
        public String settingsKeyForPeriodType() {
            return native_settingsKeyForPeriodType(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native CategoryReport native_reportData(long nativeRef, ArrayList<ReportTransaction> transactions);

        private native CategoryReport native_reportDataFrom(long nativeRef, CategoryReport report, String text);

        private native ReportPeriodProvider native_reportPeriodProvider(long nativeRef);

        private native CategoryReportType native_reportType(long nativeRef);

        private native String native_settingsKeyForAccounts(long nativeRef);

        private native String native_settingsKeyForPeriodType(long nativeRef);
    }
}
