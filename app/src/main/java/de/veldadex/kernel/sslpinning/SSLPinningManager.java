/*
 * Java face of a pinning manager whose state is held in native code. The nested CppProxy
 * implements every abstract method by forwarding the call, together with its stored native handle,
 * to a matching native method. Callers get an instance only through sharedInstance, which is
 * itself a native call. The config, the self-signed and pinning flags and the security delegate
 * are pushed in through setters and read back through the boolean getters, and verifyHost returns
 * the native verdict as an SSLPinningManagerResult.
 */
package de.veldadex.kernel.sslpinning;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SSLPinningManager {

    public abstract void setConfig(Config config);

    public abstract SSLPinningManagerResult verifyHost(HostWithCertificate hostWithCertificate, boolean isLegacy);

    public abstract void setSelfSignedCertificatesEnabled(boolean selfSignedCertificatesEnabled);

    public abstract boolean selfSignedCertificatesEnabled();

    public abstract void setPinningEnabled(boolean pinningEnabled);

    public abstract boolean pinningEnabled();

    public abstract void setSecurityDelegate(SSLSecurityDelegate securityDelegate);

    /**
     * Forwards to the native CppProxy.sharedInstance; this class keeps no cached instance of its
     * own.
     */
    public static SSLPinningManager sharedInstance() {
        return CppProxy.sharedInstance();
    }

    private static final class CppProxy extends SSLPinningManager {
        /**
         * Opaque native handle passed as the first argument of every native call. The proxy keeps
         * no other state, so the config, flags and delegate exist only on the native side and are
         * read back from there.
         */
        private final long nativeRef;
        /**
         * Makes destruction one-shot: only the caller that flips this from false to true releases
         * the native object.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, so no proxy can exist that would pass zero to the
            // native methods.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Can be called directly to free the native object before garbage collection. getAndSet
         * ensures nativeDestroy runs at most once, even when both this method and finalize call
         * it.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * On collection, frees the native object unless _djinni_private_destroy already did so.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setConfig(Config config) {
            native_setConfig(this.nativeRef, config);
        }
        private native void native_setConfig(long _nativeRef,
                Config config);

        /**
         * hostWithCertificate and isLegacy go to native code unchanged, and whatever result object
         * that call produces is returned as is.
         */
        @Override
        public SSLPinningManagerResult verifyHost(HostWithCertificate hostWithCertificate, boolean isLegacy) {
            return native_verifyHost(this.nativeRef, hostWithCertificate, isLegacy);
        }
        private native SSLPinningManagerResult native_verifyHost(long _nativeRef,
                HostWithCertificate hostWithCertificate,
                boolean isLegacy);

        @Override
        public void setSelfSignedCertificatesEnabled(boolean selfSignedCertificatesEnabled) {
            native_setSelfSignedCertificatesEnabled(this.nativeRef, selfSignedCertificatesEnabled);
        }
        private native void native_setSelfSignedCertificatesEnabled(long _nativeRef,
                boolean selfSignedCertificatesEnabled);

        @Override
        public boolean selfSignedCertificatesEnabled() {
            return native_selfSignedCertificatesEnabled(this.nativeRef);
        }
        private native boolean native_selfSignedCertificatesEnabled(long _nativeRef);

        @Override
        public void setPinningEnabled(boolean pinningEnabled) {
            native_setPinningEnabled(this.nativeRef, pinningEnabled);
        }
        private native void native_setPinningEnabled(long _nativeRef,
                boolean pinningEnabled);

        @Override
        public boolean pinningEnabled() {
            return native_pinningEnabled(this.nativeRef);
        }
        private native boolean native_pinningEnabled(long _nativeRef);

        @Override
        public void setSecurityDelegate(SSLSecurityDelegate securityDelegate) {
            native_setSecurityDelegate(this.nativeRef, securityDelegate);
        }
        private native void native_setSecurityDelegate(long _nativeRef,
                SSLSecurityDelegate securityDelegate);

        private native void nativeDestroy(long nativeRef);
        /**
         * Static native factory for the shared proxy; unlike the instance methods, it takes no
         * handle.
         */
        public static native SSLPinningManager sharedInstance();
    }
}
