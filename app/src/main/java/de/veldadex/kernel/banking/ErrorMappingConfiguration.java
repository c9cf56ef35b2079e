/*
 * Provides one static lookup that turns a code string and a format string into a DisplayableError
 * by calling a static native method on CppProxy; the lookup needs no instance.
 */
package de.veldadex.kernel.banking;

public abstract class ErrorMappingConfiguration {
    public static DisplayableError mappedError(String bank_network_code, String format) {
        return CppProxy.mappedError(bank_network_code, format);
    }

    /**
     * Uses the same non-zero handle check and once-only release as the other proxies, but its only
     * public operation is static and never reads nativeRef.
     */
    private static final class CppProxy extends ErrorMappingConfiguration
    {
        private final long nativeRef;
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native DisplayableError mappedError(String bank_network_code, String format);

        private native void nativeDestroy(long nativeRef);
    }
}
