/*
 * Static entry points for crash reporting support: reading crash information, sending a log line
 * and setting the log path. Each delegates straight to a static native method on CppProxy. These
 * calls need no instance, so the native handle, destroyed flag and nativeDestroy in CppProxy play
 * no part in them.
 */
package de.veldadex.kernel.groundcontrol;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CrashManagerHelperAPI {
    /**
     * returns crash information from the cpp side
     */
    public static String crashInfo()
    {
        // Returns whatever the native side reports; Java adds no formatting or caching.
        return CppProxy.crashInfo();
    }

    /**
     * forwards a log message to the cpp side
     */
    public static void log(String message)
    {
        CppProxy.log(message);
    }

    /**
     * sets the log path of the cpp side
     */
    public static void setCppLogPath(byte[] path)
    {
        // The path travels as raw bytes, so the Java side does no character-set conversion and the
        // caller's encoding is what native code receives.
        CppProxy.setCppLogPath(path);
    }

    private static final class CppProxy extends CrashManagerHelperAPI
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

        public static native String crashInfo();

        public static native void log(String message);

        public static native void setCppLogPath(byte[] path);

        private native void nativeDestroy(long nativeRef);
    }
}
