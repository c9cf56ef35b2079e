/*
 * Exposes two static lookups that return localized strings, one by LocalizationKey and one by raw
 * string key, both answered by static native methods in the nested CppProxy. The proxy also
 * carries a handle with one-time destroy logic, like the InputPageDelegate proxy, but the two
 * lookups are static and never touch a handle.
 */
package de.veldadex.kernel.banking;

import de.veldadex.kernel.LocalizationKey;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Localization {
    public static String BKLocalizedKey(LocalizationKey key) {
        // Delegates straight to the static native method, so no instance or handle is needed for
        // the lookup.
        return CppProxy.BKLocalizedKey(key);
    }

    public static String BKLocalizedString(String key) {
        return CppProxy.BKLocalizedString(key);
    }

    private static final class CppProxy extends Localization {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            // The atomic flag makes nativeDestroy run at most once for this handle, even when both
            // an explicit destroy and finalize happen.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native String BKLocalizedKey(LocalizationKey key);

        public static native String BKLocalizedString(String key);

        private native void nativeDestroy(long nativeRef);
    }
}
