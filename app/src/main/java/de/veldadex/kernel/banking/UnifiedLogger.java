/*
 * Offers static logging entry points that forward straight to static native methods on the nested
 * CppProxy. initialize receives a developer mode flag and an NSLoggerTarget, and log writes one
 * entry. resetProtocol, sendableProtocol and presentableProtocol act on the protocol, and the last
 * two return it as bytes and as a string.
 */
package de.veldadex.kernel.banking;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class UnifiedLogger {

    // Initializing method
    public static void initialize(boolean developerModeOn, NSLoggerTarget nsLoggerTarget) {
        CppProxy.initialize(developerModeOn, nsLoggerTarget);
    }

    // Common method (to log data)
    public static void log(LogLevel logLevel, String message, String file, long line, String function, String category, String protocol) {
        CppProxy.log(logLevel, message, file, line, function, category, protocol);
    }

    public static void resetProtocol() {
        CppProxy.resetProtocol();
    }

    public static byte[] sendableProtocol() {
        return CppProxy.sendableProtocol();
    }

    public static String presentableProtocol() {
        return CppProxy.presentableProtocol();
    }


    /**
     * The static natives take no handle, so logging calls need no proxy instance.
     */
    private static final class CppProxy extends UnifiedLogger
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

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

        public static native void initialize(boolean developerModeOn, NSLoggerTarget nsLoggerTarget);

        public static native void log(LogLevel logLevel, String message, String file, long line, String function, String category, String protocol);

        public static native void resetProtocol();

        public static native byte[] sendableProtocol();

        public static native String presentableProtocol();

        private native void nativeDestroy(long _nativeRef);
    }
}
