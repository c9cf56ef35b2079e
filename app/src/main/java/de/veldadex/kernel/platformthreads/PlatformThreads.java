/*
 * Exposes a single operation: creating a named thread that is given a ThreadFunc. CppProxy
 * implements it by forwarding the name and the callback along with its native handle. It releases
 * that handle at most once through an atomic destroyed flag.
 */
package de.veldadex.kernel.platformthreads;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PlatformThreads {
    public abstract void createThread(String name, ThreadFunc threadfunc);

    private static final class CppProxy extends PlatformThreads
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
        public void createThread(String name, ThreadFunc threadfunc)
        {
            // Returns nothing, so the caller gets no Java handle to the created thread and cannot
            // join it from here.
            native_createThread(this.nativeRef, name, threadfunc);
        }
        private native void native_createThread(long _nativeRef, String name, ThreadFunc threadfunc);
    }
}
