/*
 * Read-only view of wallet content: a title for the product groups, the list of groups, the
 * pending logins and two featured groups, top picks and new integrations. Each accessor in
 * CppProxy passes its stored native handle to the matching native method and returns that result
 * unchanged, so nothing is cached on the Java side. The handle is released through
 * _djinni_private_destroy, which runs nativeDestroy at most once, whether it is called directly or
 * from finalize.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WalletModel {
    abstract public String productGroupsTitle();

    abstract public ArrayList<WalletProductGroup> productGroups();

    abstract public WalletPendingLogins pendingLogins();

    abstract public WalletProductGroup topPicks();

    abstract public WalletProductGroup newIntegrations();

    private static final class CppProxy extends WalletModel {
        private final long nativeRef;

        /**
         * Set by the first destroy, so a second call or a later finalize skips nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Lets garbage collection free the native object if nobody destroyed it earlier; the flag
         * keeps it from being freed twice.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String productGroupsTitle() {
            return native_productGroupsTitle(this.nativeRef);
        }

        private native String native_productGroupsTitle(long _nativeRef);

        @Override
        public ArrayList<WalletProductGroup> productGroups() {
            return native_productGroups(this.nativeRef);
        }

        private native ArrayList<WalletProductGroup> native_productGroups(long _nativeRef);

        @Override
        public WalletPendingLogins pendingLogins() {
            return native_pendingLogins(this.nativeRef);
        }

        private native WalletPendingLogins native_pendingLogins(long _nativeRef);

        @Override
        public WalletProductGroup topPicks() {
            return native_topPicks(this.nativeRef);
        }

        private native WalletProductGroup native_topPicks(long _nativeRef);

        @Override
        public WalletProductGroup newIntegrations() {
            return native_newIntegrations(this.nativeRef);
        }

        private native WalletProductGroup native_newIntegrations(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
