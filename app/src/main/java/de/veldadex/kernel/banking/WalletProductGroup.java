/*
 * Describes one product group: a display title, an identifier, a hash for the group and its
 * promoted banks. CppProxy answers every call by passing its native handle to the matching native
 * method, so values come straight from the native object. The destroyed flag makes release
 * idempotent: the first of _djinni_private_destroy or finalize calls nativeDestroy, and any later
 * call does nothing.
 */
package de.veldadex.kernel.banking;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WalletProductGroup {
    abstract public String title();

    abstract public String identifier();

    abstract public String groupHash();

    abstract public PromotedBanksGroup promotedBanks();

    private static final class CppProxy extends WalletProductGroup {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Example: an explicit call flips the flag from false to true and frees the handle;
         * finalize later reads true and returns without a second free.
         */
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
        public String identifier() {
            return native_identifier(this.nativeRef);
        }

        private native String native_identifier(long _nativeRef);

        @Override
        public String groupHash() {
            return native_groupHash(this.nativeRef);
        }

        private native String native_groupHash(long _nativeRef);

        @Override
        public PromotedBanksGroup promotedBanks() {
            return native_promotedBanks(this.nativeRef);
        }

        private native PromotedBanksGroup native_promotedBanks(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
