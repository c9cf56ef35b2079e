/*
 * Declares the queries for promoted bank groups: a group for a bank id, new integrations, all
 * product groups and top picks. A private CppProxy implements them by forwarding each call, with
 * its stored handle, to a matching native method and returning that method's result. The proxy
 * owns the handle. It refuses zero at construction and releases the handle at most once through
 * nativeDestroy, either on an explicit _djinni_private_destroy call or from finalize.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PromotedBanks {
    /**
     *  returns the PromotedBanksGroup for the requested bankID
     */
    public abstract PromotedBanksGroup groupForBankID(String bankID);

    /**
     *  returns the PromotedBanksGroup of new integrations
     */
    public abstract PromotedBanksGroup newIntegrations();

    /**
     *  returns all product PromotedBanksGroups
     */
    public abstract ArrayList<PromotedBanksGroup> productGroups();

    /**
     *  returns the top picks
     */
    public abstract PromotedBanksGroup topPicks();

    /**
     * The class and its constructor are both private, so no Java code outside this class can
     * construct a proxy directly.
     */
    private static final class CppProxy extends PromotedBanks {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is refused up front, so every later native call receives a non-zero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet returns the previous flag. The first call sees false and frees the handle.
            // Any later call, including finalize after an explicit destroy, sees true and skips
            // it.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Lets a proxy that is never destroyed explicitly still free its native object once it
            // is collected.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public PromotedBanksGroup groupForBankID(String bankID) {
            return native_groupForBankID(this.nativeRef, bankID);
        }
        private native PromotedBanksGroup native_groupForBankID(long _nativeRef, String bankID);

        @Override
        public PromotedBanksGroup newIntegrations() {
            return native_newIntegrations(this.nativeRef);
        }
        private native PromotedBanksGroup native_newIntegrations(long _nativeRef);

        @Override
        public ArrayList<PromotedBanksGroup> productGroups() {
            return native_productGroups(this.nativeRef);
        }
        private native ArrayList<PromotedBanksGroup> native_productGroups(long _nativeRef);

        @Override
        public PromotedBanksGroup topPicks() {
            return native_topPicks(this.nativeRef);
        }
        private native PromotedBanksGroup native_topPicks(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
