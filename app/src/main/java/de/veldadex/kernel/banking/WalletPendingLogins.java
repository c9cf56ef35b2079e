/*
 * Exposes a title and a list of logins with display parameters, both read from a native object
 * through the CppProxy handle. Each accessor forwards the stored handle to its native counterpart,
 * with no caching in Java. The native object is freed once, either by an explicit
 * _djinni_private_destroy call or by finalize.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WalletPendingLogins {
    abstract public String title();

    abstract public ArrayList<LoginWithDisplayParameter> logins();

    private static final class CppProxy extends WalletPendingLogins {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Zero is rejected because it cannot refer to a native object, so every later native call
         * gets a nonzero handle.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String title() {
            return native_title(this.nativeRef);
        }

        private native String native_title(long _nativeRef);

        @Override
        public ArrayList<LoginWithDisplayParameter> logins() {
            return native_logins(this.nativeRef);
        }

        private native ArrayList<LoginWithDisplayParameter> native_logins(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
