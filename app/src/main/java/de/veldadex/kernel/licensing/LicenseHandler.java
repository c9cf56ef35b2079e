/*
 * Declares the licensing operations callers use: listing products and product groups, checking
 * feature visibility and enablement, reporting license status and paywall data, and running
 * purchase preflight, purchase and restore steps. Its private nested CppProxy holds a handle to a
 * native object and forwards each call through JNI, passing that handle so the native side knows
 * which instance to act on. The handle is freed at most once, either by an explicit destroy call
 * or from finalization.
 */
package de.veldadex.kernel.licensing;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds all relavant operations for Subscription handling (StoreKit and Android IAB).
 */
public abstract class LicenseHandler {

    public abstract ArrayList<ProductGroup> allProductGroups();

    public abstract ArrayList<Product> allProducts();

    public abstract boolean isFeatureEnabled(Feature feature);

    public abstract boolean isFeatureVisible(Feature feature);

    public abstract LicenseStatus licenseStatus();

    public abstract PaywallModel paywallModel();

    public abstract PurchasePreflightCheckResult purchasePreflight(Product product);

    public abstract PurchaseResult purchased(Purchase purchase);

    public abstract Product restoreProduct();

    public abstract String userGroupIdentifier();

    /**
     * Java proxy for a native LicenseHandler instance
     */
    private static final class CppProxy extends LicenseHandler {

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Opaque handle of the native counterpart; never zero once constructed, and passed
         * unchanged as the first argument of every native call.
         */
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle would mean no native object, so construction fails fast with a
            // RuntimeException instead of producing a proxy whose calls would hand zero to native
            // code.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object once
         */
        public void _djinni_private_destroy() {
            // getAndSet flips the flag and returns its old value in one atomic step, so even if
            // this runs both explicitly and from finalize, or on two threads at once, only the
            // first caller reaches nativeDestroy.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        public ArrayList<ProductGroup> allProductGroups() {
            return native_allProductGroups(nativeRef);
        }

        @Override
        public ArrayList<Product> allProducts() {
            return native_allProducts(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Lets the garbage collector release the native object for proxies nobody destroyed
            // explicitly; if destroy already ran, the flag makes this a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean isFeatureEnabled(Feature feature) {
            return native_isFeatureEnabled(nativeRef, feature);
        }

        @Override
        public boolean isFeatureVisible(Feature feature) {
            return native_isFeatureVisible(nativeRef, feature);
        }

        @Override
        public LicenseStatus licenseStatus() {
            return native_licenseStatus(nativeRef);
        }

        @Override
        public PaywallModel paywallModel() {
            return native_paywallModel(nativeRef);
        }

        @Override
        public PurchasePreflightCheckResult purchasePreflight(Product product) {
            return native_purchasePreflight(nativeRef, product);
        }

        @Override
        public PurchaseResult purchased(Purchase purchase) {
            return native_purchased(nativeRef, purchase);
        }

        @Override
        public Product restoreProduct() {
            return native_restoreProduct(nativeRef);
        }

        @Override
        public String userGroupIdentifier() {
            return native_userGroupIdentifier(nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native ArrayList<ProductGroup> native_allProductGroups(long nativeRef);

        private native ArrayList<Product> native_allProducts(long nativeRef);

        private native boolean native_isFeatureEnabled(long nativeRef, Feature feature);

        private native boolean native_isFeatureVisible(long nativeRef, Feature feature);

        private native LicenseStatus native_licenseStatus(long nativeRef);

        private native PaywallModel native_paywallModel(long nativeRef);

        private native PurchasePreflightCheckResult native_purchasePreflight(long nativeRef, Product product);

        private native PurchaseResult native_purchased(long nativeRef, Purchase purchase);

        private native Product native_restoreProduct(long nativeRef);

        private native String native_userGroupIdentifier(long nativeRef);
    }
}
