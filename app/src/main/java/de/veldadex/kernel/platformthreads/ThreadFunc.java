/*
 * Defines a thread's unit of work as a single run method. Java code can subclass it directly,
 * while CppProxy wraps a native implementation and forwards run to it through the stored handle.
 */
package de.veldadex.kernel.platformthreads;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ThreadFunc {
    public abstract void run();

    private static final class CppProxy extends ThreadFunc
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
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

        @Override
        public void run()
        {
            // The native call runs synchronously on the calling thread. nativeRef must not already
            // have been released by _djinni_private_destroy when run is called.
            native_run(this.nativeRef);
        }
        private native void native_run(long _nativeRef);
    }
}
