/*
 * Defines the paywall's content source. Its only implementation here, the private CppProxy,
 * forwards every call to native code together with a native handle. setup passes logins, four long
 * values and a date string across, didSetup returns a native boolean, and intro, overview,
 * groupDetails, priceTag and success return screen objects built natively. The Java side adds no
 * checks, ordering or caching. The handle is freed at most once, either by an explicit destroy or
 * at finalization.
 */
package de.veldadex.kernel.licensing;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PaywallModel {
    public abstract boolean didSetup();

    public abstract void setup(ArrayList<Login> logins, long oldestMIDByContact, long oldestMIDByStatement, long oldestPlanningMIDByContact, long oldestPlanningMIDByStatement, String analysisViewDateString);

    public abstract PaywallIntro intro();

    public abstract PaywallOverview overview(boolean didUpgrade);

    public abstract PaywallGroupDetails groupDetails(ProductGroup productGroup);

    /**
     * The proxy names this list identifiersOfPurchasedProducts; Java matches overrides by
     * parameter types only, so both names refer to the same argument.
     */
    public abstract String priceTag(ProductGroup productGroup, ArrayList<String> arrayList);

    public abstract PaywallSuccess success();

    private static final class CppProxy extends PaywallModel
    {
        private final long nativeRef;
        /**
         * Guards against freeing the native object twice: getAndSet lets exactly one caller of
         * _djinni_private_destroy see false, even if an explicit call and finalize race.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected up front, so no later native call ever receives zero as
            // its reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs destroy when the garbage collector finalizes the proxy, so the native object is
         * still released if nobody destroys it explicitly; the flag makes this a no-op after an
         * explicit destroy.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean didSetup()
        {
            return native_didSetup(this.nativeRef);
        }
        private native boolean native_didSetup(long _nativeRef);

        @Override
        public void setup(ArrayList<Login> logins, long oldestMIDByContact, long oldestMIDByStatement, long oldestPlanningMIDByContact, long oldestPlanningMIDByStatement, String analysisViewDateString)
        {
            native_setup(this.nativeRef, logins, oldestMIDByContact, oldestMIDByStatement, oldestPlanningMIDByContact, oldestPlanningMIDByStatement, analysisViewDateString);
        }
        private native void native_setup(long _nativeRef, ArrayList<Login> logins, long oldestMIDByContact, long oldestMIDByStatement, long oldestPlanningMIDByContact, long oldestPlanningMIDByStatement, String analysisViewDateString);

        @Override
        public PaywallIntro intro()
        {
            return native_intro(this.nativeRef);
        }
        private native PaywallIntro native_intro(long _nativeRef);

        @Override
        public PaywallOverview overview(boolean didUpgrade)
        {
            return native_overview(this.nativeRef, didUpgrade);
        }
        private native PaywallOverview native_overview(long _nativeRef, boolean didUpgrade);

        @Override
        public PaywallGroupDetails groupDetails(ProductGroup productGroup)
        {
            return native_groupDetails(this.nativeRef, productGroup);
        }
        private native PaywallGroupDetails native_groupDetails(long _nativeRef, ProductGroup productGroup);

        @Override
        public String priceTag(ProductGroup productGroup, ArrayList<String> identifiersOfPurchasedProducts)
        {
            return native_priceTag(this.nativeRef, productGroup, identifiersOfPurchasedProducts);
        }
        private native String native_priceTag(long _nativeRef, ProductGroup productGroup, ArrayList<String> identifiersOfPurchasedProducts);

        @Override
        public PaywallSuccess success()
        {
            return native_success(this.nativeRef);
        }
        private native PaywallSuccess native_success(long _nativeRef);
    }
}
