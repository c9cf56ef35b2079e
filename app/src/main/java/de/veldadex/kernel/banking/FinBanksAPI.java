/*
 * Entry point for bank lookup: a static factory calls native code to build an instance from a
 * delegate, a Platform, a base URL given as bytes and a demo flag. Each CppProxy instance method
 * forwards to a native method, passing the stored handle. Lookups such as parameterForBankID
 * return their answer directly, while searchBanks returns nothing; the FinBanksDelegate passed to
 * the factory declares searchBanksDidFinish, which takes the search terms and two result lists.
 * The native handle is released once, through _djinni_private_destroy or at finalization.
 */
package de.veldadex.kernel.banking;

import de.veldadex.kernel.platformthreads.Platform;

public abstract class FinBanksAPI {
    public abstract java.util.ArrayList<BankCountry> availableCountries();

    public abstract java.util.ArrayList<BankParameterField> defaultTransactionFields();

    public abstract BankDisplayParameter displayParameterForBankID(String bankID);

    public abstract BankParameter parameterForBankID(String bankID);

    public abstract PromotedBanks promotedBanks();

    /**
     * Takes scanned content and a passcode and returns Credentials; in CppProxy the decoding
     * happens on the native side.
     */
    public abstract Credentials readQRCodeCredentials(String content, String passcode);

    public abstract void searchBanks(String bankID, String bankName);

    /**
     * Static, so it can be called before any instance exists; it returns whatever the native
     * createFinBanks call returns.
     */
    public static FinBanksAPI createFinBanks(FinBanksDelegate finBanksDelegate, Platform platform, byte[] baseUrl, boolean isDemoBuild) {
        return CppProxy.createFinBanks(finBanksDelegate, platform, baseUrl, isDemoBuild);
    }

    private static final class CppProxy extends FinBanksAPI
    {
        private final long nativeRef;
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused at construction, so no proxy can forward a zero native
            // pointer.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet returns the previous flag value, so only the first of several destroy
            // calls, explicit or from finalize, reaches nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public java.util.ArrayList<BankCountry> availableCountries()
        {
            return native_availableCountries(this.nativeRef);
        }
        private native java.util.ArrayList<BankCountry> native_availableCountries(long _nativeRef);

        @Override
        public java.util.ArrayList<BankParameterField> defaultTransactionFields()
        {
            return native_defaultTransactionFields(this.nativeRef);
        }
        private native java.util.ArrayList<BankParameterField> native_defaultTransactionFields(long _nativeRef);

        @Override
        public BankDisplayParameter displayParameterForBankID(String bankID)
        {
            return native_displayParameterForBankID(this.nativeRef, bankID);
        }
        private native BankDisplayParameter native_displayParameterForBankID(long _nativeRef, String bankID);

        @Override
        public BankParameter parameterForBankID(String bankID)
        {
            return native_parameterForBankID(this.nativeRef, bankID);
        }
        private native BankParameter native_parameterForBankID(long _nativeRef, String bankID);

        @Override
        public PromotedBanks promotedBanks()
        {
            return native_promotedBanks(this.nativeRef);
        }
        private native PromotedBanks native_promotedBanks(long _nativeRef);

        @Override
        public Credentials readQRCodeCredentials(String content, String passcode)
        {
            return native_readQRCodeCredentials(this.nativeRef, content, passcode);
        }
        private native Credentials native_readQRCodeCredentials(long _nativeRef, String content, String passcode);

        @Override
        public void searchBanks(String bankID, String bankName)
        {
            native_searchBanks(this.nativeRef, bankID, bankName);
        }
        private native void native_searchBanks(long _nativeRef, String bankID, String bankName);

        private native void nativeDestroy(long nativeRef);

        public static native FinBanksAPI createFinBanks(FinBanksDelegate finBanksDelegate, Platform platform, byte[] baseUrl, boolean isDemoBuild);
    }
}
