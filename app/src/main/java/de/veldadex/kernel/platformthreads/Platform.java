/*
 * Abstracts platform services: a thread creator, running a ThreadFunc inside an autorelease pool,
 * resolving a Directory to a path string, excluding a path from backup, and reporting the active
 * processor count. CppProxy implements each one by forwarding its arguments and a native handle to
 * a matching native method. It releases that handle at most once, using an atomic destroyed flag
 * checked with getAndSet.
 */
package de.veldadex.kernel.platformthreads;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Platform {
    public abstract PlatformThreads threadCreator();

    public abstract void runInAutoreleasepool(ThreadFunc threadfunc);

    public abstract String pathForDirectory(Directory directory);

    public abstract void excludeFromBackup(byte[] path, boolean flag);

    public abstract int activeProcessorCount();

    private static final class CppProxy extends Platform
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
        public PlatformThreads threadCreator()
        {
            return native_threadCreator(this.nativeRef);
        }
        private native PlatformThreads native_threadCreator(long _nativeRef);

        @Override
        public void runInAutoreleasepool(ThreadFunc threadfunc)
        {
            // Returns nothing; the ThreadFunc object itself is passed to the native side
            // unchanged.
            native_runInAutoreleasepool(this.nativeRef, threadfunc);
        }
        private native void native_runInAutoreleasepool(long _nativeRef, ThreadFunc threadfunc);

        @Override
        public String pathForDirectory(Directory directory)
        {
            // Returns the native String unchanged. Because Directory has a single value, the
            // argument is either TEMPORARYDIRECTORY or null.
            return native_pathForDirectory(this.nativeRef, directory);
        }
        private native String native_pathForDirectory(long _nativeRef, Directory directory);

        @Override
        public void excludeFromBackup(byte[] path, boolean flag)
        {
            // path is a byte array rather than a String, and flag is forwarded unchanged. The
            // native declaration byte path[] is the same Java type as byte[].
            native_excludeFromBackup(this.nativeRef, path, flag);
        }
        private native void native_excludeFromBackup(long _nativeRef, byte path[], boolean flag);

        @Override
        public int activeProcessorCount()
        {
            // Returns the native int unchanged; Java applies no lower bound to it.
            return native_activeProcessorCount(this.nativeRef);
        }
        private native int native_activeProcessorCount(long _nativeRef);
    }
}
