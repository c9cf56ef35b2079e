/*
 * Wraps a native object behind an abstract class that declares no operations of its own. The
 * private CppProxy keeps the non-zero handle. Its destroy method and its finalizer share one
 * atomic flag, so nativeDestroy runs at most once for the handle, whichever path comes first.
 */
package de.veldadex.kernel.banking;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Context {
    private static final class CppProxy extends Context {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            boolean alreadyDestroyed = this.destroyed.getAndSet(true);
            if (!alreadyDestroyed)
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);
    }
}
