/*
 * Abstract model behind tag reports. It answers which currency is supported, which settings keys
 * hold the chosen accounts and period type, and which period provider to use. It also gives the
 * periods used for the graph maximum, the graph maximum for two value series, and the TagReport
 * for a list of transactions. The private CppProxy sends every call, with its nonzero native
 * handle, to a JNI method and returns the native result unchanged.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TagReportModel {
    public abstract String supportedCurrency();

    public abstract String settingsKeyForAccounts();

    public abstract String settingsKeyForPeriodType();

    public abstract ReportPeriodProvider reportPeriodProvider();

    public abstract ArrayList<ReportPeriod> periodsForGraphMaxCalculation(ReportPeriod period);

    /**
     * Takes two series of doubles and returns a single ReportValue; both lists are handed to
     * native code as given.
     */
    public abstract ReportValue graphMaximumValue(ArrayList<Double> firstValues, ArrayList<Double> secondValues);

    public abstract TagReport reportData(ArrayList<ReportTransaction> transactions);

    private static final class CppProxy extends TagReportModel
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle before any native call can receive it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        public void _djinni_private_destroy()
        {
            // The atomic getAndSet lets only the first destroy or finalize call reach
            // nativeDestroy; later calls see true and do nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            // Finalization releases the native object for a proxy that was never destroyed
            // explicitly. For one that already was, the flag makes this call do nothing.
            this._djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String supportedCurrency()
        {
            return native_supportedCurrency(this.nativeRef);
        }
        private native String native_supportedCurrency(long _nativeRef);

        @Override
        public String settingsKeyForAccounts()
        {
            return native_settingsKeyForAccounts(this.nativeRef);
        }
        private native String native_settingsKeyForAccounts(long _nativeRef);

        @Override
        public String settingsKeyForPeriodType()
        {
            return native_settingsKeyForPeriodType(this.nativeRef);
        }
        private native String native_settingsKeyForPeriodType(long _nativeRef);

        @Override
        public ReportPeriodProvider reportPeriodProvider()
        {
            return native_reportPeriodProvider(this.nativeRef);
        }
        private native ReportPeriodProvider native_reportPeriodProvider(long _nativeRef);

        @Override
        public ArrayList<ReportPeriod> periodsForGraphMaxCalculation(ReportPeriod period)
        {
            return native_periodsForGraphMaxCalculation(this.nativeRef, period);
        }
        private native ArrayList<ReportPeriod> native_periodsForGraphMaxCalculation(long _nativeRef, ReportPeriod period);

        @Override
        public ReportValue graphMaximumValue(ArrayList<Double> firstValues, ArrayList<Double> secondValues)
        {
            return native_graphMaximumValue(this.nativeRef, firstValues, secondValues);
        }
        private native ReportValue native_graphMaximumValue(long _nativeRef, ArrayList<Double> firstValues, ArrayList<Double> secondValues);

        @Override
        public TagReport reportData(ArrayList<ReportTransaction> transactions)
        {
            return native_reportData(this.nativeRef, transactions);
        }
        private native TagReport native_reportData(long _nativeRef, ArrayList<ReportTransaction> transactions);

        private native void nativeDestroy(long nativeRef);
    }
}
