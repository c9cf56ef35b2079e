/*
 * Declares the operations of a trends report model as abstract methods, and the nested CppProxy
 * implements every one of them. Each override passes the stored native handle, plus its arguments,
 * to a matching private native method and returns that result. A proxy can only be built with a
 * non-zero handle. The handle is released at most once, either by an explicit
 * _djinni_private_destroy call or by finalize when the proxy is collected.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TrendsReportModel {
    public abstract String settingsKeyForPeriodType();
    public abstract String settingsKeyForAccounts();

    public abstract ReportPeriodProvider reportPeriodProvider();

    public abstract String supportedCurrency();

    /**
     * reportData builds a full TrendsReport from report transactions. reportDataFrom takes such a
     * report and a category ID and returns one CategoryReport, so it needs a report produced
     * earlier.
     */
    public abstract TrendsReport reportData(ArrayList<ReportTransaction> transactions);

    public abstract CategoryReport reportDataFrom(TrendsReport fullReport, String categoryId);

    /**
     * periodsForGraphMaxCalculation lists periods for a selected period; graphMaximumValue takes
     * two separate lists of doubles, previous and current, and returns one ReportValue.
     */
    public abstract ArrayList<ReportPeriod> periodsForGraphMaxCalculation(ReportPeriod selectedPeriod);

    public abstract ReportValue graphMaximumValue(ArrayList<Double> previousData, ArrayList<Double> currentData);

    public abstract ReportValue averageTotalPerPeriod(ArrayList<ReportTransaction> transactions, ReportPeriodType periodType);

    private static final class CppProxy extends TrendsReportModel
    {
        /**
         * Handle to the native object, passed first to every native call so the native side can
         * find the object this proxy stands for.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Throws before the field is set, so no proxy with a zero handle ever exists to pass
            // zero on to native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet lets nativeDestroy run at most once, whether release comes from an
            // explicit call, from finalize, or from two threads at the same moment.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native object when the proxy is collected; if it was already released, the
         * guard above makes this call do nothing more.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String settingsKeyForPeriodType()
        {
            // Every override follows this pattern: read nativeRef and pass it as the first
            // argument, with the method's own arguments after it in the same order.
            return native_settingsKeyForPeriodType(this.nativeRef);
        }

        @Override
        public String settingsKeyForAccounts()
        {
            return native_settingsKeyForAccounts(this.nativeRef);
        }

        @Override
        public ReportPeriodProvider reportPeriodProvider()
        {
            return native_reportPeriodProvider(this.nativeRef);
        }

        @Override
        public String supportedCurrency()
        {
            return native_supportedCurrency(this.nativeRef);
        }

        @Override
        public TrendsReport reportData(ArrayList<ReportTransaction> transactions)
        {
            return native_reportData(this.nativeRef, transactions);
        }

        @Override
        public CategoryReport reportDataFrom(TrendsReport fullReport, String categoryId)
        {
            return native_reportDataFrom(this.nativeRef, fullReport, categoryId);
        }

        @Override
        public ArrayList<ReportPeriod> periodsForGraphMaxCalculation(ReportPeriod selectedPeriod)
        {
            return native_periodsForGraphMaxCalculation(this.nativeRef, selectedPeriod);
        }

        @Override
        public ReportValue graphMaximumValue(ArrayList<Double> previousData, ArrayList<Double> currentData)
        {
            return native_graphMaximumValue(this.nativeRef, previousData, currentData);
        }

        @Override
        public ReportValue averageTotalPerPeriod(ArrayList<ReportTransaction> transactions, ReportPeriodType periodType)
        {
            return native_averageTotalPerPeriod(this.nativeRef, transactions, periodType);
        }

        /**
         * An instance method that still takes the handle as a parameter; destroy passes its own
         * nativeRef here.
         */
        private native void nativeDestroy(long _nativeRef);

        private native String native_settingsKeyForPeriodType(long _nativeRef);

        private native String native_settingsKeyForAccounts(long _nativeRef);

        private native ReportPeriodProvider native_reportPeriodProvider(long _nativeRef);

        private native String native_supportedCurrency(long _nativeRef);

        private native TrendsReport native_reportData(long _nativeRef, ArrayList<ReportTransaction> transactions);

        private native CategoryReport native_reportDataFrom(long _nativeRef, TrendsReport fullReport, String categoryId);

        private native ArrayList<ReportPeriod> native_periodsForGraphMaxCalculation(long _nativeRef, ReportPeriod selectedPeriod);

        private native ReportValue native_graphMaximumValue(long _nativeRef, ArrayList<Double> previousData, ArrayList<Double> currentData);

        private native ReportValue native_averageTotalPerPeriod(long _nativeRef, ArrayList<ReportTransaction> transactions, ReportPeriodType periodType);
    }
}
