/*
 * Defines one promoted bank group: its id, title, offline flag and the banks it holds for a search
 * term. A private CppProxy implements each query by passing its stored native handle and any
 * argument to a matching native method. The handle is checked for zero when the proxy is built and
 * is released at most once, either through _djinni_private_destroy or in finalize.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PromotedBanksGroup {
    /**
     *  returns the identifier of the group
     */
    public abstract String id();

    /**
     *  returns the title of the group
     */
    public abstract String title();

    /**
     *  returns whether this is an offline group
     */
    public abstract boolean isOfflineGroup();

    /**
     *  returns the promoted banks of the group for the given search term
     */
    public abstract ArrayList<PromotedBankParameter> banks(String search);

    private static final class CppProxy extends PromotedBanksGroup {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws here, so a proxy never exists without a usable nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the caller that flips the flag from false to true runs nativeDestroy. An
            // explicit call and finalize therefore cannot both free the handle.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Destroy runs before super.finalize, so the native object is freed even if nobody
            // destroyed it explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String id() {
            return native_id(this.nativeRef);
        }
        private native String native_id(long _nativeRef);

        @Override
        public String title() {
            return native_title(this.nativeRef);
        }
        private native String native_title(long _nativeRef);

        @Override
        public boolean isOfflineGroup() {
            return native_isOfflineGroup(this.nativeRef);
        }
        private native boolean native_isOfflineGroup(long _nativeRef);

        @Override
        public ArrayList<PromotedBankParameter> banks(String search) {
            // The search string reaches native code unchanged. The Java side does not trim it or
            // check it for null or emptiness.
            return native_banks(this.nativeRef, search);
        }
        private native ArrayList<PromotedBankParameter> native_banks(long _nativeRef, String search);

        private native void nativeDestroy(long nativeRef);
    }
}
