/*
 * An abstract provider search with a query method and a staging flag. The private CppProxy
 * forwards both to native code through its stored nativeRef and returns the native result
 * unchanged. Failures are reported through the ModelError field of
 * CancelContractProviderSearchResult.
 */
package de.veldadex.kernel.banking;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CancelContractProviderSearchModel {
    public abstract CancelContractProviderSearchResult search(String query);

    public abstract boolean usesStaging();

    private static final class CppProxy extends CancelContractProviderSearchModel
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is refused up front, so a proxy never exists without a native object behind it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet frees the native object once. For example, an explicit destroy sets the
            // flag, and a later finalize() sees true and skips.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public CancelContractProviderSearchResult search(String query)
        {
            return native_search(this.nativeRef, query);
        }
        private native CancelContractProviderSearchResult native_search(long _nativeRef, String query);

        @Override
        public boolean usesStaging()
        {
            return native_usesStaging(this.nativeRef);
        }
        private native boolean native_usesStaging(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
